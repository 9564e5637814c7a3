/*
 * Declares the deferred registrations for the bison: its entity type, spawn egg, two meats,
 * leather, an armour material and four armour pieces made of it. Entity types, items and armour
 * materials go into three separate DeferredRegisters under the fentetia_karman namespace, and
 * several suppliers call get() on other holders, so those values only exist once registration has
 * run them. The static handlers supply the bison's attributes and replace its natural spawn rule
 * with surUneIle, which admits player- or mob-driven spawns anywhere but other spawns only on a
 * NuageFluids.SOLIDE block inside the MerDeKarman dimension.
 */
package com.fentetia.karman.bison;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.nuage.NuageFluids;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Enregistrements du bison de brume : l'entité ({@link #BISON}), son œuf d'apparition
 * ({@link #OEUF}), ses viandes, son cuir, le matériau d'armure {@link #MATIERE} et les quatre
 * pièces d'armure en cuir.
 */
public final class BisonsDeBrume {

    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");

    public static final DeferredRegister.Items OBJETS =
            DeferredRegister.createItems("fentetia_karman");

    /**
     * The 1.4 by 1.5 hitbox and 1.15 eye height shape collision and line of sight;
     * clientTrackingRange 10 is counted in chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BisonDeBrume>> BISON =
            ENTITES.register(
                    "bison_de_brume",
                    () -> EntityType.Builder.of(BisonDeBrume::new, MobCategory.CREATURE)
                            .sized(1.4F, 1.5F)
                            .eyeHeight(1.15F)
                            .clientTrackingRange(10)
                            .build("bison_de_brume"));

    /**
     * The two hex values are the egg's base and spot colours.
     */
    public static final DeferredItem<SpawnEggItem> OEUF = OBJETS.register(
            "bison_de_brume_spawn_egg",
            () -> new SpawnEggItem(
                    BISON.get(), 0xDCE3EE, 0x464C60, new Item.Properties()));

    // Une viande comestible avec la nourriture et la saturation données.
    private static DeferredItem<Item> viande(String nom, int faim, float saturation) {
        // The FoodProperties is built as soon as viande is called, during class initialisation;
        // only the Item itself is created later by the registered supplier.
        FoodProperties props = new FoodProperties.Builder()
                .nutrition(faim)
                .saturationModifier(saturation)
                .build();
        return OBJETS.register(nom, () -> new Item(new Item.Properties().food(props)));
    }

    /**
     * 3 hunger points with saturation modifier 0.3; the cooked cut below gives 8 and 0.8.
     */
    public static final DeferredItem<Item> VIANDE_CRUE =
            viande("viande_crue_de_bison_de_brume", 3, 0.3F);

    public static final DeferredItem<Item> VIANDE_CUITE =
            viande("viande_cuite_de_bison_de_brume", 8, 0.8F);

    public static final DeferredItem<Item> CUIR =
            OBJETS.register("cuir_de_bison_de_brume", () -> new Item(new Item.Properties()));

    /**
     * ArmorMaterial is a registry entry of its own, and ArmorItem takes it as a Holder, so it
     * needs this separate register.
     */
    public static final DeferredRegister<ArmorMaterial> MATERIAUX =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "fentetia_karman");

    // Défense par pièce d'armure.
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE =
            new EnumMap<>(ArmorItem.Type.class);

    static {
        // A full set gives 1 + 4 + 5 + 2 = 12 armour points.
        DEFENSE.put(ArmorItem.Type.BOOTS, 1);
        DEFENSE.put(ArmorItem.Type.LEGGINGS, 4);
        DEFENSE.put(ArmorItem.Type.CHESTPLATE, 5);
        DEFENSE.put(ArmorItem.Type.HELMET, 2);
    }

    /** Multiplicateur de durabilité des pièces d'armure. */
    private static final int DURABILITE = 12;

    /**
     * Arguments in order: per-piece defence, enchantability 15, equip sound, repair ingredient,
     * texture layer, toughness 0.5 and knockback resistance 0.05. The repair ingredient is wrapped
     * in a supplier, so CUIR.get() is called when repairs are checked rather than while the
     * material is built.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> MATIERE =
            MATERIAUX.register(
                    "cuir_de_bison_de_brume",
                    () -> new ArmorMaterial(
                            DEFENSE,
                            15,
                            SoundEvents.ARMOR_EQUIP_LEATHER,
                            () -> Ingredient.of(CUIR.get()),
                            List.of(new ArmorMaterial.Layer(
                                    KarmanModule.id("cuir_de_bison_de_brume"))),
                            0.5F,
                            0.05F));

    // Une pièce d'armure du matériau MATIERE.
    private static DeferredItem<ArmorItem> piece(String nom, ArmorItem.Type type) {
        // Durability is the type's base multiplied by DURABILITE 12: 11×12 = 132 for the helmet,
        // 16×12 = 192 for the chestplate, 15×12 = 180 for the leggings and 13×12 = 156 for the
        // boots.
        return OBJETS.register(
                nom,
                () -> new ArmorItem(
                        MATIERE,
                        type,
                        new Item.Properties().durability(type.getDurability(DURABILITE))));
    }

    public static final DeferredItem<ArmorItem> CASQUE =
            piece("casque_en_cuir_de_bison_de_brume", ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> TUNIQUE =
            piece("tunique_en_cuir_de_bison_de_brume", ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> PANTALON =
            piece("pantalon_en_cuir_de_bison_de_brume", ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> BOTTES =
            piece("bottes_en_cuir_de_bison_de_brume", ArmorItem.Type.BOOTS);

    private BisonsDeBrume() {}

    /** Ajoute les objets du bison à un onglet créatif. */
    public static void ajouter(CreativeModeTab.Output sortie) {
        // The order of the accept calls is the order the items appear in the tab.
        sortie.accept(OEUF.get());
        sortie.accept(VIANDE_CRUE.get());
        sortie.accept(VIANDE_CUITE.get());
        sortie.accept(CUIR.get());
        sortie.accept(CASQUE.get());
        sortie.accept(TUNIQUE.get());
        sortie.accept(PANTALON.get());
        sortie.accept(BOTTES.get());
    }

    /** Force le chargement de la classe. */
    public static void preparer() {}

    /**
     * The game requires an attribute supplier for every living entity type, so the bison cannot be
     * spawned without this entry.
     */
    public static void attributs(EntityAttributeCreationEvent event) {
        event.put(BISON.get(), BisonDeBrume.attributs().build());
    }

    /** Remplace les règles d'apparition du bison par {@link #surUneIle}. */
    public static void apparitions(RegisterSpawnPlacementsEvent event) {
        // REPLACE drops any placement predicate already registered for the bison instead of
        // combining with it; ON_GROUND and the leaf-ignoring heightmap set where natural spawn
        // positions are sampled.
        event.register(
                BISON.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BisonsDeBrume::surUneIle,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * Les apparitions par œuf, commande, distributeur, invocation ou élevage sont toujours
     * permises ; les autres seulement dans la mer de Kármán, sur un bloc de nuage solide.
     */
    private static boolean surUneIle(
            EntityType<BisonDeBrume> type,
            LevelAccessor level,
            MobSpawnType raison,
            BlockPos pos,
            RandomSource hasard
    ) {
        // Spawns started by a player, a command, a dispenser, another mob or breeding skip the
        // island check.
        if (raison == MobSpawnType.SPAWN_EGG
                || raison == MobSpawnType.COMMAND
                || raison == MobSpawnType.DISPENSER
                || raison == MobSpawnType.MOB_SUMMONED
                || raison == MobSpawnType.BREEDING) {
            return true;
        }
        // A ServerLevel is used as is; another ServerLevelAccessor, such as a world-generation
        // region, yields its ServerLevel; anything else leaves monde null and the spawn is
        // refused.
        ServerLevel monde = level instanceof ServerLevel serveur ? serveur
                : level instanceof ServerLevelAccessor acces ? acces.getLevel() : null;
        if (monde != null && monde.dimension().equals(MerDeKarman.NIVEAU)) {
            // The check reads the block directly under the spawn position, not the spawn block
            // itself.
            return level.getBlockState(pos.below()).is(NuageFluids.SOLIDE.get());
        }
        // Natural spawns in any other dimension, or with no resolvable server level, are refused.
        return false;
    }
}
