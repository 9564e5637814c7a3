// Stand-in for the host class net.minecraft.world.entity.vehicle.Boat (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A boat. Each tick it works out its status (getStatus: in water, under water, on land, in the
 * air), then, on the side that drives it, floats (floatBoat: buoyancy to the water line, friction
 * invFriction, spin damping), applies the rider's input and moves.
 */
public class Boat extends Entity {
    private float invFriction;
    private float outOfControlTicks;
    private float deltaRotation;
    private boolean inputLeft;
    private boolean inputRight;
    private boolean inputUp;
    private boolean inputDown;
    private double waterLevel;
    private float landFriction;
    private Boat.Status status;
    private Boat.Status oldStatus;
    private double lastYd;
    private float damage;
    private int hurtTime;
    private Boat.Type type = Type.OAK;

    public Boat(EntityType<? extends Boat> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public enum Status {
        IN_WATER,
        UNDER_WATER,
        UNDER_FLOWING_WATER,
        ON_LAND,
        IN_AIR
    }

    public enum Type {
        OAK("oak"),
        SPRUCE("spruce"),
        BIRCH("birch"),
        JUNGLE("jungle"),
        ACACIA("acacia"),
        CHERRY("cherry"),
        DARK_OAK("dark_oak"),
        MANGROVE("mangrove"),
        BAMBOO("bamboo");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public Boat.Type getVariant() {
        return type;
    }

    /** The item the boat drops when broken: the boat item of its wood. */
    public Item getDropItem() {
        // In the game the bamboo variant drops a bamboo raft, but here every name, bamboo
        // included, is turned into a key ending in _boat.
        return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(type.getName() + "_boat"));
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    // ---- riding ----

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // The game also refuses a new passenger while the boat's eye is in water, but this stub
        // checks only the seat count.
        return getPassengers().size() < getMaxPassengers();
    }

    protected int getMaxPassengers() {
        return 2;
    }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof LivingEntity living ? living : null;
    }

