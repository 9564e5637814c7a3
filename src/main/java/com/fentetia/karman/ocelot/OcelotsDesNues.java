/*
 * Declares the deferred registers for the ocelot des nues entity type and its spawn egg in the
 * "fentetia_karman" namespace, then supplies two event handlers. attributs hands the entity's
 * attribute set to the creation event, and apparitions installs auSol as the ground spawn rule.
 * The egg's supplier resolves OCELOT only when the item itself is built, so it reads the entity
 * type that the registry holds at that moment.
 */
package com.fentetia.karman.ocelot;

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
 * Les ocelots des nues : registres, attributs et apparitions.
 */
public final class OcelotsDesNues {

    public static final DeferredRegister<EntityType<?>> ENTITES = DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");

    /**
     * The hitbox is 1.4 wide by 1.55 tall, with eyes at 1.25. The tracking range of 10 is in
     * chunks, so clients track the ocelot within 160 blocks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OcelotDesNues>> OCELOT = ENTITES.register("ocelot_des_nues", () -> EntityType.Builder
            .of(OcelotDesNues::new, MobCategory.CREATURE)
            .sized(1.4F, 1.55F)
            .eyeHeight(1.25F)
            .clientTrackingRange(10)
            .build("ocelot_des_nues"));

    /**
     * The first colour is the egg's base and the second is its spots.
     */
    public static final DeferredItem<SpawnEggItem> OEUF = OBJETS.register("ocelot_des_nues_spawn_egg", () -> new SpawnEggItem(
            OCELOT.get(),
            0xC8883A,
            0x2C2458,
            new Item.Properties()));

    private OcelotsDesNues() {
    }

    /** Attributs de l'ocelot des nues. */
    public static void attributs(EntityAttributeCreationEvent event) {
        // OCELOT is resolved here, at event time, and its attribute supplier is built from
        // OcelotDesNues.attributs.
        event.put(OCELOT.get(), OcelotDesNues.attributs().build());
    }

    public static void apparitions(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement already registered for this type. Candidates sit on the
        // highest motion-blocking block, ignoring leaves, before auSol filters them.
        event.register(OCELOT.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OcelotsDesNues::auSol,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    private static boolean auSol(
            EntityType<OcelotDesNues> type,
            LevelAccessor niveau,
            MobSpawnType raison,
            BlockPos pos,
            RandomSource hasard) {
        // Spawns asked for directly by an egg, a command, a dispenser or another mob skip the
        // terrain check. Every other reason falls through to ApparitionsDeLaTerre.auSol. The type
        // and hasard arguments are not read.
        if (raison == MobSpawnType.SPAWN_EGG
                || raison == MobSpawnType.COMMAND
                || raison == MobSpawnType.DISPENSER
                || raison == MobSpawnType.MOB_SUMMONED) {
            return true;
        }
        return ApparitionsDeLaTerre.auSol(niveau, pos);
    }
}
