// Stand-in for the host class net.minecraft.world.entity.animal.Bee (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.animal;

import javax.annotation.Nullable;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A bee: hovers (no gravity), is tempted and fed by flowers, attacks its target, carries nectar.
 * A calm bee carrying nectar flies to the nearest hive within 10 blocks whose block is a bee home
 * (a point of interest of the bee_home tag) and goes in for 600 ticks.
 */
public class Bee extends Animal {
    /** What tempts and feeds bees (the flowers tag of the data files). */
    private static final TagKey<Item> BEE_FOOD = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("bee_food"));

    private boolean hasNectar;
    private int hiveSearchDelay;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.FLYING_SPEED, 0.6)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new MeleeAttackGoal(this, 1.4, true));
        goalSelector.addGoal(1, new EnterHiveGoal());
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        goalSelector.addGoal(3, new TemptGoal(this, 1.25, stack -> stack.is(BEE_FOOD), false));
        goalSelector.addGoal(8, new RandomStrollGoal(this, 1.0));
        goalSelector.addGoal(9, new FloatGoal(this));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(BEE_FOOD);
    }

    @Nullable
    @Override
    public Bee getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return EntityType.BEE.create(level);
    }

    /** In the air a bee moves at a tenth of its speed per tick (its flying acceleration). */
    @Override
    protected float getFlyingSpeed() {
        return getSpeed() * 0.1F;
    }

    /** A bee is angry while it has someone to sting. */
    public boolean isAngry() {
        // Vanilla anger is a persistent timer; here it ends as soon as the target dies or is
        // cleared.
        return getTarget() != null && getTarget().isAlive();
    }

    public boolean hasNectar() {
        return hasNectar;
    }

    public void setHasNectar(boolean hasNectar) {
        this.hasNectar = hasNectar;
    }

    /** The first bee home with room within 10 blocks, looked for at most once a second. */
    @Nullable
    private BlockPos findHive() {
        if (--hiveSearchDelay > 0) return null;
        hiveSearchDelay = 20;
        BlockPos here = blockPosition();
        // Scans 21 × 21 × 21 = 9261 positions and takes the first in scan order; vanilla asks the
        // point-of-interest manager for the closest.
        for (BlockPos pos : BlockPos.betweenClosed(here.offset(-10, -10, -10), here.offset(10, 10, 10))) {
            if (level().getBlockEntity(pos) instanceof BeehiveBlockEntity hive && !hive.isFull()
                    && isBeeHome(level().getBlockState(pos))) {
                return pos.immutable();
            }
        }
        return null;
    }

    private static boolean isBeeHome(BlockState state) {
        for (PoiType poi : BuiltInRegistries.POINT_OF_INTEREST_TYPE) {
            if (poi.is(state) && BuiltInRegistries.POINT_OF_INTEREST_TYPE.wrapAsHolder(poi).is(PoiTypeTags.BEE_HOME)) return true;
        }
        return false;
    }

    /** Flies straight to a bee home and, within 2 blocks of its centre, goes in (saved as the hive's occupant). */
    private final class EnterHiveGoal extends Goal {
        @Nullable private BlockPos hive;

        EnterHiveGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (!hasNectar || isAngry()) return false;
            hive = findHive();
            return hive != null;
        }

        @Override
        public boolean canContinueToUse() {
            return hive != null && hasNectar && !isAngry()
                    && level().getBlockEntity(hive) instanceof BeehiveBlockEntity room && !room.isFull();
        }

        @Override
        public void tick() {
            Vec3 centre = Vec3.atCenterOf(hive);
            if (distanceToSqr(centre) > 4.0) {
                getMoveControl().setWantedPosition(centre.x, centre.y, centre.z, 1.0);
                return;
            }
            CompoundTag tag = new CompoundTag();
            if (level().getBlockEntity(hive) instanceof BeehiveBlockEntity room && save(tag)) {
                // A bee with nectar stays 600 ticks here; vanilla keeps it 2400 and strips some
                // tags from the saved data.
                room.storeBee(new BeehiveBlockEntity.Occupant(CustomData.of(tag), 0, 600));
                discard();
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("HasNectar", hasNectar);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        hasNectar = tag.getBoolean("HasNectar");
    }
}