    /** The stand-in has no networked client: on the server the boat is driven here. */
    @Override
    public boolean isControlledByLocalInstance() {
        LivingEntity controller = getControllingPassenger();
        if (controller instanceof Player player && level().isClientSide) return player.isLocalPlayer();
        return !level().isClientSide || controller == null;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        if (outOfControlTicks < 60.0F) {
            if (!level().isClientSide) return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void positionRider(Entity passenger) {
        if (!hasPassenger(passenger)) return;
        float offset = 0.0F;
        if (getPassengers().size() > 1) offset = getPassengers().indexOf(passenger) == 0 ? 0.2F : -0.6F;
        float yaw = -getYRot() * ((float) Math.PI / 180F) - ((float) Math.PI / 2F);
        Vec3 shift = new Vec3(offset * Mth.cos(yaw), 0.0, offset * Mth.sin(yaw));
        passenger.setPos(getX() + shift.x, getY() + 0.5625 - 0.1, getZ() + shift.z);
        passenger.setYRot(passenger.getYRot() + deltaRotation);
        passenger.setYHeadRot(passenger.getYHeadRot() + deltaRotation);
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    // ---- damage ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (level().isClientSide || isRemoved()) return true;
        hurtTime = 10;
        setDamage(getDamage() + amount * 10.0F);
        markHurt();
        boolean creative = source.getEntity() instanceof Player player && player.getAbilities().instabuild;
        if (creative || getDamage() > 40.0F) {
            // When the game breaks a boat this way, it drops the item only if the doEntityDrops
            // rule is on, and the item keeps the boat's custom name; this stub always drops a
            // plain item.
            if (!creative) spawnAtLocation(getDropItem());
            discard();
        }
        return true;
    }

    /**
     * A fall of more than 3 blocks onto land breaks the boat; onto water it is forgiven. Where it lands is
     * read at the landing (the status of the tick's start still says "in the air").
     */
    @Override
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        this.lastYd = getDeltaMovement().y;
        if (isPassenger()) return;
        if (onGround) {
            if (fallDistance > 3.0F) {
                if (getStatus() != Status.ON_LAND) {
                    resetFallDistance();
                    return;
                }
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
                if (!level().isClientSide && !isRemoved()) {
                    kill();
                    // In the game, a boat broken by a fall drops three planks of its wood and two
                    // sticks under the doEntityDrops rule; this stub drops the boat item instead.
                    spawnAtLocation(getDropItem());
                }
            }
            resetFallDistance();
        } else if (!level().getFluidState(blockPosition().below()).is(FluidTags.WATER) && dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    // ---- ticking ----

    @Override
    public void tick() {
        this.oldStatus = this.status;
        this.status = getStatus();
        if (status != Status.UNDER_WATER && status != Status.UNDER_FLOWING_WATER) {
            outOfControlTicks = 0.0F;
        } else {
            outOfControlTicks++;
        }
        if (!level().isClientSide && outOfControlTicks >= 60.0F) ejectPassengers();
        if (hurtTime > 0) hurtTime--;
        if (getDamage() > 0.0F) setDamage(getDamage() - 1.0F);
        super.tick();
        if (isControlledByLocalInstance()) {
            floatBoat();
            controlBoat();
            move(MoverType.SELF, getDeltaMovement());
        } else {
            setDeltaMovement(Vec3.ZERO);
        }
        // The game's tick also pushes nearby entities, seats small mobs that touch the boat, and
        // handles paddle sounds and bubble columns; this stub does none of these.
        for (Entity passenger : getPassengers()) positionRider(passenger);
    }

    /** Gravity, then buoyancy and friction according to the status. */
    private void floatBoat() {
        double gravity = -getGravity();
        double buoyancy = 0.0;
        this.invFriction = 0.05F;
        if (oldStatus == Status.IN_AIR && status != Status.IN_AIR && status != Status.ON_LAND) {
            this.waterLevel = getY(1.0);
            setPos(getX(), getWaterLevelAbove() - getBbHeight() + 0.101, getZ());
            setDeltaMovement(getDeltaMovement().multiply(1.0, 0.0, 1.0));
            this.lastYd = 0.0;
            this.status = Status.IN_WATER;
        } else {
            if (status == Status.IN_WATER) {
                buoyancy = (waterLevel - getY()) / getBbHeight();
                this.invFriction = 0.9F;
            } else if (status == Status.UNDER_FLOWING_WATER) {
                gravity = -7.0E-4;
                this.invFriction = 0.9F;
            } else if (status == Status.UNDER_WATER) {
                buoyancy = 0.01;
                this.invFriction = 0.45F;
            } else if (status == Status.IN_AIR) {
                this.invFriction = 0.9F;
            } else if (status == Status.ON_LAND) {
                this.invFriction = landFriction;
                if (getControllingPassenger() instanceof Player) landFriction /= 2.0F;
            }
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x * invFriction, v.y + gravity, v.z * invFriction);
            this.deltaRotation *= invFriction;
            if (buoyancy > 0.0) {
                Vec3 w = getDeltaMovement();
                setDeltaMovement(w.x, (w.y + buoyancy * (getDefaultGravity() / 0.65)) * 0.75, w.z);
            }
        }
    }

    /** The rider's input: left/right turn, forward pushes 0.04, back 0.005. */
    private void controlBoat() {
        if (!isVehicle()) return;
        float push = 0.0F;
        // Nothing in this stub sets the four input flags, so they stay false and no turn or push
        // is applied, whereas in the game the client sets them from the rider's keys.
        if (inputLeft) deltaRotation--;
        if (inputRight) deltaRotation++;
        if (inputRight != inputLeft && !inputUp && !inputDown) push += 0.005F;
        setYRot(getYRot() + deltaRotation);
        if (inputUp) push += 0.04F;
        if (inputDown) push -= 0.005F;
        float yaw = getYRot() * ((float) Math.PI / 180F);
        setDeltaMovement(getDeltaMovement().add(Mth.sin(-yaw) * push, 0.0, Mth.cos(yaw) * push));
    }

    /** In water (the bottom layer touches water), under water, on land (friction of the blocks below), or in the air. */
    private Boat.Status getStatus() {
        Boat.Status under = isUnderwater();
        if (under != null) {
            this.waterLevel = getBoundingBox().maxY;
            return under;
        }
        if (checkInWater()) return Status.IN_WATER;
        float friction = getGroundFriction();
        if (friction > 0.0F) {
            this.landFriction = friction;
            return Status.ON_LAND;
        }
        return Status.IN_AIR;
    }

    private boolean checkInWater() {
        AABB box = getBoundingBox();
        int x0 = Mth.floor(box.minX), x1 = Mth.ceil(box.maxX);
        int y0 = Mth.floor(box.minY), y1 = Mth.ceil(box.minY + 0.001);
        int z0 = Mth.floor(box.minZ), z1 = Mth.ceil(box.maxZ);
        boolean inWater = false;
        this.waterLevel = -Double.MAX_VALUE;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = level().getFluidState(pos);
                    if (fluid.is(FluidTags.WATER)) {
                        float top = y + fluid.getHeight(level(), pos);
                        this.waterLevel = Math.max(top, waterLevel);
                        inWater |= box.minY < top;
                    }
                }
            }
        }
        return inWater;
    }

    @Nullable
    private Boat.Status isUnderwater() {
        AABB box = getBoundingBox();
        double top = box.maxY + 0.001;
        int x0 = Mth.floor(box.minX), x1 = Mth.ceil(box.maxX);
        int y0 = Mth.floor(box.maxY), y1 = Mth.ceil(top);
        int z0 = Mth.floor(box.minZ), z1 = Mth.ceil(box.maxZ);
        boolean under = false;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = level().getFluidState(pos);
                    if (fluid.is(FluidTags.WATER) && top < y + fluid.getHeight(level(), pos)) {
                        if (!fluid.isSource()) return Status.UNDER_FLOWING_WATER;
                        under = true;
                    }
                }
            }
        }
        return under ? Status.UNDER_WATER : null;
    }

    /** Average friction of the solid blocks just under the hull. */
    public float getGroundFriction() {
        AABB box = getBoundingBox();
        AABB under = new AABB(box.minX, box.minY - 0.001, box.minZ, box.maxX, box.minY, box.maxZ);
        int x0 = Mth.floor(under.minX) - 1, x1 = Mth.ceil(under.maxX) + 1;
        int y0 = Mth.floor(under.minY) - 1, y1 = Mth.ceil(under.maxY) + 1;
        int z0 = Mth.floor(under.minZ) - 1, z1 = Mth.ceil(under.maxZ) + 1;
        float total = 0.0F;
        int count = 0;
        for (int x = x0; x < x1; x++) {
            for (int z = z0; z < z1; z++) {
                for (int y = y0; y < y1; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level().getBlockState(pos);
                    if (state.isAir()) continue;
                    for (AABB part : state.getCollisionShape(level(), pos).toAabbs()) {
                        // The game skips the four corner columns of this grid and skips lily pads
                        // when summing friction; this stub counts every non-air block whose shape
                        // meets the thin slab under the hull.
                        if (part.move(x, y, z).intersects(under)) {
                            total += state.getBlock().getFriction();
                            count++;
                            break;
                        }
                    }
                }
            }
        }
        return count == 0 ? 0.0F : total / count;
    }

    /** Top of the water column the boat sits in. */
    public float getWaterLevelAbove() {
        AABB box = getBoundingBox();
        int x0 = Mth.floor(box.minX), x1 = Mth.ceil(box.maxX);
        int y = Mth.floor(box.maxY);
        int y1 = Mth.ceil(box.maxY - lastYd);
        int z0 = Mth.floor(box.minZ), z1 = Mth.ceil(box.maxZ);
        for (; y < y1; y++) {
            float height = 0.0F;
            for (int x = x0; x < x1; x++) {
                for (int z = z0; z < z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = level().getFluidState(pos);
                    if (fluid.is(FluidTags.WATER)) height = Math.max(height, fluid.getHeight(level(), pos));
                    if (height >= 1.0F) break;
                }
            }
            if (height < 1.0F) return y + height;
        }
        return y1 + 1;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putString("Type", type.getName());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        String name = tag.getString("Type");
        for (Type t : Type.values()) {
            if (t.getName().equals(name)) type = t;
        }
    }
}
