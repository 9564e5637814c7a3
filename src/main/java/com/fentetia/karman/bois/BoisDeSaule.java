/*
 * Builds a wood set for the fentetia_karman namespace through NeoForge deferred registers. It
 * covers pillars, planks, stairs, slab, fence, gate, door, trapdoor, button, pressure plate, four
 * sign blocks, leaf, curtain and sapling-named blocks, their items, and two boat entity types with
 * items. Each entry is a supplier run when its register fires, and suppliers that call get() on
 * another holder need that holder's registry populated first. The shared BlockSetType and WoodType
 * are registered eagerly when the class loads. ajouter fills a creative tab, and entites must be
 * wired to BlockEntityTypeAddBlocksEvent so the sign blocks join the vanilla sign block entity
 * types.
 */
package com.fentetia.karman.bois;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Bois de saule. */
public final class BoisDeSaule {
    /**
     * All three registers use the namespace fentetia_karman and must be attached to the mod event
     * bus for these entries to exist.
     */
    public static final DeferredRegister.Blocks BLOCS =
            DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister.Items OBJETS =
            DeferredRegister.createItems("fentetia_karman");
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");
    /**
     * Registered directly at class initialisation, not through a deferred register; shared by the
     * door, trapdoor, button and pressure plate, and by ESSENCE, under the same id string.
     */
    public static final BlockSetType JEU =
            BlockSetType.register(new BlockSetType("fentetia_karman:saule_de_pluie"));
    /**
     * Wood type bound to JEU, used by the fence gate and all four sign blocks.
     */
    public static final WoodType ESSENCE =
            WoodType.register(new WoodType("fentetia_karman:saule_de_pluie", JEU));

