/*
 * Registers the sky-fish entity types and their items under the mod id. It then feeds the two
 * NeoForge setup events that give each type its attributes and its spawn rule. The deferred
 * registers must be attached to the mod event bus, and attributs and apparitions must be
 * subscribed to their events. The holders' get calls succeed only after registration has run, so
 * each entity type and each spawn egg is built lazily inside its supplier.
 */
package com.fentetia.karman.poisson;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PoissonsCelestes {
    /**
     * Both registers use the same namespace, so every id below becomes fentetia_karman:name.
     */
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("fentetia_karman");

    /**
     * AMBIENT rather than a water category puts voilières under a separate spawn cap. sized gives
     * hitbox width then height in blocks, and clientTrackingRange is in chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VoiliereCeleste>> VOILIERE =
            ENTITES.register("voiliere_celeste", () -> EntityType.Builder
                    .of(VoiliereCeleste::new, MobCategory.AMBIENT)
                    .sized(1.9F, 0.45F)
                    .eyeHeight(0.22F)
                    .clientTrackingRange(8)
                    .build("voiliere_celeste"));

    public static final DeferredHolder<EntityType<?>, EntityType<Nacrelin>> NACRELIN =
            ENTITES.register("nacrelin", () -> EntityType.Builder
                    .of(Nacrelin::new, MobCategory.WATER_AMBIENT)
                    .sized(0.45F, 0.35F)
                    .eyeHeight(0.18F)
                    .clientTrackingRange(6)
                    .build("nacrelin"));

    public static final DeferredHolder<EntityType<?>, EntityType<BaudroieCeleste>> BAUDROIE =
            ENTITES.register("baudroie_celeste", () -> EntityType.Builder
                    .of(BaudroieCeleste::new, MobCategory.WATER_AMBIENT)
                    .sized(0.75F, 0.7F)
                    .eyeHeight(0.35F)
                    .clientTrackingRange(6)
                    .build("baudroie_celeste"));

    /**
     * The MONSTER category counts it against the hostile spawn cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EcorcheurDesNues>> ECORCHEUR =
            ENTITES.register("ecorcheur_des_nues", () -> EntityType.Builder
                    .of(EcorcheurDesNues::new, MobCategory.MONSTER)
                    .sized(1.35F, 0.7F)
                    .eyeHeight(0.35F)
                    .clientTrackingRange(8)
                    .build("ecorcheur_des_nues"));

    /**
     * The widest type, at 2.6 by 0.9 blocks, with the longest tracking range of 16 chunks, so
     * clients see it from farther away.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AlcyonDesNues>> ALCYON =
            ENTITES.register("alcyon_des_nues", () -> EntityType.Builder
                    .of(AlcyonDesNues::new, MobCategory.CREATURE)
                    .sized(2.6F, 0.9F)
                    .eyeHeight(0.55F)
                    .clientTrackingRange(16)
                    .build("alcyon_des_nues"));

    public static final DeferredHolder<EntityType<?>, EntityType<MeduseDeVapeur>> MEDUSE =
            ENTITES.register("meduse_de_vapeur", () -> EntityType.Builder
                    .of(MeduseDeVapeur::new, MobCategory.WATER_AMBIENT)
                    .sized(0.75F, 0.9F)
                    .eyeHeight(0.45F)
                    .clientTrackingRange(8)
                    .build("meduse_de_vapeur"));

    public static final DeferredHolder<Item, Item> OEUF_MEDUSE =
            ITEMS.register("meduse_de_vapeur_spawn_egg",
                    () -> new SpawnEggItem(MEDUSE.get(), 0xECCCF0, 0x96E2F0, new Item.Properties()));

    public static final DeferredItem<Item> GELEE =
            ITEMS.register("gelee_de_vapeur", () -> new Item(new Item.Properties()));

    public static final DeferredHolder<Item, Item> OEUF_VOILIERE =
            ITEMS.register("voiliere_celeste_spawn_egg",
                    () -> new SpawnEggItem(VOILIERE.get(), 0xE8F2FF, 0xD4AF37, new Item.Properties()));

    public static final DeferredHolder<Item, Item> OEUF_NACRELIN =
            ITEMS.register("nacrelin_spawn_egg",
                    () -> new SpawnEggItem(NACRELIN.get(), 0xF4E4F0, 0x7EC8E3, new Item.Properties()));

    public static final DeferredHolder<Item, Item> OEUF_BAUDROIE =
            ITEMS.register("baudroie_celeste_spawn_egg",
                    () -> new SpawnEggItem(BAUDROIE.get(), 0x3A2458, 0xFFD27A, new Item.Properties()));

    public static final DeferredHolder<Item, Item> OEUF_ECORCHEUR =
            ITEMS.register("ecorcheur_des_nues_spawn_egg",
                    () -> new SpawnEggItem(ECORCHEUR.get(), 0x2A3344, 0x5EE0E8, new Item.Properties()));

    public static final DeferredItem<Item> ECAILLE =
            ITEMS.register("ecaille_d_alcyon", () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> AILE =
            ITEMS.register("aile_d_alcyon", () -> new Item(new Item.Properties()));

    public static final DeferredHolder<Item, Item> OEUF_ALCYON =
            ITEMS.register("alcyon_des_nues_spawn_egg",
                    () -> new SpawnEggItem(ALCYON.get(), 0xF3F7FB, 0xE2B23A, new Item.Properties()));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private PoissonsCelestes() {
    }

    /**
     * Each of the six registered types gets its built attribute map here; a type left out would
     * lack default attributes.
     */
    public static void attributs(EntityAttributeCreationEvent event) {
        event.put(VOILIERE.get(), VoiliereCeleste.attributs().build());
        event.put(NACRELIN.get(), Nacrelin.attributs().build());
        event.put(BAUDROIE.get(), BaudroieCeleste.attributs().build());
        event.put(ECORCHEUR.get(), EcorcheurDesNues.attributs().build());
        event.put(ALCYON.get(), AlcyonDesNues.attributs().build());
        event.put(MEDUSE.get(), MeduseDeVapeur.attributs().build());
    }

    /**
     * Registers the shared water placement for the five types listed; the calls are independent,
     * so their order does not matter.
     */
    public static void apparitions(RegisterSpawnPlacementsEvent event) {
        placer(event, MEDUSE.get());
        placer(event, VOILIERE.get());
        placer(event, NACRELIN.get());
        placer(event, BAUDROIE.get());
        placer(event, ECORCHEUR.get());
    }

    private static <T extends PoissonCeleste> void placer(RegisterSpawnPlacementsEvent event,
            EntityType<T> type) {
        // IN_WATER requires a water spot and the heightmap picks the column height. REPLACE
        // overrides any placement already registered for the type, and peutApparaitre then adds
        // the per-type rules.
        event.register(type, SpawnPlacementTypes.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                PoissonCeleste::peutApparaitre, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
