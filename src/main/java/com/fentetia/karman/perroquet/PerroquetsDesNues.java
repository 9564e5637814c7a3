/*
 * Registers the parrot entity type and its spawn egg, supplies its attributes and sets how it
 * spawns. The attribute and placement methods are event handlers, so they must be hooked to their
 * events. The spawn rule always admits deliberate spawns, and defers every other spawn reason to
 * the shared ground rule of ApparitionsDeLaTerre.
 */
package com.fentetia.karman.perroquet;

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

/** Entité, œuf et règles d'apparition du perroquet des Nues. */
public final class PerroquetsDesNues {
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");
    /**
     * ButinDuPerroquet also registers its items here, so this one register holds all the parrot's
     * items.
     */
    public static final DeferredRegister.Items OBJETS =
            DeferredRegister.createItems("fentetia_karman");

    /**
     * The hitbox is 0.7 wide and 1.25 tall, with eyes at 1.05.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PerroquetDesNues>> PERROQUET =
            ENTITES.register("perroquet_des_nues",
                    () -> EntityType.Builder.of(PerroquetDesNues::new, MobCategory.CREATURE)
                            .sized(0.7F, 1.25F).eyeHeight(1.05F).clientTrackingRange(10)
                            .build("perroquet_des_nues"));
    /**
     * The egg must get the type lazily through PERROQUET.get(), because the entity is only created
     * when the registers fire.
     */
    public static final DeferredItem<SpawnEggItem> OEUF = OBJETS.register("perroquet_des_nues_spawn_egg",
            () -> new SpawnEggItem(PERROQUET.get(), 0x2E3A70, 0xD4A848, new Item.Properties()));

    private PerroquetsDesNues() {}

    public static void attributs(EntityAttributeCreationEvent event) {
        event.put(PERROQUET.get(), PerroquetDesNues.attributs().build());
    }

    /**
     * REPLACE discards any placement already registered for this type. Ground placement measures
     * height while ignoring leaves.
     */
    public static void apparitions(RegisterSpawnPlacementsEvent event) {
        event.register(PERROQUET.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                PerroquetsDesNues::auSol, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /** Œufs, commandes et distributeurs passent toujours; sinon la règle du sol de la Terre décide. */
    private static boolean auSol(EntityType<PerroquetDesNues> type, LevelAccessor niveau,
                                 MobSpawnType raison, BlockPos pos, RandomSource hasard) {
        if (raison == MobSpawnType.SPAWN_EGG || raison == MobSpawnType.COMMAND
                || raison == MobSpawnType.DISPENSER) {
            return true;
        }
        return ApparitionsDeLaTerre.auSol(niveau, pos);
    }
}