    public static final DeferredBlock<RotatedPillarBlock> BUCHE_ECORCEE = BLOCS.register(
            "buche_de_saule_ecorcee", () -> new RotatedPillarBlock(bois(MapColor.COLOR_LIGHT_GREEN)));
    public static final DeferredBlock<RotatedPillarBlock> BOIS_ECORCE = BLOCS.register(
            "bois_de_saule_ecorce", () -> new RotatedPillarBlock(bois(MapColor.COLOR_LIGHT_GREEN)));
    /**
     * Each BucheDeSaule gets the holder of its matching pillar block, BUCHE with BUCHE_ECORCEE and
     * BOIS with BOIS_ECORCE, and is grey on maps where those two are light green.
     */
    public static final DeferredBlock<BucheDeSaule> BUCHE = BLOCS.register(
            "buche_de_saule", () -> new BucheDeSaule(bois(MapColor.COLOR_GRAY), BUCHE_ECORCEE));
    public static final DeferredBlock<BucheDeSaule> BOIS = BLOCS.register(
            "bois_de_saule", () -> new BucheDeSaule(bois(MapColor.COLOR_GRAY), BOIS_ECORCE));
    public static final DeferredBlock<Block> PLANCHES = BLOCS.register(
            "planches_de_saule", () -> new Block(bois(MapColor.COLOR_LIGHT_GREEN)));
    /**
     * The stair copies PLANCHES' default state, so PLANCHES.get() runs inside this supplier and
     * needs the planks, declared earlier in the same register, to exist already.
     */
    public static final DeferredBlock<StairBlock> ESCALIER = BLOCS.register(
            "escalier_de_saule",
            () -> new StairBlock(PLANCHES.get().defaultBlockState(), bois(MapColor.COLOR_LIGHT_GREEN)));
    public static final DeferredBlock<SlabBlock> DALLE = BLOCS.register(
            "dalle_de_saule", () -> new SlabBlock(bois(MapColor.COLOR_LIGHT_GREEN)));
    public static final DeferredBlock<FenceBlock> BARRIERE = BLOCS.register(
            "barriere_de_saule", () -> new FenceBlock(bois(MapColor.COLOR_LIGHT_GREEN)));
    public static final DeferredBlock<FenceGateBlock> PORTILLON = BLOCS.register(
            "portillon_de_saule",
            () -> new FenceGateBlock(ESSENCE, bois(MapColor.COLOR_LIGHT_GREEN)));
    /**
     * strength(3.0F) replaces the 2.0/3.0 pair from bois with 3.0 for both hardness and blast
     * resistance; noOcclusion keeps the door from hiding neighbouring faces, and DESTROY makes
     * pistons break it instead of pushing it.
     */
    public static final DeferredBlock<DoorBlock> PORTE = BLOCS.register(
            "porte_de_saule",
            () -> new DoorBlock(JEU, bois(MapColor.COLOR_LIGHT_GREEN)
                    .strength(3.0F)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)));
    /**
     * Same hardness and occlusion change as the door, but with no push reaction set, so it keeps
     * the default.
     */
    public static final DeferredBlock<TrapDoorBlock> TRAPPE = BLOCS.register(
            "trappe_de_saule",
            () -> new TrapDoorBlock(JEU, bois(MapColor.COLOR_LIGHT_GREEN)
                    .strength(3.0F)
                    .noOcclusion()));
    /**
     * 30 is the number of ticks the button stays pressed, 1.5 seconds at 20 ticks per second;
     * strength(0.5F) sets both hardness and blast resistance to 0.5.
     */
    public static final DeferredBlock<ButtonBlock> BOUTON = BLOCS.register(
            "bouton_de_saule",
            () -> new ButtonBlock(JEU, 30, bois(MapColor.COLOR_LIGHT_GREEN)
                    .noCollission()
                    .strength(0.5F)));
    public static final DeferredBlock<PressurePlateBlock> PLAQUE = BLOCS.register(
            "plaque_de_saule",
            () -> new PressurePlateBlock(JEU, bois(MapColor.COLOR_LIGHT_GREEN)
                    .noCollission()
                    .strength(0.5F)));

    /**
     * Sign blocks build on signe(); the wall variants use dropsLike on the block declared just
     * above them, so their suppliers call get() on it and they drop what it drops.
     */
    public static final DeferredBlock<StandingSignBlock> PANNEAU =
            BLOCS.register("panneau_de_saule", () -> new StandingSignBlock(ESSENCE, signe()));
    public static final DeferredBlock<WallSignBlock> PANNEAU_MUR =
            BLOCS.register("panneau_mur_de_saule",
                    () -> new WallSignBlock(ESSENCE, signe().dropsLike(PANNEAU.get())));
    public static final DeferredBlock<CeilingHangingSignBlock> PANNEAU_SUSPENDU =
            BLOCS.register("panneau_suspendu_de_saule", () -> new CeilingHangingSignBlock(ESSENCE, signe()));
    public static final DeferredBlock<WallHangingSignBlock> PANNEAU_SUSPENDU_MUR =
            BLOCS.register("panneau_suspendu_mur_de_saule",
                    () -> new WallHangingSignBlock(ESSENCE, signe().dropsLike(PANNEAU_SUSPENDU.get())));

    public static final DeferredBlock<FeuillesDeSaule> FEUILLES = BLOCS.register(
            "feuilles_de_saule", () -> new FeuillesDeSaule(feuilles()));
    /**
     * Walk-through, broken instantly, replaceable so placing another block into its space
     * overwrites it, and destroyed rather than moved by pistons.
     */
    public static final DeferredBlock<RideauDeSaule> RIDEAU = BLOCS.register(
            "rideau_de_saule",
            () -> new RideauDeSaule(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GREEN)
                    .noCollission()
                    .instabreak()
                    .sound(SoundType.CAVE_VINES)
                    .replaceable()
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)));
    /**
     * randomTicks makes the block receive random ticks; like the curtain, it has no collision and
     * pistons destroy it.
     */
    public static final DeferredBlock<PousseDeSaule> POUSSE = BLOCS.register(
            "pousse_de_saule",
            () -> new PousseDeSaule(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollission()
                    .randomTicks()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * Each simple block item takes the id of its block, so these ids match the block ids above.
     */
    public static final DeferredItem<BlockItem> BUCHE_OBJET = OBJETS.registerSimpleBlockItem(BUCHE);
    public static final DeferredItem<BlockItem> BOIS_OBJET = OBJETS.registerSimpleBlockItem(BOIS);
    public static final DeferredItem<BlockItem> BUCHE_ECORCEE_OBJET = OBJETS.registerSimpleBlockItem(BUCHE_ECORCEE);
    public static final DeferredItem<BlockItem> BOIS_ECORCE_OBJET = OBJETS.registerSimpleBlockItem(BOIS_ECORCE);
    public static final DeferredItem<BlockItem> PLANCHES_OBJET = OBJETS.registerSimpleBlockItem(PLANCHES);
    public static final DeferredItem<BlockItem> ESCALIER_OBJET = OBJETS.registerSimpleBlockItem(ESCALIER);
    public static final DeferredItem<BlockItem> DALLE_OBJET = OBJETS.registerSimpleBlockItem(DALLE);
    public static final DeferredItem<BlockItem> BARRIERE_OBJET = OBJETS.registerSimpleBlockItem(BARRIERE);
    public static final DeferredItem<BlockItem> PORTILLON_OBJET = OBJETS.registerSimpleBlockItem(PORTILLON);
    public static final DeferredItem<BlockItem> PORTE_OBJET = OBJETS.registerSimpleBlockItem(PORTE);
    public static final DeferredItem<BlockItem> TRAPPE_OBJET = OBJETS.registerSimpleBlockItem(TRAPPE);
    public static final DeferredItem<BlockItem> BOUTON_OBJET = OBJETS.registerSimpleBlockItem(BOUTON);
    public static final DeferredItem<BlockItem> PLAQUE_OBJET = OBJETS.registerSimpleBlockItem(PLAQUE);
    /**
     * Sign items stack to 16; the plain SignItem constructor places the first block on floors and
     * the second on walls.
     */
    public static final DeferredItem<SignItem> PANNEAU_OBJET = OBJETS.register("panneau_de_saule",
            () -> new SignItem(new Item.Properties().stacksTo(16), PANNEAU.get(), PANNEAU_MUR.get()));
    /**
     * Direction.UP makes the first block the one placed against a ceiling, with the wall hanging
     * sign used on walls.
     */
    public static final DeferredItem<SignItem> PANNEAU_SUSPENDU_OBJET = OBJETS.register("panneau_suspendu_de_saule",
            () -> new SignItem(
                    new Item.Properties().stacksTo(16), PANNEAU_SUSPENDU.get(), PANNEAU_SUSPENDU_MUR.get(), Direction.UP));
    public static final DeferredItem<BlockItem> FEUILLES_OBJET = OBJETS.registerSimpleBlockItem(FEUILLES);
    public static final DeferredItem<BlockItem> RIDEAU_OBJET = OBJETS.registerSimpleBlockItem(RIDEAU);
    public static final DeferredItem<BlockItem> POUSSE_OBJET = OBJETS.registerSimpleBlockItem(POUSSE);

    /**
     * Both boat types share a hitbox 1.375 wide and 0.5625 high and are tracked by clients within
     * 10 chunks; the build id repeats the registry name.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BateauDeSaule>> BATEAU_TYPE =
            ENTITES.register("bateau_de_saule",
                    () -> EntityType.Builder.<BateauDeSaule>of(BateauDeSaule::new, MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build("bateau_de_saule"));
    public static final DeferredHolder<EntityType<?>, EntityType<BateauCoffreDeSaule>> BATEAU_COFFRE_TYPE =
            ENTITES.register("bateau_coffre_de_saule",
                    () -> EntityType.Builder.<BateauCoffreDeSaule>of(BateauCoffreDeSaule::new, MobCategory.MISC)
                            .sized(1.375F, 0.5625F)
                            .clientTrackingRange(10)
                            .build("bateau_coffre_de_saule"));
    /**
     * Boat items hold one per stack and resolve their entity type with get() inside the supplier,
     * so the entity type registry must be filled before items are built.
     */
    public static final DeferredItem<BateauDesNuesItem> BATEAU =
            OBJETS.register("bateau_de_saule",
                    () -> new BateauDesNuesItem(new Item.Properties().stacksTo(1), BATEAU_TYPE.get()));
    public static final DeferredItem<BateauDesNuesItem> BATEAU_COFFRE =
            OBJETS.register("bateau_coffre_de_saule",
                    () -> new BateauDesNuesItem(new Item.Properties().stacksTo(1), BATEAU_COFFRE_TYPE.get()));

    /**
     * Only static holders and helpers; never instantiated.
     */
    private BoisDeSaule() {
    }

    /** Ajoute les objets du bois de saule à l'onglet créatif. */
    public static void ajouter(CreativeModeTab.Output sortie) {
        // Entries appear in the tab in this call order; every get() needs its item already
        // registered, so call this only after registration.
        sortie.accept(BUCHE_OBJET.get());
        sortie.accept(BOIS_OBJET.get());
        sortie.accept(BUCHE_ECORCEE_OBJET.get());
        sortie.accept(BOIS_ECORCE_OBJET.get());
        sortie.accept(PLANCHES_OBJET.get());
        sortie.accept(ESCALIER_OBJET.get());
        sortie.accept(DALLE_OBJET.get());
        sortie.accept(BARRIERE_OBJET.get());
        sortie.accept(PORTILLON_OBJET.get());
        sortie.accept(PORTE_OBJET.get());
        sortie.accept(TRAPPE_OBJET.get());
        sortie.accept(BOUTON_OBJET.get());
        sortie.accept(PLAQUE_OBJET.get());
        sortie.accept(PANNEAU_OBJET.get());
        sortie.accept(PANNEAU_SUSPENDU_OBJET.get());
        sortie.accept(FEUILLES_OBJET.get());
        sortie.accept(RIDEAU_OBJET.get());
        sortie.accept(POUSSE_OBJET.get());
        sortie.accept(BATEAU.get());
        sortie.accept(BATEAU_COFFRE.get());
    }

    /** Rattache les panneaux de saule aux types d'entités de bloc des panneaux. */
    public static void entites(BlockEntityTypeAddBlocksEvent evenement) {
        // Adds the standing and wall signs to the vanilla SIGN block entity type's valid blocks,
        // and the hanging pair to HANGING_SIGN, so those types accept these blocks.
        evenement.modify(BlockEntityType.SIGN, PANNEAU.get(), PANNEAU_MUR.get());
        evenement.modify(
                BlockEntityType.HANGING_SIGN, PANNEAU_SUSPENDU.get(), PANNEAU_SUSPENDU_MUR.get());
    }

    /**
     * Returns a new builder on each call, so callers can chain overrides without affecting other
     * blocks; 2.0 hardness, 3.0 blast resistance, wood sounds, and lava can set it on fire.
     */
    private static BlockBehaviour.Properties bois(MapColor couleur) {
        return BlockBehaviour.Properties.of()
                .mapColor(couleur)
                .strength(2.0F, 3.0F)
                .sound(SoundType.WOOD)
                .ignitedByLava();
    }

    private static BlockBehaviour.Properties signe() {
        // Starts from the light-green wood properties, then strength(1.0F) overrides both values
        // to 1.0; forceSolidOn makes the block count as solid even though it has no collision.
        return bois(MapColor.COLOR_LIGHT_GREEN).noCollission().strength(1.0F).forceSolidOn();
    }

    /**
     * Leaf properties are built separately from bois: weak at 0.2, randomly ticked, and drawn
     * without occlusion.
     */
    private static BlockBehaviour.Properties feuilles() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_LIGHT_GREEN)
                .strength(0.2F)
                .randomTicks()
                .sound(SoundType.AZALEA_LEAVES)
                .noOcclusion()
                .isSuffocating((état, niveau, position) -> false)
                .isViewBlocking((état, niveau, position) -> false)
                .ignitedByLava()
                .pushReaction(PushReaction.DESTROY);
    }
}
