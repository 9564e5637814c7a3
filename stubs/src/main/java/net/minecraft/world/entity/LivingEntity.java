// Stand-in for the host class net.minecraft.world.entity.LivingEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.EffectCures;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * An entity with health, attributes, effects and equipment. tick() runs aiStep(), which calls
 * travel() once; travel() applies input, gravity and friction and calls move(). hurt() posts
 * LivingIncomingDamageEvent, then takes health; at zero health the entity dies and is removed
 * 20 ticks later.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private static final net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> CLIMBABLE =
            net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.BLOCK, ResourceLocation.withDefaultNamespace("climbable"));
    private static final double GRAVITY = 0.08;  // used when the type has no gravity attribute

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** What each slot held at the last check, whose attribute modifiers are applied. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private int noJumpDelay;
    private float speed;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float attackAnim;
    public float oAttackAnim;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    protected boolean dead;
    protected float lastHurt;
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private boolean fallFlying;
    private int fallFlyTicks;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        setHealth(getMaxHealth());
        this.yHeadRot = getYRot();
        this.yBodyRot = getYRot();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // This list lacks attributes Minecraft gives every living entity, among them scale, max
        // absorption, oxygen bonus and burning time.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.GRAVITY)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.JUMP_STRENGTH)
                .add(NeoForgeMod.SWIM_SPEED);
    }

    // ---- attributes and health ----

    public AttributeMap getAttributes() {
        return attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float health = getHealth();
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public int getArmorValue() {
        return Mth.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isBaby() {
        return false;
    }

    public float getScale() {
        // Minecraft also multiplies by the scale attribute; here only the baby halving applies, so
        // a scale modifier changes no size.
        return isBaby() ? 0.5F : 1.0F;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return super.getDimensions(pose).scale(getScale());
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public boolean isSensitiveToWater() {
        return false;
    }

    public boolean canBreatheUnderwater() {
        return false;
    }

    public boolean isAffectedByFluids() {
        return true;
    }

    public boolean isSleeping() {
        return false;
    }

    // ---- effects ----

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        // Always true here; Minecraft rules out some effects by entity type tags and lets
        // NeoForge's MobEffectEvent.Applicable deny them.
        return true;
    }

    public final boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Adds or strengthens an effect; attribute modifiers apply at once. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (!canBeAffected(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().addAttributeModifiers(this, instance.getAmplifier());
            return true;
        }
        if (old.update(instance)) {
            old.getEffect().value().addAttributeModifiers(this, old.getAmplifier());
            return true;
        }
        return false;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        removed.getEffect().value().removeAttributeModifiers(this);
        return true;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (Holder<MobEffect> effect : List.copyOf(activeEffects.keySet())) removeEffect(effect);
        return true;
    }

    /** NeoForge: milk removes every effect, honey removes poison. */
    public boolean removeEffectsCuredBy(EffectCure cure) {
        if (level().isClientSide) return false;
        // Minecraft removes each effect whose own cure set holds the given cure; this stub
        // hard-codes milk and honey, so any other cure removes nothing.
        if (cure == EffectCures.MILK) return removeAllEffects();
        if (cure == EffectCures.HONEY) return removeEffect(MobEffects.POISON);
        return false;
    }

    protected void tickEffects() {
        for (Holder<MobEffect> effect : List.copyOf(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.tick(this)) removeEffect(effect);
        }
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** When a slot's stack changed, the old stack's attribute modifiers go and the new one's come. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.matches(before, now)) continue;
            if (!before.isEmpty()) {
                before.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = getAttribute(attribute);
                    if (instance != null) instance.removeModifier(modifier.id());
                });
            }
            if (!now.isEmpty()) {
                now.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = getAttribute(attribute);
                    if (instance != null) {
                        instance.removeModifier(modifier.id());
                        instance.addTransientModifier(modifier);
                    }
                });
            }
            // Minecraft also posts NeoForge's LivingEquipmentChangeEvent and sends the change to
            // watching clients at this point.
            lastEquipment.put(slot, now.copy());
        }
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** Picking up an entity (an item): only an animation in the game; nothing to show here. */
    public void take(Entity entity, int amount) {
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swing(hand);
    }

    public void swing(InteractionHand hand) {
        // Minecraft restarts the swing only when none is running or it is past half, and sends the
        // animation to watching players; here each call restarts it.
        swinging = true;
        swingTime = 0;
        swingingArm = hand;
    }

    // ---- using items ----

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand == null ? InteractionHand.MAIN_HAND : usedHand;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
        usedHand = null;
    }

    /** One tick of item use; when the time runs out, the item finishes and its result goes into the hand. */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.matches(getItemInHand(getUsedItemHand()), useItem)) {
            stopUsingItem();
            return;
        }
        // This stub finishes any item when its time runs out; Minecraft skips items used on
        // release, such as crossbows, and calls the item's per-tick use hook.
        if (--useItemRemaining <= 0 && !level().isClientSide) {
            InteractionHand hand = getUsedItemHand();
            ItemStack result = useItem.finishUsingItem(level(), this);
            stopUsingItem();
            if (result != getItemInHand(hand)) setItemInHand(hand, result);
        }
    }

    /**
     * Eating: each food effect applies with its probability, the stack shrinks by one (not for
     * creative players), and an emptied stack turns into the food's container (a bowl...).
     */
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        if (!level.isClientSide) {
            for (FoodProperties.PossibleEffect effect : food.effects()) {
                if (random.nextFloat() < effect.probability()) addEffect(effect.effect());
            }
        }
        stack.consume(1, this);
        if (stack.isEmpty() && food.usingConvertsTo().isPresent()) return food.usingConvertsTo().get().copy();
        return stack;
    }

    // ---- damage and death ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        // Between here and actuallyHurt this stub leaves out shield blocking, the totem of undying
        // and NeoForge's LivingDamageEvent, so a hit that takes health to zero always calls die.
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        // Minecraft checks the is_fire damage-type tag, which also covers campfires, hot floors
        // and fireballs; here only in-fire, on-fire and lava are blocked by fire resistance.
        if (isOnFireSource(source) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (amount < 0.0F) amount = 0.0F;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        markHurt();
        Entity direct = source.getDirectEntity();
        if (direct != null && !source.is(DamageTypes.FALL)) {
            double dx = direct.getX() - getX();
            double dz = direct.getZ() - getZ();
            if (dx * dx + dz * dz > 1.0E-4) knockback(0.4, dx, dz);
        }
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), getVoicePitch());
            die(source);
        } else {
            playHurtSound(source);
        }
        return true;
    }

    private static boolean isOnFireSource(DamageSource source) {
        return source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA);
    }

    /** Armor and resistance reduce the damage, then it is taken from health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        float armor = getArmorValue();
        // Minecraft skips armor for every type in the bypasses_armor tag, which holds more than
        // these four, such as drowning, starving and freezing.
        if (armor > 0 && !source.is(DamageTypes.FALL) && !source.is(DamageTypes.MAGIC)
                && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL)) {
            // Armor toughness is ignored, as if it were 0: armor 10, damage 8 gives reduction
            // clamp(10 - 4, 2, 20) = 6 and 6.08 damage; Minecraft with toughness 8 gets reduction
            // 8 and 5.44.
            float reduction = Mth.clamp(armor - amount / 2.0F, armor * 0.2F, 20.0F);
            amount *= 1.0F - reduction / 25.0F;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            amount *= Math.max(0.0F, 25 - (resistance.getAmplifier() + 1) * 5) / 25.0F;
        }
        // No protection enchantments reduce the damage and no absorption hearts soak it here,
        // unlike Minecraft.
        if (amount != 0.0F) setHealth(getHealth() - amount);
    }

    public void knockback(double strength, double dx, double dz) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        Vec3 push = new Vec3(dx, 0.0, dz).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity instanceof LivingEntity living ? living : null;
        this.lastHurtMobTimestamp = tickCount;
    }

    @Nullable
    public LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }

    /** Marks the death, credits the killer, drops the loot; the body stays 20 ticks (tickDeath). */
    public void die(DamageSource source) {
        // Minecraft first posts NeoForge's LivingDeathEvent, which can cancel the death; this stub
        // has no such event.
        if (isRemoved() || dead) return;
        Entity killer = source.getEntity();
        LivingEntity credit = getKillCredit();
        dead = true;
        if (level() instanceof ServerLevel server) {
            if (killer != null) killer.killedEntity(server, this);
            else if (credit != null) credit.killedEntity(server, this);
            dropAllDeathLoot(server, source);
            server.broadcastEntityEvent(this, (byte) 3);
        }
        setPose(Pose.DYING);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // No loot table is rolled and the doMobLoot rule is not checked here; Minecraft does both
        // and gathers the drops for NeoForge's LivingDropsEvent.
        boolean byPlayer = lastHurtByPlayerTime > 0;
        dropCustomDeathLoot(level, source, byPlayer);
        dropEquipment();
        dropExperience(source.getEntity());
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    protected void dropExperience(@Nullable Entity attacker) {
        if (level() instanceof ServerLevel server && lastHurtByPlayerTime > 0) {
            int xp = getExperienceReward(server, attacker);
            if (xp > 0) ExperienceOrb.award(server, position(), xp);
        }
    }

    public int getExperienceReward(ServerLevel level, @Nullable Entity attacker) {
        return getBaseExperienceReward();
    }

    protected int getBaseExperienceReward() {
        return 0;
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    public boolean doHurtTarget(Entity target) {
        return false;
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player player && (player.isCreative() || player.isSpectator())) && target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && isAlive();
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getType() == HitResult.Type.MISS;
    }

    // ---- falling ----

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        boolean passengers = super.causeFallDamage(fallDistance, multiplier, source);
        // Minecraft also plays fall sounds and posts NeoForge's LivingFallEvent, which can change
        // or cancel the fall; this stub does neither.
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage > 0) {
            hurt(source, (float) damage);
            return true;
        }
        return passengers;
    }

    protected int calculateFallDamage(float fallDistance, float multiplier) {
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        // Jump boost is subtracted here as amplifier plus one, where Minecraft's effect raises the
        // safe fall distance instead: fall 10, safe 3, amplifier 1 gives ceil(10 - 3 - 2) = 5.
        float boost = jump == null ? 0.0F : jump.getAmplifier() + 1;
        double safe = attributes.hasAttribute(Attributes.SAFE_FALL_DISTANCE) ? getAttributeValue(Attributes.SAFE_FALL_DISTANCE) : 3.0;
        double scale = attributes.hasAttribute(Attributes.FALL_DAMAGE_MULTIPLIER)
                ? getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER) : 1.0;
        return Mth.ceil((fallDistance - safe - boost) * multiplier * scale);
    }

    public boolean onClimbable() {
        if (isSpectator()) return false;
        BlockState state = level().getBlockState(blockPosition());
        // Minecraft also counts an open trapdoor over a ladder facing the same way, and NeoForge
        // lets blocks declare themselves ladders; this stub checks only the tag.
        return state.is(CLIMBABLE);
    }

    public boolean canStandOnFluid(FluidState fluid) {
        return false;
    }

    @Override
    boolean canStandOnFluidAt(FluidState fluid) {
        return canStandOnFluid(fluid);
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    protected void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
        if (!fallFlying) fallFlyTicks = 0;
    }

    /** Gliding goes on while the chest item lets it fly (NeoForge canElytraFly / elytraFlightTick). */
    private void updateFallFlying() {
        if (!fallFlying) return;
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        if (onGround() || isPassenger() || !chest.getItem().canElytraFly(chest, this)) {
            setFallFlying(false);
            return;
        }
        fallFlyTicks++;
        chest.getItem().elytraFlightTick(chest, this, fallFlyTicks);
    }

    // ---- jumping ----

    protected float getJumpPower() {
        return (float) getAttributeValue(Attributes.JUMP_STRENGTH) * getBlockJumpFactor() + getJumpBoostPower();
    }

    protected float getBlockJumpFactor() {
        return level().getBlockState(blockPosition()).getBlock().getJumpFactor();
    }

    public float getJumpBoostPower() {
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        return jump == null ? 0.0F : 0.1F * (jump.getAmplifier() + 1.0F);
    }

    public void jumpFromGround() {
        float power = getJumpPower();
        if (power <= 1.0E-5F) return;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, power, v.z);
        if (isSprinting()) {
            float yaw = getYRot() * ((float) Math.PI / 180F);
            addDeltaMovement(new Vec3(-Mth.sin(yaw) * 0.2, 0.0, Mth.cos(yaw) * 0.2));
        }
        hasImpulse = true;
    }

    protected void jumpInLiquid() {
        setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
    }

    // ---- ticking ----

    @Override
    public void baseTick() {
        oAttackAnim = attackAnim;
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying() && !level().isClientSide) tickDeath();
        if (lastHurtByPlayerTime > 0) {
            lastHurtByPlayerTime--;
        } else {
            lastHurtByPlayer = null;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            setLastHurtByMob(null);
        }
        // Air supply, drowning, suffocation in walls and freezing are not handled in this stub's
        // baseTick, unlike Minecraft's.
        tickEffects();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
    }

    @Override
    public void tick() {
        super.tick();
        detectEquipmentUpdates();
        updatingUsingItem();
        if (!isRemoved()) aiStep();
        tickHeadTurn();
        if (swinging && ++swingTime >= 6) {
            swingTime = 0;
            swinging = false;
        }
        attackAnim = swinging ? swingTime / 6.0F : 0.0F;
    }

    /** The body follows the motion, the head stays within 75 degrees of it. */
    protected void tickHeadTurn() {
        double dx = getX() - xo;
        double dz = getZ() - zo;
        if (dx * dx + dz * dz > 0.0025) {
            yBodyRot = Mth.rotLerp(0.3F, yBodyRot, (float) Mth.atan2(dz, dx) * (180F / (float) Math.PI) - 90.0F);
        }
        float diff = Mth.wrapDegrees(yHeadRot - yBodyRot);
        if (diff < -75.0F) yBodyRot = yHeadRot + 75.0F;
        if (diff > 75.0F) yBodyRot = yHeadRot - 75.0F;
    }

    /** AI and input for this tick, then travel() with the movement input. */
    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(Math.abs(v.x) < 0.003 ? 0.0 : v.x, Math.abs(v.y) < 0.003 ? 0.0 : v.y,
                Math.abs(v.z) < 0.003 ? 0.0 : v.z);
        if (isImmobile()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        if (jumping && isAffectedByFluids()) {
            // Minecraft swims up only where the fluid is deeper than the jump threshold and
            // otherwise jumps from the bottom; here any water or lava contact swims.
            if (isInWater() || isInLava()) {
                jumpInLiquid();
            } else if (onGround() && noJumpDelay == 0) {
                jumpFromGround();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        updateFallFlying();
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }

    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    protected void serverAiStep() {
    }

    protected void pushEntities() {
        if (level().isClientSide) return;
        for (Entity other : level().getEntities(this, getBoundingBox(), e -> e.isPushable() && !e.isSpectator())) {
            push(other);
        }
    }

    protected float getFlyingSpeed() {
        return getControllingPassenger() instanceof Player ? getSpeed() * 0.1F : 0.02F;
    }

    /** Movement physics: in water or lava, gliding, or on land and in air (friction from the block below). */
    public void travel(Vec3 input) {
        if (!isControlledByLocalInstance()) return;
        double gravity = getGravity();
        boolean falling = getDeltaMovement().y <= 0.0;
        if (falling && hasEffect(MobEffects.SLOW_FALLING)) gravity = Math.min(gravity, 0.01);
        FluidState fluid = level().getFluidState(blockPosition());
        if (isInWater() && isAffectedByFluids() && !canStandOnFluid(fluid)) {
            float friction = isSprinting() ? 0.9F : 0.8F;
            // Depth Strider (water movement efficiency) and Dolphin's Grace are not applied here,
            // unlike Minecraft.
            float speed = 0.02F * (float) getAttributeValue(NeoForgeMod.SWIM_SPEED);
            moveRelative(speed, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            if (horizontalCollision && onClimbable()) v = new Vec3(v.x, 0.2, v.z);
            v = v.multiply(friction, 0.8, friction);
            if (gravity != 0.0 && !isSprinting()) v = v.add(0.0, -gravity / 16.0, 0.0);
            setDeltaMovement(v);
        } else if (isInLava() && isAffectedByFluids() && !canStandOnFluid(fluid)) {
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.5));
            if (gravity != 0.0) setDeltaMovement(getDeltaMovement().add(0.0, -gravity / 4.0, 0.0));
        } else if (isFallFlying()) {
            glide(gravity);
            move(MoverType.SELF, getDeltaMovement());
            if (onGround()) setFallFlying(false);
        } else {
            BlockPos below = getBlockPosBelowThatAffectsMyMovement();
            float blockFriction = onGround() ? level().getBlockState(below).getBlock().getFriction() : 1.0F;
            float friction = blockFriction * 0.91F;
            float speed = onGround() ? getSpeed() * (0.21600002F / (blockFriction * blockFriction * blockFriction))
                    : getFlyingSpeed();
            moveRelative(speed, input);
            setDeltaMovement(handleOnClimbable(getDeltaMovement()));
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            if ((horizontalCollision || jumping) && onClimbable()) v = new Vec3(v.x, 0.2, v.z);
            // Levitation is ignored; Minecraft replaces gravity with a pull toward 0.05 ×
            // (amplifier + 1) upward, so amplifier 0 at vy 0 adds (0.05 - 0) × 0.2 = 0.01 before
            // the 0.98 drag.
            double vy = v.y - gravity;
            setDeltaMovement(v.x * friction, vy * 0.98F, v.z * friction);
        }
    }

    /** Elytra-style gliding: pitch trades height for speed, the look direction steers. */
    private void glide(double gravity) {
        Vec3 v = getDeltaMovement();
        Vec3 look = getLookAngle();
        float pitch = getXRot() * ((float) Math.PI / 180F);
        double lookH = Math.sqrt(look.x * look.x + look.z * look.z);
        double speedH = v.horizontalDistance();
        double cos = Math.cos(pitch);
        cos = cos * cos * Math.min(1.0, look.length() / 0.4);
        v = v.add(0.0, gravity * (-1.0 + cos * 0.75), 0.0);
        if (v.y < 0.0 && lookH > 0.0) {
            double lift = v.y * -0.1 * cos;
            v = v.add(look.x * lift / lookH, lift, look.z * lift / lookH);
        }
        if (pitch < 0.0F && lookH > 0.0) {
            double climb = speedH * -Mth.sin(pitch) * 0.04;
            v = v.add(-look.x * climb / lookH, climb * 3.2, -look.z * climb / lookH);
        }
        if (lookH > 0.0) {
            v = v.add((look.x / lookH * speedH - v.x) * 0.1, 0.0, (look.z / lookH * speedH - v.z) * 0.1);
        }
        setDeltaMovement(v.multiply(0.99, 0.98, 0.99));
    }

    private Vec3 handleOnClimbable(Vec3 v) {
        if (!onClimbable()) return v;
        resetFallDistance();
        double x = Mth.clamp(v.x, -0.15, 0.15);
        double z = Mth.clamp(v.z, -0.15, 0.15);
        double y = Math.max(v.y, -0.15);
        // Minecraft stops the slide only for players and not in scaffolding; here any sneaking
        // entity holds still on a ladder.
        if (y < 0.0 && isSuppressingSlidingDownLadder()) y = 0.0;
        return new Vec3(x, y, z);
    }

    public boolean isSuppressingSlidingDownLadder() {
        return isShiftKeyDown();
    }

    @Override
    protected double getDefaultGravity() {
        return attributes.hasAttribute(Attributes.GRAVITY) ? getAttributeValue(Attributes.GRAVITY) : GRAVITY;
    }

    @Override
    public float maxUpStep() {
        return attributes.hasAttribute(Attributes.STEP_HEIGHT) ? (float) getAttributeValue(Attributes.STEP_HEIGHT) : 0.6F;
    }

    // ---- sounds ----

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.GENERIC_HURT;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    public void makeSound(@Nullable SoundEvent sound) {
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    protected void playHurtSound(DamageSource source) {
        SoundEvent sound = getHurtSound(source);
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return isBaby() ? (random.nextFloat() - random.nextFloat()) * 0.2F + 1.5F
                : (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F;
    }

    // ---- save ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Minecraft also saves attributes and absorption, and stores mob gear as ArmorItems and
        // HandItems rather than this Equipment list, so game saves bring no gear here.
        tag.putFloat("Health", getHealth());
        tag.putInt("HurtTime", hurtTime);
        tag.putInt("DeathTime", deathTime);
        tag.putBoolean("FallFlying", isFallFlying());
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : activeEffects.values()) {
            CompoundTag e = new CompoundTag();
            ResourceLocation id = instance.getEffect().unwrapKey().map(k -> k.location()).orElse(null);
            if (id == null) continue;
            e.putString("id", id.toString());
            e.putInt("amplifier", instance.getAmplifier());
            e.putInt("duration", instance.getDuration());
            e.putBoolean("ambient", instance.isAmbient());
            e.putBoolean("show_particles", instance.isVisible());
            effects.add(e);
        }
        if (!effects.isEmpty()) tag.put("active_effects", effects);
        ListTag gear = new ListTag();
        for (Map.Entry<EquipmentSlot, ItemStack> entry : equipment.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            CompoundTag e = new CompoundTag();
            e.putString("slot", entry.getKey().getName());
            e.put("item", entry.getValue().save(registryAccess()));
            gear.add(e);
        }
        if (!gear.isEmpty()) tag.put("Equipment", gear);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Attributes are not loaded, so a stored health above the type's default maximum is
        // clamped to it; Minecraft loads attributes first.
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getInt("HurtTime");
        deathTime = tag.getInt("DeathTime");
        setFallFlying(tag.getBoolean("FallFlying"));
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag e = effects.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(e.getString("id"));
            if (id == null) continue;
            net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getHolder(
                    net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.MOB_EFFECT, id))
                    .ifPresent(holder -> addEffect(new MobEffectInstance(holder, e.getInt("duration"),
                            e.getInt("amplifier"), e.getBoolean("ambient"), e.getBoolean("show_particles"))));
        }
        ListTag gear = tag.getList("Equipment", Tag.TAG_COMPOUND);
        for (int i = 0; i < gear.size(); i++) {
            CompoundTag e = gear.getCompound(i);
            EquipmentSlot slot = EquipmentSlot.byName(e.getString("slot"));
            setItemSlot(slot, ItemStack.parse(registryAccess(), e.getCompound("item")).orElse(ItemStack.EMPTY));
        }
    }
}
