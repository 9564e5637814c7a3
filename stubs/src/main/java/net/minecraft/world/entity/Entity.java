// Stand-in for the host class net.minecraft.world.entity.Entity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.extensions.IEntityExtension;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * An object in a level: position, previous position, motion, rotation, size and box, synched data,
 * fluids it touches, riding, portals, fire, save and load. Physics: move() clips the motion against
 * the collision boxes of the blocks around, axis by axis.
 */
public abstract class Entity extends AttachmentHolder implements SyncedDataHolder, IEntityExtension {
    /** Next entity id (NeoForge makes it public so multipart entities can reserve ids for their parts). */
    public static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /** Below this distance under the world floor an entity is removed (fell out of the world). */
    private static final int BELOW_WORLD = 64;
    private static final double EPS = 1.0E-7;
    /** The lava fluid tag (members read from the data files like every tag). */
    private static final TagKey<Fluid> LAVA = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace("lava"));

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected final RandomSource random;
    protected UUID uuid;
    protected String stringUUID;
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private ChunkPos chunkPosition = new ChunkPos(0, 0);
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;

    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public float fallDistance;
    public int tickCount;
    public boolean noPhysics;
    public boolean noCulling;
    public boolean isInPowderSnow;
    public float moveDist;
    private float nextStep = 1.0F;
    public int invulnerableTime;
    protected boolean firstTick = true;
    protected Vec3 stuckSpeedMultiplier = Vec3.ZERO;

    protected boolean wasTouchingWater;
    protected boolean wasEyeInWater;
    private final Map<TagKey<Fluid>, Double> fluidHeight = new HashMap<>();
    private final Map<FluidType, Double> fluidTypeHeight = new HashMap<>();
    private final Set<TagKey<Fluid>> fluidOnEyes = new HashSet<>();
    @Nullable private FluidType eyeFluidType;

    @Nullable private RemovalReason removalReason;
    private int remainingFireTicks;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private boolean glowingTag;
    /**
     * The sneak, sprint, silent and no-gravity states are plain fields in this stub. Minecraft
     * keeps them in synched entity data (sneak and sprint in the shared flags byte), so there they
     * reach clients; here they never do.
     */
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean swimming;
    @Nullable private Component customName;
    private final Set<String> tags = new HashSet<>();
    @Nullable private CompoundTag persistentData;

    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    private int portalCooldown;
    @Nullable private Portal portal;
    @Nullable private BlockPos portalEntrancePos;
    private int portalTime;
    private boolean insidePortalThisTick;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The random source is seeded from the id, so a given id always gives the same random
        // sequence and the same UUID. Minecraft instead creates an unseeded random source per
        // entity, so its UUIDs differ from run to run.
        this.random = RandomSource.create(0x5DEECE66DL * id + 11L);
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.stringUUID = uuid.toString();
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    // ---- identity ----

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
        this.stringUUID = uuid.toString();
    }

    public RandomSource getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    @Nullable
    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean is(Entity other) {
        return this == other;
    }

    /** NeoForge: free-form data saved with the entity. */
    @Override
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position and rotation ----

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public double getEyeY() {
        return position.y + eyeHeight;
    }

    public int getBlockX() {
        return blockPosition.getX();
    }

    public int getBlockZ() {
        return blockPosition.getZ();
    }

    public final Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public ChunkPos chunkPosition() {
        return chunkPosition;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
            chunkPosition = new ChunkPos(blockPosition);
        }
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z);
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = getYRot();
        xRotO = getXRot();
        setBoundingBox(makeBoundingBox());
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void teleportTo(double x, double y, double z) {
        // This stub moves the entity on either side and leaves passengers where they are.
        // Minecraft moves it only in a server level and then repositions its passengers.
        moveTo(x, y, z, getYRot(), getXRot());
    }

    /** Moves within the level, or into another one through changeDimension; flagged coordinates are offsets. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative,
                              float yRot, float xRot) {
        if (relative.contains(RelativeMovement.X)) x += getX();
        if (relative.contains(RelativeMovement.Y)) y += getY();
        if (relative.contains(RelativeMovement.Z)) z += getZ();
        if (relative.contains(RelativeMovement.Y_ROT)) yRot += getYRot();
        if (relative.contains(RelativeMovement.X_ROT)) xRot += getXRot();
        if (target == level) {
            moveTo(x, y, z, yRot, xRot);
            setYHeadRot(yRot);
            return true;
        }
        Entity moved = changeDimension(new DimensionTransition(target, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot,
                DimensionTransition.DO_NOTHING));
        return moved != null;
    }

    public void setOldPosAndRot() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    /** Smooth client-side move toward a server position; the stand-in places it at once. */
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(getXRot(), getYRot());
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? getXRot() : Mth.lerp(partialTick, xRotO, getXRot());
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? getYRot() : Mth.lerp(partialTick, yRotO, getYRot());
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.cos(yaw);
        float sinYaw = Mth.sin(yaw);
        float cosPitch = Mth.cos(pitch);
        float sinPitch = Mth.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    public Direction getHorizontalDirection() {
        return getDirection();
    }

    public final Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        double x = Mth.lerp(partialTick, xo, getX());
        double y = Mth.lerp(partialTick, yo, getY()) + eyeHeight;
        double z = Mth.lerp(partialTick, zo, getZ());
        return new Vec3(x, y, z);
    }

    public float distanceTo(Entity other) {
        double dx = getX() - other.getX();
        double dy = getY() - other.getY();
        double dz = getZ() - other.getZ();
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    // ---- size ----

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public final float getBbWidth() {
        return dimensions.width();
    }

    public final float getBbHeight() {
        return dimensions.height();
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
        refreshDimensions();
    }

    public void refreshDimensions() {
        EntityDimensions now = getDimensions(getPose());
        this.dimensions = now;
        this.eyeHeight = now.eyeHeight();
        setBoundingBox(makeBoundingBox());
    }

    protected AABB makeBoundingBox() {
        return dimensions.makeBoundingBox(position);
    }

    public final AABB getBoundingBox() {
        return bb;
    }

    public final void setBoundingBox(AABB box) {
        this.bb = box;
    }

    public AABB getBoundingBoxForCulling() {
        return getBoundingBox();
    }

    public boolean shouldRenderAtSqrDistance(double distanceSqr) {
        double size = getBoundingBox().getSize();
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        return distanceSqr < size * size;
    }

    public float getPickRadius() {
        return 0.0F;
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 add) {
        setDeltaMovement(getDeltaMovement().add(add));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(getDeltaMovement().add(x, y, z));
        hasImpulse = true;
    }

    /** Pushes two overlapping entities apart. */
    public void push(Entity other) {
        if (isPassengerOfSameVehicle(other) || other.noPhysics || noPhysics) return;
        double dx = other.getX() - getX();
        double dz = other.getZ() - getZ();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max < 0.01) return;
        max = Math.sqrt(max);
        dx /= max;
        dz /= max;
        double scale = Math.min(1.0, 1.0 / max) * 0.05;
        dx *= scale;
        dz *= scale;
        if (!isVehicle() && isPushable()) push(-dx, 0.0, -dz);
        if (!other.isVehicle() && other.isPushable()) other.push(dx, 0.0, dz);
    }

    public void moveRelative(float speed, Vec3 input) {
        setDeltaMovement(getDeltaMovement().add(getInputVector(input, speed, getYRot())));
    }

    private static Vec3 getInputVector(Vec3 input, float speed, float yRot) {
        double lengthSqr = input.lengthSqr();
        if (lengthSqr < 1.0E-7) return Vec3.ZERO;
        Vec3 v = (lengthSqr > 1.0 ? input.normalize() : input).scale(speed);
        float sin = Mth.sin(yRot * ((float) Math.PI / 180F));
        float cos = Mth.cos(yRot * ((float) Math.PI / 180F));
        return new Vec3(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin);
    }

    public void makeStuckInBlock(BlockState state, Vec3 multiplier) {
        resetFallDistance();
        this.stuckSpeedMultiplier = multiplier;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(getDeltaMovement().add(0.0, -g, 0.0));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Moves by the motion, clipped against block collision boxes (Y first, then X and Z), sets the
     * collision flags and onGround, applies fall damage and the blocks' step and inside hooks.
     */
    public void move(MoverType moverType, Vec3 motion) {
        if (noPhysics) {
            setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
            return;
        }
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            motion = motion.multiply(stuckSpeedMultiplier);
            stuckSpeedMultiplier = Vec3.ZERO;
            setDeltaMovement(Vec3.ZERO);
        }
        Vec3 allowed = collide(getBoundingBox(), motion);
        float step = maxUpStep();
        boolean blockedSideways = allowed.x != motion.x || allowed.z != motion.z;
        if (step > 0.0F && blockedSideways && (onGround() || (motion.y < 0.0 && allowed.y != motion.y))) {
            // Step up onto a low obstacle (slab, stair) when that carries the entity further.
            Vec3 stepped = collide(getBoundingBox(), new Vec3(motion.x, step, motion.z));
            Vec3 settle = collide(getBoundingBox().move(stepped.x, stepped.y, stepped.z), new Vec3(0.0, -stepped.y + Math.min(0.0, motion.y), 0.0));
            Vec3 combined = stepped.add(settle);
            if (combined.horizontalDistanceSqr() > allowed.horizontalDistanceSqr() + EPS) allowed = combined;
        }
        double moved = allowed.lengthSqr();
        if (moved > EPS) {
            setPos(getX() + allowed.x, getY() + allowed.y, getZ() + allowed.z);
        }
        boolean xBlocked = Math.abs(motion.x - allowed.x) > 1.0E-5;
        boolean zBlocked = Math.abs(motion.z - allowed.z) > 1.0E-5;
        this.horizontalCollision = xBlocked || zBlocked;
        this.verticalCollision = motion.y != allowed.y;
        setOnGround(verticalCollision && motion.y < 0.0);
        BlockPos below = getOnPos();
        BlockState stateBelow = level.getBlockState(below);
        checkFallDamage(allowed.y, onGround(), stateBelow, below);
        if (isRemoved()) return;
        if (horizontalCollision) {
            Vec3 v = getDeltaMovement();
            setDeltaMovement(xBlocked ? 0.0 : v.x, v.y, zBlocked ? 0.0 : v.z);
        }
        if (verticalCollision) {
            stateBelow.getBlock().updateEntityAfterFallOn(level, this);
        }
        if (onGround() && !isSteppingCarefully()) {
            stateBelow.getBlock().stepOn(level, below, stateBelow, this);
        }
        if (moverType == MoverType.SELF && !isPassenger()) {
            moveDist += (float) allowed.horizontalDistance() * 0.6F;
            if (moveDist > nextStep && !isSilent()) {
                nextStep = moveDist + 1.0F;
                if (isInWater()) {
                    playSound(getSwimSound(), 0.05F, 1.0F + (random.nextFloat() - random.nextFloat()) * 0.4F);
                } else if (onGround() && !stateBelow.isAir()) {
                    playStepSound(below, stateBelow);
                }
            }
        }
        checkInsideBlocks();
    }

    /** How high a step the entity walks up without jumping. */
    public float maxUpStep() {
        return 0.0F;
    }

    protected SoundEvent getSwimSound() {
        return net.minecraft.sounds.SoundEvents.GENERIC_SWIM;
    }

    /** The step sound of the block walked on. */
    protected void playStepSound(BlockPos pos, BlockState state) {
        net.minecraft.world.level.block.SoundType sound = state.getSoundType();
        playSound(sound.getStepSound(), sound.getVolume() * 0.15F, sound.getPitch());
    }

    /** The block under the feet (the block the entity stands on). */
    public BlockPos getOnPos() {
        return BlockPos.containing(getX(), getY() - 0.2, getZ());
    }

    public BlockPos getBlockPosBelowThatAffectsMyMovement() {
        return BlockPos.containing(getX(), getBoundingBox().minY - 0.5000001, getZ());
    }

    /** Clips the motion against the obstacles around the box: Y first, then the larger horizontal axis last. */
    private Vec3 collide(AABB box, Vec3 motion) {
        List<AABB> obstacles = collisionBoxes(box.expandTowards(motion));
        double dy = motion.y;
        double dx = motion.x;
        double dz = motion.z;
        if (dy != 0.0) {
            for (AABB o : obstacles) dy = clipY(o, box, dy);
            box = box.move(0.0, dy, 0.0);
        }
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        if (zFirst && dz != 0.0) {
            for (AABB o : obstacles) dz = clipZ(o, box, dz);
            box = box.move(0.0, 0.0, dz);
        }
        if (dx != 0.0) {
            for (AABB o : obstacles) dx = clipX(o, box, dx);
            box = box.move(dx, 0.0, 0.0);
        }
        if (!zFirst && dz != 0.0) {
            for (AABB o : obstacles) dz = clipZ(o, box, dz);
        }
        return new Vec3(dx, dy, dz);
    }

    private static boolean overlap(double aMin, double aMax, double bMin, double bMax) {
        return aMin < bMax - EPS && aMax > bMin + EPS;
    }

    private static double clipY(AABB o, AABB box, double dy) {
        if (!overlap(o.minX, o.maxX, box.minX, box.maxX) || !overlap(o.minZ, o.maxZ, box.minZ, box.maxZ)) return dy;
        if (dy > 0.0 && o.minY >= box.maxY - EPS) return Math.min(dy, o.minY - box.maxY);
        if (dy < 0.0 && o.maxY <= box.minY + EPS) return Math.max(dy, o.maxY - box.minY);
        return dy;
    }

    private static double clipX(AABB o, AABB box, double dx) {
        if (!overlap(o.minY, o.maxY, box.minY, box.maxY) || !overlap(o.minZ, o.maxZ, box.minZ, box.maxZ)) return dx;
        if (dx > 0.0 && o.minX >= box.maxX - EPS) return Math.min(dx, o.minX - box.maxX);
        if (dx < 0.0 && o.maxX <= box.minX + EPS) return Math.max(dx, o.maxX - box.minX);
        return dx;
    }

    private static double clipZ(AABB o, AABB box, double dz) {
        if (!overlap(o.minX, o.maxX, box.minX, box.maxX) || !overlap(o.minY, o.maxY, box.minY, box.maxY)) return dz;
        if (dz > 0.0 && o.minZ >= box.maxZ - EPS) return Math.min(dz, o.minZ - box.maxZ);
        if (dz < 0.0 && o.maxZ <= box.minZ + EPS) return Math.max(dz, o.maxZ - box.minZ);
        return dz;
    }

    /** Collision boxes of the blocks (and fluids this entity can stand on) within the area. */
    private List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = Mth.floor(area.minX) - 1;
        int y0 = Mth.floor(area.minY) - 1;
        int z0 = Mth.floor(area.minZ) - 1;
        int x1 = Mth.floor(area.maxX) + 1;
        int y1 = Mth.floor(area.maxY) + 1;
        int z1 = Mth.floor(area.maxZ) + 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir()) {
                        VoxelShape shape = state.getCollisionShape(level, pos);
                        if (!shape.isEmpty()) {
                            for (AABB part : shape.toAabbs()) out.add(part.move(x, y, z));
                        }
                    }
                    FluidState fluid = level.getFluidState(pos);
                    if (!fluid.isEmpty() && canStandOnFluidAt(fluid)) {
                        double top = y + fluid.getHeight(level, pos);
                        if (getBoundingBox().minY >= top - 1.0E-5) out.add(new AABB(x, y, z, x + 1, top, z + 1));
                    }
                }
            }
        }
        return out;
    }

    /** Whether a fluid surface carries this entity; living entities ask canStandOnFluid. */
    boolean canStandOnFluidAt(FluidState fluid) {
        return false;
    }

    /** Calls entityInside on every block the box touches. */
    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-5);
        int x0 = Mth.floor(box.minX), y0 = Mth.floor(box.minY), z0 = Mth.floor(box.minZ);
        int x1 = Mth.floor(box.maxX), y1 = Mth.floor(box.maxY), z1 = Mth.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir()) {
                        state.entityInside(level, pos, this);
                        if (isRemoved()) return;
                    }
                }
            }
        }
    }

    /** Accumulates fall distance while falling; on landing, the block's fallOn decides the damage. */
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (isInWater()) {
            resetFallDistance();
            return;
        }
        if (onGround) {
            if (fallDistance > 0.0F) {
                state.getBlock().fallOn(level, state, pos, this, fallDistance);
            }
            resetFallDistance();
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        for (Entity passenger : getPassengers()) passenger.causeFallDamage(fallDistance, multiplier, source);
        return false;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    public boolean isSteppingCarefully() {
        return isShiftKeyDown();
    }

    // ---- fluids ----

    public boolean isInWater() {
        return wasTouchingWater;
    }

    public boolean isInLava() {
        return !firstTick && fluidHeight.getOrDefault(LAVA, 0.0) > 0.0;
    }

    public boolean isUnderWater() {
        return wasEyeInWater;
    }

    public boolean isPushedByFluid() {
        return true;
    }

    /** Measures the fluids in the box (by tag and by NeoForge type), pushes with currents, and records water contact. */
    void updateFluidHeights() {
        // The stub only measures fluid depths and applies no push. Minecraft also adds the flow of
        // the touched fluid to the motion of entities that fluids push.
        fluidHeight.clear();
        fluidTypeHeight.clear();
        AABB box = getBoundingBox().deflate(0.001);
        int x0 = Mth.floor(box.minX), y0 = Mth.floor(box.minY), z0 = Mth.floor(box.minZ);
        int x1 = Mth.ceil(box.maxX), y1 = Mth.ceil(box.maxY), z1 = Mth.ceil(box.maxZ);
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = level.getFluidState(pos);
                    if (fluid.isEmpty()) continue;
                    double top = y + fluid.getHeight(level, pos);
                    if (top < box.minY) continue;
                    double depth = top - box.minY;
                    if (fluid.is(FluidTags.WATER)) fluidHeight.merge(FluidTags.WATER, depth, Math::max);
                    if (fluid.is(LAVA)) fluidHeight.merge(LAVA, depth, Math::max);
                    fluidTypeHeight.merge(fluid.getFluidType(), depth, Math::max);
                }
            }
        }
    }

    /** Records whether the entity touches water; touching water ends a fall and puts out fire. */
    protected void updateInWaterStateAndDoWaterCurrentPushing() {
        updateFluidHeights();
        if (getFluidHeight(FluidTags.WATER) > 0.0 && !(getVehicle() instanceof net.minecraft.world.entity.vehicle.Boat)) {
            if (!wasTouchingWater && !firstTick) doWaterSplashEffect();
            resetFallDistance();
            wasTouchingWater = true;
            clearFire();
        } else {
            wasTouchingWater = false;
        }
    }

    protected void doWaterSplashEffect() {
    }

    private void updateFluidOnEyes() {
        wasEyeInWater = isEyeInFluid(FluidTags.WATER);
        fluidOnEyes.clear();
        eyeFluidType = null;
        double eyeY = getEyeY() - 0.11111111;
        BlockPos pos = BlockPos.containing(getX(), eyeY, getZ());
        FluidState fluid = level.getFluidState(pos);
        if (!fluid.isEmpty() && eyeY < pos.getY() + fluid.getHeight(level, pos)) {
            if (fluid.is(FluidTags.WATER)) fluidOnEyes.add(FluidTags.WATER);
            if (fluid.is(LAVA)) fluidOnEyes.add(LAVA);
            eyeFluidType = fluid.getFluidType();
        }
    }

    public double getFluidHeight(TagKey<Fluid> tag) {
        return fluidHeight.getOrDefault(tag, 0.0);
    }

    public boolean isEyeInFluid(TagKey<Fluid> tag) {
        return fluidOnEyes.contains(tag);
    }

    @Override
    public double getFluidTypeHeight(FluidType type) {
        return fluidTypeHeight.getOrDefault(type, 0.0);
    }

    @Override
    public boolean isEyeInFluidType(FluidType type) {
        return eyeFluidType == type;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    // ---- flags ----

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isDescending() {
        return isShiftKeyDown();
    }

    public boolean isCrouching() {
        // Sneaking counts as crouching in this stub. Minecraft answers from the pose instead, so
        // there it is true only in the crouching pose.
        return isShiftKeyDown();
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public boolean hasGlowingTag() {
        return glowingTag;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean shouldBeSaved() {
        return (removalReason == null || removalReason.shouldSave()) && !isPassenger()
                && (!isVehicle() || !hasExactlyOnePlayerPassenger());
    }

    private boolean hasExactlyOnePlayerPassenger() {
        return passengers.size() == 1 && passengers.get(0) instanceof net.minecraft.world.entity.player.Player;
    }

    public float getLightLevelDependentMagicValue() {
        return level.getLightLevelDependentMagicValue(BlockPos.containing(getX(), getEyeY(), getZ()));
    }

    // ---- names ----

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        // This stub returns the bare name. Minecraft also applies team formatting and adds a hover
        // event and the UUID as insertion text.
        return getName();
    }

    public void sendSystemMessage(Component message) {
    }

    // ---- fire ----

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void igniteForSeconds(float seconds) {
        igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) setRemainingFireTicks(ticks);
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public boolean isOnFire() {
        // This stub reads only the local fire counter. On the client, Minecraft also reports fire
        // from the synched on-fire flag.
        return !fireImmune() && remainingFireTicks > 0;
    }

    // ---- damage ----

    public boolean isInvulnerableTo(DamageSource source) {
        // The stub checks a few fixed damage types where Minecraft uses damage type tags.
        // Minecraft also lets a creative player's attack hurt invulnerable entities, and makes
        // fall damage miss entity types tagged immune to it; this stub does neither.
        return isRemoved()
                || (invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL))
                || (fireImmune() && (source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA)));
    }

    /** Plain entities only register the hit; living entities take health. */
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    protected void markHurt() {
        this.hurtMarked = true;
    }

    public void kill() {
        // This stub only removes the entity. Minecraft also emits the entity-die game event.
        remove(RemovalReason.KILLED);
    }

    public boolean killedEntity(ServerLevel level, LivingEntity victim) {
        return true;
    }

    /** Struck by lightning: set on fire, and the bolt's damage as lightning damage. */
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        setRemainingFireTicks(remainingFireTicks + 1);
        if (remainingFireTicks == 0) igniteForSeconds(8.0F);
        hurt(damageSources().source(DamageTypes.LIGHTNING_BOLT, bolt), bolt.getDamage());
    }

    public void playerTouch(net.minecraft.world.entity.player.Player player) {
    }

    /** A player's use on this entity; plain entities do nothing. */
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player,
                                                          net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    // ---- removal ----

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.shouldDestroy()) stopRiding();
        // The stub stops here. Minecraft also tells the level's entity callback about the removal,
        // so the level drops the entity from its tracking.
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    public final boolean isRemoved() {
        return removalReason != null;
    }

    /** Why an entity left its level; destroyed ones are gone, saved ones come back with their chunk. */
    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return destroy;
        }

        public boolean shouldSave() {
            return save;
        }
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    /** Per-tick bookkeeping: portal, fluids, fire, lava, falling out of the world. */
    public void baseTick() {
        if (isPassenger() && getVehicle().isRemoved()) stopRiding();
        yRotO = getYRot();
        xRotO = getXRot();
        handlePortal();
        updateInWaterStateAndDoWaterCurrentPushing();
        updateFluidOnEyes();
        updateSwimming();
        if (!level.isClientSide && remainingFireTicks > 0) {
            if (fireImmune()) {
                setRemainingFireTicks(Math.max(0, remainingFireTicks - 4));
            } else {
                if (remainingFireTicks % 20 == 0 && !isInLava()) hurt(damageSources().onFire(), 1.0F);
                setRemainingFireTicks(remainingFireTicks - 1);
            }
        }
        if (isInLava()) {
            lavaHurt();
            fallDistance *= 0.5F;
        }
        if (getY() < level.getMinBuildHeight() - BELOW_WORLD) onBelowWorld();
        if (portalCooldown > 0) portalCooldown--;
        firstTick = false;
    }

    /** Called by the level before each tick; mobs far from every player go away (see Mob). */
    public void checkDespawn() {
    }

    public void updateSwimming() {
        // Here the eyes must be under water on every tick to keep swimming. Minecraft keeps an
        // entity that is already swimming going while it is merely in water, and needs the eyes
        // under water only to start.
        setSwimming(isSprinting() && isUnderWater() && !isPassenger());
    }

    public void lavaHurt() {
        if (fireImmune()) return;
        igniteForSeconds(15.0F);
        // This stub ignores the result of hurt. Minecraft plays a burn sound when the lava damage
        // lands.
        hurt(damageSources().lava(), 4.0F);
    }

    protected void onBelowWorld() {
        discard();
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (!force && !vehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    protected void addPassenger(Entity passenger) {
        passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public final List<Entity> getPassengers() {
        return Collections.unmodifiableList(passengers);
    }

    @Nullable
    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.isPassenger()) root = root.getVehicle();
        return root;
    }

    public boolean isPassengerOfSameVehicle(Entity other) {
        return getRootVehicle() == other.getRootVehicle();
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return null;
    }

    /** Tick of a passenger: no own motion, placed by the vehicle. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (isPassenger()) getVehicle().positionRider(this);
    }

    public void positionRider(Entity passenger) {
        if (!hasPassenger(passenger)) return;
        passenger.setPos(getX(), getY() + getBbHeight(), getZ());
    }

    public boolean isControlledByLocalInstance() {
        LivingEntity controller = getControllingPassenger();
        if (controller instanceof net.minecraft.world.entity.player.Player player) return player.isLocalPlayer();
        return isEffectiveAi();
    }

    public boolean isEffectiveAi() {
        return !level.isClientSide;
    }

    // ---- portals and dimensions ----

    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (isOnPortalCooldown()) {
            setPortalCooldown();
            return;
        }
        if (this.portal != portal) {
            this.portal = portal;
            this.portalTime = 0;
        }
        this.portalEntrancePos = pos.immutable();
        this.insidePortalThisTick = true;
    }

    /** Counts the ticks inside a portal; once its transition time is reached, the entity travels. */
    protected void handlePortal() {
        if (!(level instanceof ServerLevel server)) return;
        if (portal == null) return;
        if (!insidePortalThisTick) {
            portal = null;
            portalTime = 0;
            return;
        }
        insidePortalThisTick = false;
        if (portalTime++ < portal.getPortalTransitionTime(server, this)) return;
        Portal used = portal;
        BlockPos entrance = portalEntrancePos;
        portal = null;
        portalTime = 0;
        setPortalCooldown();
        if (isPassenger() || !canUsePortal(false)) return;
        DimensionTransition transition = used.getPortalDestination(server, this, entrance);
        if (transition != null && transition.newLevel() != null) changeDimension(transition);
    }

    public boolean canUsePortal(boolean allowPassengers) {
        return (allowPassengers || !isPassenger()) && isAlive();
    }

    public void setPortalCooldown() {
        this.portalCooldown = getDimensionChangingDelay();
    }

    public void setPortalCooldown(int cooldown) {
        this.portalCooldown = cooldown;
    }

    public boolean isOnPortalCooldown() {
        return portalCooldown > 0;
    }

    public int getDimensionChangingDelay() {
        return 300;
    }

    public boolean canChangeDimensions(Level from, Level to) {
        return true;
    }

    /**
     * Goes to the transition's level and place. Another level gets a copy (saved and loaded) and this
     * entity is removed; within the same level the entity is just moved. Returns the entity now there.
     */
    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        if (!(level instanceof ServerLevel from) || isRemoved()) return null;
        ServerLevel to = transition.newLevel();
        if (to == from) {
            moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
            setDeltaMovement(transition.speed());
            transition.postDimensionTransition().onTransition(this);
            return this;
        }
        if (!canChangeDimensions(from, to)) return null;
        // Riders are dropped and stay in the old level here. Minecraft 1.21 sends each passenger
        // through the transition as well and mounts it again at the destination.
        ejectPassengers();
        stopRiding();
        Entity copy = type.create(to);
        if (copy == null) return null;
        copy.restoreFrom(this);
        copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.speed());
        to.addFreshEntity(copy);
        removeAfterChangingDimensions();
        transition.postDimensionTransition().onTransition(copy);
        return copy;
    }

    protected void removeAfterChangingDimensions() {
        setRemoved(RemovalReason.CHANGED_DIMENSION);
    }

    public void restoreFrom(Entity other) {
        CompoundTag tag = other.saveWithoutId(new CompoundTag());
        tag.remove("Dimension");
        load(tag);
        this.portalCooldown = other.portalCooldown;
    }

    // ---- sounds, events, drops ----

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public void gameEvent(Holder<GameEvent> event, @Nullable Entity cause) {
        level.gameEvent(cause, event, position());
    }

    public void gameEvent(Holder<GameEvent> event) {
        gameEvent(event, this);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemLike item) {
        return spawnAtLocation(new ItemStack(item), 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    /** Drops a stack as an item entity at the feet (plus yOffset); nothing on the client or for an empty stack. */
    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    @Nullable
    public ItemStack getPickResult() {
        return null;
    }

    public void handleEntityEvent(byte event) {
    }

    /** Called when a player starts or stops tracking this entity. */
    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
    }

    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
    }

    /** The stand-in host has no network: no spawn packet exists, so none is built. */
    @Nullable
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return null;
    }

    // ---- save and load ----

    @Nullable
    public final String getEncodeId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return type.canSerialize() && id != null ? id.toString() : null;
    }

    public boolean save(CompoundTag tag) {
        if (isPassenger()) return false;
        String id = getEncodeId();
        if (id == null || (removalReason != null && !removalReason.shouldSave())) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(getX()));
        pos.add(DoubleTag.valueOf(getY()));
        pos.add(DoubleTag.valueOf(getZ()));
        tag.put("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.valueOf(deltaMovement.x));
        motion.add(DoubleTag.valueOf(deltaMovement.y));
        motion.add(DoubleTag.valueOf(deltaMovement.z));
        tag.put("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(getYRot()));
        rotation.add(FloatTag.valueOf(getXRot()));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("OnGround", onGround());
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putInt("PortalCooldown", portalCooldown);
        tag.putUUID("UUID", getUUID());
        // The name is saved as plain text and read back as a literal, so styling and translatable
        // parts are lost. Minecraft stores the full component as JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (glowingTag) tag.putBoolean("Glowing", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(net.minecraft.nbt.StringTag.valueOf(t));
            tag.put("Tags", list);
        }
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag attachments = serializeAttachments();
        if (attachments != null && !attachments.isEmpty()) tag.put("neoforge:attachments", attachments);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        // A missing or short Pos list leaves the position unchanged here. Minecraft reads it
        // anyway, so absent entries count as 0. It clamps the coordinates to a fixed range and
        // throws on a non-finite position.
        if (pos.size() == 3) {
            double x = pos.getDouble(0), y = pos.getDouble(1), z = pos.getDouble(2);
            setPosRaw(x, y, z);
            xo = xOld = x;
            yo = yOld = y;
            zo = zOld = z;
        }
        // Saved motion is restored as is. Minecraft sets any component whose size is above 10 to
        // 0.
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rotation.size() == 2) {
            setYRot(rotation.getFloat(0));
            setXRot(rotation.getFloat(1));
            yRotO = getYRot();
            xRotO = getXRot();
            setYHeadRot(getYRot());
        }
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        setOnGround(tag.getBoolean("OnGround"));
        invulnerable = tag.getBoolean("Invulnerable");
        portalCooldown = tag.getInt("PortalCooldown");
        if (tag.hasUUID("UUID")) setUUID(tag.getUUID("UUID"));
        if (tag.contains("CustomName", Tag.TAG_STRING)) customName = Component.literal(tag.getString("CustomName"));
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        glowingTag = tag.getBoolean("Glowing");
        tags.clear();
        ListTag list = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData").copy();
        if (tag.contains("neoforge:attachments", Tag.TAG_COMPOUND)) deserializeAttachments(tag.getCompound("neoforge:attachments"));
        readAdditionalSaveData(tag);
        setBoundingBox(makeBoundingBox());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY()
                + ", z=" + getZ() + "]";
    }
}
