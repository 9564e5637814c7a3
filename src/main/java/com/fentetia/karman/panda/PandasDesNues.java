/*
 * Holds the deferred registers for the panda des nues entity type and its spawn egg. ButinDuPanda
 * also places its items in this OBJETS register. attributs passes PandaDesNues.attributs to the
 * creation event, and apparitions installs auSol as the ground spawn rule.
 */
package com.fentetia.karman.panda;

import com.fentetia.karman.dimension.ApparitionsDeLaTerre;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Les pandas des nues : registres, attributs et apparitions.
 */
public final class PandasDesNues {

    public static final DeferredRegister<EntityType<?>> ENTITES = DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /**
     * The hitbox is 1.9 wide and 2.0 tall, with eyes at 1.3. Clients track the panda within 10
     * chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PandaDesNues>> PANDA = ENTITES.register("panda_des_nues", () -> EntityType.Builder
            .of(PandaDesNues::new, MobCategory.CREATURE)
            .sized(1.9F, 2.0F)
            .eyeHeight(1.3F)
            .clientTrackingRange(10)
            .build("panda_des_nues"));

    /**
     * The egg supplier resolves PANDA only when the item is built. The first colour is the egg's
     * base and the second its spots.
     */
    public static final DeferredItem<SpawnEggItem> OEUF = OBJETS.register("panda_des_nues_spawn_egg", () -> new SpawnEggItem(
            PANDA.get(),
            0x1A1C28,
            0xE4E0D4,
            new Item.Properties()));

    private PandasDesNues() {
    }

    /** Attributs du panda des nues. */
    public static void attributs(EntityAttributeCreationEvent event) {
        // OCELOT's counterpart: the attribute set is built here, at event time, from
        // PandaDesNues.attributs.
        event.put(PANDA.get(), PandaDesNues.attributs().build());
    }

    public static void apparitions(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides earlier placements for this type. Candidates sit on the top
        // motion-blocking block, ignoring leaves, before auSol filters them.
        event.register(PANDA.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, PandasDesNues::auSol,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    private static boolean auSol(
            EntityType<PandaDesNues> type,
            LevelAccessor niveau,
            MobSpawnType raison,
            BlockPos pos,
            RandomSource hasard) {
        // Eggs, commands and dispensers always succeed. A MOB_SUMMONED spawn is not in this list,
        // so it goes through ApparitionsDeLaTerre.auSol like natural spawns.
        if (raison == MobSpawnType.SPAWN_EGG || raison == MobSpawnType.COMMAND || raison == MobSpawnType.DISPENSER) {
            return true;
        }
        return ApparitionsDeLaTerre.auSol(niveau, pos);
    }
}
