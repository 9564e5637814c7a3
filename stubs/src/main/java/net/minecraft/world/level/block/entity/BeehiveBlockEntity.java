// Stand-in for the host class net.minecraft.world.level.block.entity.BeehiveBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Up to three bees kept as saved entity data. Each tick their time inside grows; once it reaches
 * their minimum the bee is rebuilt from its data and let out in front of the hive, if its type is a
 * beehive inhabitor (tag); otherwise it stays inside. A bee that came back with nectar ("HasNectar")
 * adds one honey level to a block of the beehives tag and comes out without it.
 */
public class BeehiveBlockEntity extends BlockEntity {
    /**
     * Same limit of three as vanilla, but nothing here keeps bees in at night, in rain or behind a
     * blocked front: vanilla holds them in for those unless the release is an emergency, while
     * this stub lets them out whatever the status.
     */
    public static final int MAX_OCCUPANTS = 3;
    private final List<BeeData> stored = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BEEHIVE, pos, state);
    }

    public boolean isEmpty() {
        return stored.isEmpty();
    }

    public boolean isFull() {
        return stored.size() >= MAX_OCCUPANTS;
    }

    public void storeBee(Occupant occupant) {
        if (!isFull()) {
            stored.add(new BeeData(occupant));
            setChanged();
        }
    }

    /** Lets every bee out (with the given reason) and returns the released entities. */
    public List<Entity> releaseAllOccupants(BlockState state, BeeReleaseStatus status) {
        List<Entity> released = new ArrayList<>();
        Iterator<BeeData> it = stored.iterator();
        while (it.hasNext()) {
            BeeData bee = it.next();
            Entity entity = releaseOccupant(level, worldPosition, state, bee.occupant, status);
            if (entity != null) {
                released.add(entity);
                it.remove();
            }
        }
        if (!released.isEmpty()) {
            setChanged();
        }
        return released;
    }

    @Nullable
    private static Entity releaseOccupant(@Nullable Level level, BlockPos pos, BlockState state, Occupant occupant,
            BeeReleaseStatus status) {
        if (level == null || level.isClientSide) {
            return null;
        }
        CompoundTag tag = occupant.entityData().copyTag();
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(tag.getString("id")));
        if (type == null || !type.is(EntityTypeTags.BEEHIVE_INHABITORS)) {
            return null;
        }
        Entity entity = type.create(level);
        if (entity == null) {
            return null;
        }
        tag.remove("Pos");
        entity.load(tag);
        Direction front = state.hasProperty(BeehiveBlock.FACING) ? state.getValue(BeehiveBlock.FACING) : Direction.NORTH;
        entity.setPos(pos.getX() + 0.5 + front.getStepX() * 0.8, pos.getY() + 0.25, pos.getZ() + 0.5 + front.getStepZ() * 0.8);
        // Always adds exactly one honey level, up to 5; vanilla adds two with a one-in-a-hundred
        // chance, still capped at 5.
        if (status == BeeReleaseStatus.HONEY_DELIVERED && state.is(BlockTags.BEEHIVES) && state.hasProperty(BeehiveBlock.HONEY_LEVEL)) {
            int honey = state.getValue(BeehiveBlock.HONEY_LEVEL);
            if (honey < 5) {
                level.setBlockAndUpdate(pos, state.setValue(BeehiveBlock.HONEY_LEVEL, honey + 1));
            }
        }
        if (status == BeeReleaseStatus.HONEY_DELIVERED && entity instanceof Bee bee) {
            bee.setHasNectar(false);
        }
        level.addFreshEntity(entity);
        return entity;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BeehiveBlockEntity hive) {
        Iterator<BeeData> it = hive.stored.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            BeeData bee = it.next();
            bee.ticksInHive++;
            if (bee.ticksInHive > bee.occupant.minTicksInHive()) {
                boolean nectar = bee.occupant.entityData().copyTag().getBoolean("HasNectar");
                BeeReleaseStatus status = nectar ? BeeReleaseStatus.HONEY_DELIVERED : BeeReleaseStatus.BEE_RELEASED;
                if (releaseOccupant(level, pos, level.getBlockState(pos), bee.occupant, status) != null) {
                    it.remove();
                    changed = true;
                }
            }
        }
        if (changed) {
            setChanged(level, pos, state);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        stored.clear();
        ListTag list = tag.getList("bees", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            stored.add(new BeeData(new Occupant(CustomData.of(entry.getCompound("entity_data")),
                    entry.getInt("ticks_in_hive"), entry.getInt("min_ticks_in_hive"))));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (BeeData bee : stored) {
            CompoundTag entry = new CompoundTag();
            entry.put("entity_data", bee.occupant.entityData().copyTag());
            entry.putInt("ticks_in_hive", bee.ticksInHive);
            entry.putInt("min_ticks_in_hive", bee.occupant.minTicksInHive());
            list.add(entry);
        }
        tag.put("bees", list);
    }

    /** Why bees leave the hive. */
    public enum BeeReleaseStatus {
        HONEY_DELIVERED,
        BEE_RELEASED,
        EMERGENCY
    }

    /** A stored bee: its entity data, time already spent inside, and the minimum stay. */
    public record Occupant(CustomData entityData, int ticksInHive, int minTicksInHive) {
    }

    private static final class BeeData {
        private final Occupant occupant;
        private int ticksInHive;

        BeeData(Occupant occupant) {
            this.occupant = occupant;
            this.ticksInHive = occupant.ticksInHive();
        }
    }
}
