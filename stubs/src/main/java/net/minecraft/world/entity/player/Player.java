// Stand-in for the host class net.minecraft.world.entity.player.Player (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.List;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A player: profile, inventory, abilities, item cooldowns, and up to two entities carried on the
 * shoulders as saved tags. Its tick posts PlayerTickEvent Pre/Post; it picks up items it touches.
 */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    protected final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected int jumpTriggerTime;
    private boolean wasJumping;
    private CompoundTag shoulderEntityLeft = new CompoundTag();
    private CompoundTag shoulderEntityRight = new CompoundTag();
    private long timeEntitySatOnShoulder;
    public int experienceLevel;
    public int totalExperience;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED);
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public boolean isSpectator() {
        // Always false in this stub; the game's server and client players answer from their game
        // mode.
        return false;
    }

    /** Players may go through another portal 10 ticks after arriving (other entities wait 300). */
    @Override
    public int getDimensionChangingDelay() {
        return 10;
    }

    public boolean isLocalPlayer() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return !abilities.flying && super.isPushable();
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // No equip sound or equip callback runs here, unlike the game's player.
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> {
            }
        }
    }

    /** Throws a stack from the eyes along the look; picked up again after 40 ticks. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround) {
        return drop(stack, dropAround, false);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        if (level().isClientSide) {
            swing(InteractionHand.MAIN_HAND);
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        if (dropAround) {
            float speed = random.nextFloat() * 0.5F;
            float angle = random.nextFloat() * ((float) Math.PI * 2F);
            item.setDeltaMovement(-Mth.sin(angle) * speed, 0.2, Mth.cos(angle) * speed);
        } else {
            // Forward throws have no random spread here; the game jitters the direction and speed
            // slightly.
            Vec3 look = getLookAngle();
            item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        }
        level().addFreshEntity(item);
        return item;
    }

    public void awardStat(Stat<?> stat) {
        awardStat(stat, 1);
    }

    public void awardStat(Stat<?> stat, int amount) {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    /** Opens a menu; only the server player has one to open. */
    public java.util.OptionalInt openMenu(@Nullable net.minecraft.world.MenuProvider provider) {
        return java.util.OptionalInt.empty();
    }

    /** A player's use on an entity: the entity's interact first, then the held item's interaction. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) return result;
        // The game's player first sends spectators to a menu, keeps a creative player's stack
        // count, and empties the hand when the used stack runs out; this stub does none of that.
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            InteractionResult used = stack.interactLivingEntity(this, living, hand);
            if (used.consumesAction()) return used;
        }
        return InteractionResult.PASS;
    }

    // ---- shoulders ----

    public CompoundTag getShoulderEntityLeft() {
        return shoulderEntityLeft;
    }

    protected void setShoulderEntityLeft(CompoundTag tag) {
        this.shoulderEntityLeft = tag;
    }

    public CompoundTag getShoulderEntityRight() {
        return shoulderEntityRight;
    }

    protected void setShoulderEntityRight(CompoundTag tag) {
        this.shoulderEntityRight = tag;
    }

    /** Puts the saved entity on a free shoulder (left first); only standing on the ground, out of water. */
    public boolean setEntityOnShoulder(CompoundTag tag) {
        // The game also refuses while the player is in powder snow.
        if (isPassenger() || !onGround() || isInWater()) return false;
        if (shoulderEntityLeft.isEmpty()) {
            setShoulderEntityLeft(tag);
        } else if (shoulderEntityRight.isEmpty()) {
            setShoulderEntityRight(tag);
        } else {
            return false;
        }
        timeEntitySatOnShoulder = level().getGameTime();
        return true;
    }

    /** Puts the shoulder entities back into the world (after a fall, in water, while flying, when hurt). */
    protected void removeEntitiesOnShoulder() {
        if (timeEntitySatOnShoulder + 20L >= level().getGameTime()) return;
        respawnEntityOnShoulder(shoulderEntityLeft);
        setShoulderEntityLeft(new CompoundTag());
        respawnEntityOnShoulder(shoulderEntityRight);
        setShoulderEntityRight(new CompoundTag());
    }

    private void respawnEntityOnShoulder(CompoundTag tag) {
        if (level().isClientSide || tag.isEmpty()) return;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.get(id);
        if (type == null) return;
        Entity entity = type.create(level());
        if (entity == null) return;
        entity.load(tag);
        entity.setPos(getX(), getY() + 0.7, getZ());
        level().addFreshEntity(entity);
    }

    // ---- damage ----

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        if (super.isInvulnerableTo(source)) return true;
        // The game's player checks the drowning, fall, fire and freeze game rules here, and tests
        // abilities.invulnerable in hurt against a tag of bypassing damage types.
        return abilities.invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (amount > 0.0F) removeEntitiesOnShoulder();
        // The game scales mob damage by difficulty before this call; this stub passes the amount
        // unchanged.
        return super.hurt(source, amount);
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        // The game's player tests only abilities.invulnerable here, not spectator or creative
        // mode.
        return !isSpectator() && !isCreative() && super.canBeSeenAsEnemy();
    }

    /** A dead player stays in the level (it respawns rather than being removed); it keeps its inventory. */
    @Override
    protected void tickDeath() {
        deathTime++;
    }

    // ---- ticking and movement ----

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void aiStep() {
        if (jumpTriggerTime > 0) jumpTriggerTime--;
        // A fresh jump press in the air opens a glider (the client's key handling, done here).
        if (jumping && !wasJumping && !onGround() && !abilities.flying) tryToStartFallFlying();
        wasJumping = jumping;
        setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED));
        super.aiStep();
        // The game also drops shoulder entities while sleeping or in powder snow.
        if (!level().isClientSide && (fallDistance > 0.5F || isInWater() || abilities.flying)) {
            removeEntitiesOnShoulder();
        }
        if (getHealth() > 0.0F && !isSpectator()) {
            // The game widens this box to take in a ridden vehicle and collects experience orbs
            // separately.
            AABB reach = getBoundingBox().inflate(1.0, 0.5, 1.0);
            List<Entity> touched = level().getEntities(this, reach, e -> !e.isRemoved());
            for (Entity entity : touched) entity.playerTouch(this);
        }
    }

    @Override
    protected boolean isImmobile() {
        return super.isImmobile() || isSleeping();
    }

    @Override
    protected float getFlyingSpeed() {
        if (abilities.flying && !isPassenger()) {
            return isSprinting() ? abilities.getFlyingSpeed() * 2.0F : abilities.getFlyingSpeed();
        }
        return isSprinting() ? 0.025999999F : 0.02F;
    }

    /** Creative flight: no gravity, vertical input from jump/shift, vertical motion damped to 60 %. */
    @Override
    public void travel(Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            double vy = getDeltaMovement().y;
            super.travel(input);
            Vec3 v = getDeltaMovement();
            double climb = (jumping ? 1 : 0) - (isShiftKeyDown() ? 1 : 0);
            setDeltaMovement(v.x, vy * 0.6 + climb * abilities.getFlyingSpeed() * 3.0F, v.z);
            resetFallDistance();
        } else {
            super.travel(input);
        }
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        if (abilities.mayfly) return false;
        return super.causeFallDamage(fallDistance, multiplier, source);
    }

    public boolean tryToStartFallFlying() {
        // The game also blocks gliding under levitation.
        if (!onGround() && !isFallFlying() && !isInWater() && !isPassenger()) {
            ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
            if (chest.getItem().canElytraFly(chest, this)) {
                startFallFlying();
                return true;
            }
        }
        return false;
    }

    public void startFallFlying() {
        setFallFlying(true);
    }

    // ---- save ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.isEmpty()) continue;
            CompoundTag slot = new CompoundTag();
            // Slot numbers are container indexes stored as ints here; the game stores bytes, with
            // armor from 100 and offhand at 150.
            slot.putInt("Slot", i);
            slot.put("Item", stack.save(registryAccess()));
            items.add(slot);
        }
        // Experience, food, ender chest contents and fly and walk speeds are not saved here,
        // unlike the game's player.
        tag.put("Inventory", items);
        tag.putInt("SelectedItemSlot", inventory.selected);
        CompoundTag abilitiesTag = new CompoundTag();
        abilitiesTag.putBoolean("invulnerable", abilities.invulnerable);
        abilitiesTag.putBoolean("flying", abilities.flying);
        abilitiesTag.putBoolean("mayfly", abilities.mayfly);
        abilitiesTag.putBoolean("instabuild", abilities.instabuild);
        abilitiesTag.putBoolean("mayBuild", abilities.mayBuild);
        tag.put("abilities", abilitiesTag);
        if (!shoulderEntityLeft.isEmpty()) tag.put("ShoulderEntityLeft", shoulderEntityLeft);
        if (!shoulderEntityRight.isEmpty()) tag.put("ShoulderEntityRight", shoulderEntityRight);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setUUID(gameProfile == null ? getUUID() : gameProfile.getId());
        inventory.clearContent();
        ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag slot = items.getCompound(i);
            inventory.setItem(slot.getInt("Slot"),
                    ItemStack.parse(registryAccess(), slot.getCompound("Item")).orElse(ItemStack.EMPTY));
        }
        inventory.selected = tag.getInt("SelectedItemSlot");
        if (tag.contains("abilities", Tag.TAG_COMPOUND)) {
            CompoundTag a = tag.getCompound("abilities");
            abilities.invulnerable = a.getBoolean("invulnerable");
            abilities.flying = a.getBoolean("flying");
            abilities.mayfly = a.getBoolean("mayfly");
            abilities.instabuild = a.getBoolean("instabuild");
            abilities.mayBuild = a.getBoolean("mayBuild");
        }
        if (tag.contains("ShoulderEntityLeft", Tag.TAG_COMPOUND)) setShoulderEntityLeft(tag.getCompound("ShoulderEntityLeft"));
        if (tag.contains("ShoulderEntityRight", Tag.TAG_COMPOUND)) setShoulderEntityRight(tag.getCompound("ShoulderEntityRight"));
    }
}
