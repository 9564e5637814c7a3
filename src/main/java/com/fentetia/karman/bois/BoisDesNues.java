/*
 * Declares two wood families under the "fentetia_karman" namespace: a hard wood ("des Nues") and a
 * soft root ("racine"). For each it sets up blocks, block items, sign items and boats, plus palm
 * leaves and a sapling for the hard wood. The block, item and entity-type entries are added to
 * three NeoForge deferred registers, and their suppliers run only when those registers fire. The
 * set types and wood types, by contrast, are registered as soon as the class initializes. Several
 * suppliers call get() on entries declared above them, so declaration order matters. `ajouter`
 * fills a creative tab and `entites` attaches the eight sign blocks to the vanilla sign block
 * entity types; both resolve holders and so need registration to be finished first.
 */
package com.fentetia.karman.bois;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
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

/** Déclarations du bois des Nues et de la racine des Nues : blocs, objets et barques. */
public final class BoisDesNues {
    /**
     * NeoForge fires the block registry before the item registry, so item suppliers below can call
     * get() on blocks from this register.
     */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");
    /**
     * Entity types have no dedicated register helper, so this uses the generic form keyed by
     * Registries.ENTITY_TYPE.
     */
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");

    /** Le « jeu » des Nues : ce qui réagit au redstone (portes, trappes, boutons, plaques). */
    public static final BlockSetType JEU =
            BlockSetType.register(new BlockSetType("fentetia_karman:des_nues"));
    /** L'« essence » des Nues : le son des barrières, portillons et panneaux. */
    public static final WoodType ESSENCE = WoodType.register(new WoodType("fentetia_karman:des_nues",
            JEU, SoundType.CHERRY_WOOD, SoundType.CHERRY_WOOD_HANGING_SIGN,
            SoundEvents.CHERRY_WOOD_FENCE_GATE_CLOSE, SoundEvents.CHERRY_WOOD_FENCE_GATE_OPEN));

    // --- Racine des Nues : son propre jeu et sa propre essence. ---
    public static final BlockSetType JEU_RACINE =
            BlockSetType.register(new BlockSetType("fentetia_karman:racine"));
    /**
     * The root family gets its own set type and wood type with a separate id, so its doors, gates
     * and signs are distinct from the hard wood's, though they reuse the same cherry sounds.
     */
    public static final WoodType ESSENCE_RACINE = WoodType.register(new WoodType("fentetia_karman:racine",
            JEU_RACINE, SoundType.CHERRY_WOOD, SoundType.CHERRY_WOOD_HANGING_SIGN,
            SoundEvents.CHERRY_WOOD_FENCE_GATE_CLOSE, SoundEvents.CHERRY_WOOD_FENCE_GATE_OPEN));

    // --- La bûche et la racine : des piliers orientables. ---
    public static final DeferredBlock<RotatedPillarBlock> BUCHE = BLOCS.register("buche_des_nues",
            () -> new RotatedPillarBlock(bois()));
    /**
     * Unlike BUCHE, which uses bois(), the root log uses racine(): strength 1 and no correct-tool
     * requirement for drops.
     */
    public static final DeferredBlock<RotatedPillarBlock> RACINE = BLOCS.register("racine_des_nues",
            () -> new RotatedPillarBlock(racine()));

    // --- Dérivés de la racine. ---
    public static final DeferredBlock<Block> PLANCHES_RACINE = BLOCS.register("planches_de_racine",
            () -> new Block(racine()));
    /**
     * The supplier reads PLANCHES_RACINE.get(), so the planks entry must already be bound when
     * this runs; entries register in declaration order, so keep the planks above every stair, slab
     * or sign that depends on them.
     */
    public static final DeferredBlock<StairBlock> ESCALIER_RACINE = BLOCS.register("escalier_de_racine",
            () -> new StairBlock(PLANCHES_RACINE.get().defaultBlockState(), racine()));
    public static final DeferredBlock<SlabBlock> DALLE_RACINE = BLOCS.register("dalle_de_racine",
            () -> new SlabBlock(racine()));
    public static final DeferredBlock<FenceBlock> BARRIERE_RACINE = BLOCS.register("barriere_de_racine",
            () -> new FenceBlock(racine()));
    /**
     * The gate takes the wood type, which supplies its open and close sounds.
     */
    public static final DeferredBlock<FenceGateBlock> PORTILLON_RACINE = BLOCS.register("portillon_de_racine",
            () -> new FenceGateBlock(ESSENCE_RACINE, racine()));
    /**
     * noOcclusion lets neighbouring faces render through the door's gaps, and PushReaction.DESTROY
     * makes a piston break the door rather than move one half of it.
     */
    public static final DeferredBlock<DoorBlock> PORTE_RACINE = BLOCS.register("porte_de_racine",
            () -> new DoorBlock(JEU_RACINE, racine().noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final DeferredBlock<TrapDoorBlock> TRAPPE_RACINE = BLOCS.register("trappe_de_racine",
            () -> new TrapDoorBlock(JEU_RACINE, racine().noOcclusion().pushReaction(PushReaction.DESTROY)));
    /**
     * 30 is the press duration in ticks, i.e. 1.5 seconds at 20 ticks per second; this button
     * keeps racine()'s strength of 1.
     */
    public static final DeferredBlock<ButtonBlock> BOUTON_RACINE = BLOCS.register("bouton_de_racine",
            () -> new ButtonBlock(JEU_RACINE, 30, racine().noCollission()));
    /**
     * The root plate has no strength override either, so it breaks as fast as the root planks.
     */
    public static final DeferredBlock<PressurePlateBlock> PLAQUE_RACINE = BLOCS.register("plaque_de_racine",
            () -> new PressurePlateBlock(JEU_RACINE, racine().noCollission()));
    public static final DeferredBlock<StandingSignBlock> PANNEAU_RACINE = BLOCS.register("panneau_de_racine",
            () -> new StandingSignBlock(ESSENCE_RACINE, signeRacine()));
    /**
     * dropsLike makes the wall sign use the standing sign's loot, so both variants drop one item;
     * it calls PANNEAU_RACINE.get(), hence the standing sign must be declared first.
     */
    public static final DeferredBlock<WallSignBlock> PANNEAU_MUR_RACINE = BLOCS.register("panneau_mur_de_racine",
            () -> new WallSignBlock(ESSENCE_RACINE, signeRacine().dropsLike(PANNEAU_RACINE.get())));
    /**
     * Ceiling variant of the root hanging sign; the wall variant below copies its drops.
     */
    public static final DeferredBlock<CeilingHangingSignBlock> PANNEAU_SUSPENDU_RACINE =
            BLOCS.register("panneau_suspendu_de_racine",
                    () -> new CeilingHangingSignBlock(ESSENCE_RACINE, signeRacine()));
    /**
     * Same drop sharing as the wall sign, relying on PANNEAU_SUSPENDU_RACINE being registered
     * earlier.
     */
    public static final DeferredBlock<WallHangingSignBlock> PANNEAU_SUSPENDU_MUR_RACINE =
            BLOCS.register("panneau_suspendu_mur_de_racine",
                    () -> new WallHangingSignBlock(ESSENCE_RACINE, signeRacine().dropsLike(PANNEAU_SUSPENDU_RACINE.get())));

    // --- Les planches des Nues et leurs dérivés. ---
    public static final DeferredBlock<Block> PLANCHES = BLOCS.register("planches_des_nues",
            () -> new Block(bois()));
    /**
     * Stairs take the planks' default state as their model and behaviour base, so PLANCHES must
     * stay declared above.
     */
    public static final DeferredBlock<StairBlock> ESCALIER = BLOCS.register("escalier_des_nues",
            () -> new StairBlock(PLANCHES.get().defaultBlockState(), bois()));
    /**
     * Slab with the hard wood's full properties: destroy time 12, resistance 6, correct tool
     * required.
     */
    public static final DeferredBlock<SlabBlock> DALLE = BLOCS.register("dalle_des_nues",
            () -> new SlabBlock(bois()));
    /**
     * Fence with the same hard-wood properties as the planks.
     */
    public static final DeferredBlock<FenceBlock> BARRIERE = BLOCS.register("barriere_des_nues",
            () -> new FenceBlock(bois()));
    /**
     * Gate sounds come from ESSENCE, the hard wood's wood type.
     */
    public static final DeferredBlock<FenceGateBlock> PORTILLON = BLOCS.register("portillon_des_nues",
            () -> new FenceGateBlock(ESSENCE, bois()));
    /**
     * Same occlusion and piston rules as the root door, but with bois() hardness.
     */
    public static final DeferredBlock<DoorBlock> PORTE = BLOCS.register("porte_des_nues",
            () -> new DoorBlock(JEU, bois().noOcclusion().pushReaction(PushReaction.DESTROY)));
    /**
     * Trapdoor with the same occlusion and piston rules as the door.
     */
    public static final DeferredBlock<TrapDoorBlock> TRAPPE = BLOCS.register("trappe_des_nues",
            () -> new TrapDoorBlock(JEU, bois().noOcclusion().pushReaction(PushReaction.DESTROY)));
    /**
     * strength(0.5F) replaces bois()'s 12 and 6, so the button breaks quickly;
     * requiresCorrectToolForDrops is still inherited from bois().
     */
    public static final DeferredBlock<ButtonBlock> BOUTON = BLOCS.register("bouton_des_nues",
            () -> new ButtonBlock(JEU, 30, bois().noCollission().strength(0.5F)));
    /**
     * Same 0.5 override as the button, applied to the plate.
     */
    public static final DeferredBlock<PressurePlateBlock> PLAQUE = BLOCS.register("plaque_des_nues",
            () -> new PressurePlateBlock(JEU, bois().noCollission().strength(0.5F)));
    /**
     * signe() lowers the hard wood's strength to 1 for every sign variant of this family.
     */
    public static final DeferredBlock<StandingSignBlock> PANNEAU =
            BLOCS.register("panneau_des_nues", () -> new StandingSignBlock(ESSENCE, signe()));
    /**
     * Drops like PANNEAU; the get() call needs PANNEAU to be registered first.
     */
    public static final DeferredBlock<WallSignBlock> PANNEAU_MUR = BLOCS.register("panneau_mur_des_nues",
            () -> new WallSignBlock(ESSENCE, signe().dropsLike(PANNEAU.get())));
    /**
     * Ceiling hanging sign of the hard wood; its wall variant copies its drops.
     */
    public static final DeferredBlock<CeilingHangingSignBlock> PANNEAU_SUSPENDU =
            BLOCS.register("panneau_suspendu_des_nues",
                    () -> new CeilingHangingSignBlock(ESSENCE, signe()));
    /**
     * Shares the ceiling hanging sign's loot, so the two variants give one item.
     */
    public static final DeferredBlock<WallHangingSignBlock> PANNEAU_SUSPENDU_MUR =
            BLOCS.register("panneau_suspendu_mur_des_nues",
                    () -> new WallHangingSignBlock(ESSENCE, signe().dropsLike(PANNEAU_SUSPENDU.get())));

    // Feuilles & pousse de palmier.
    public static final DeferredBlock<FeuillesDePalmier> FEUILLES = BLOCS.register("feuilles_des_nues",
            () -> new FeuillesDePalmier(feuilles()));
    /**
     * The sapling is built with pousse(): no collision, instant break, random ticks.
     */
    public static final DeferredBlock<PousseDePalmier> POUSSE = BLOCS.register("pousse_des_nues",
            () -> new PousseDePalmier(pousse()));

    // --- Les objets. ---
    public static final DeferredItem<BlockItem> BUCHE_OBJET = OBJETS.registerSimpleBlockItem(BUCHE);
    // Racine + ses dérivés.
    public static final DeferredItem<BlockItem> RACINE_OBJET = OBJETS.registerSimpleBlockItem(RACINE);
    /**
     * registerSimpleBlockItem names each item after its block, so block and item ids match one to
     * one.
     */
    public static final DeferredItem<BlockItem> PLANCHES_RACINE_OBJET = OBJETS.registerSimpleBlockItem(PLANCHES_RACINE);
    public static final DeferredItem<BlockItem> ESCALIER_RACINE_OBJET = OBJETS.registerSimpleBlockItem(ESCALIER_RACINE);
    public static final DeferredItem<BlockItem> DALLE_RACINE_OBJET = OBJETS.registerSimpleBlockItem(DALLE_RACINE);
    public static final DeferredItem<BlockItem> BARRIERE_RACINE_OBJET = OBJETS.registerSimpleBlockItem(BARRIERE_RACINE);
    public static final DeferredItem<BlockItem> PORTILLON_RACINE_OBJET = OBJETS.registerSimpleBlockItem(PORTILLON_RACINE);
    public static final DeferredItem<BlockItem> PORTE_RACINE_OBJET = OBJETS.registerSimpleBlockItem(PORTE_RACINE);
    public static final DeferredItem<BlockItem> TRAPPE_RACINE_OBJET = OBJETS.registerSimpleBlockItem(TRAPPE_RACINE);
    public static final DeferredItem<BlockItem> BOUTON_RACINE_OBJET = OBJETS.registerSimpleBlockItem(BOUTON_RACINE);
    public static final DeferredItem<BlockItem> PLAQUE_RACINE_OBJET = OBJETS.registerSimpleBlockItem(PLAQUE_RACINE);
    /**
     * Sign items are registered by name explicitly; the name matches the standing block's id.
     * Stacks cap at 16, and the item holds both the standing and the wall block so that placement
     * can pick one.
     */
    public static final DeferredItem<SignItem> PANNEAU_RACINE_OBJET = OBJETS.register("panneau_de_racine",
            () -> new SignItem(new Item.Properties().stacksTo(16), PANNEAU_RACINE.get(), PANNEAU_MUR_RACINE.get()));
    /**
     * Direction.UP is the attachment side the item uses to choose between the ceiling and the wall
     * hanging-sign blocks, as vanilla hanging-sign items do.
     */
    public static final DeferredItem<SignItem> PANNEAU_SUSPENDU_RACINE_OBJET = OBJETS.register("panneau_suspendu_de_racine",
            () -> new SignItem(new Item.Properties().stacksTo(16), PANNEAU_SUSPENDU_RACINE.get(),
                    PANNEAU_SUSPENDU_MUR_RACINE.get(), Direction.UP));
    // Planches des Nues + leurs dérivés.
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
     * Same pattern as the root sign item, pairing PANNEAU with PANNEAU_MUR.
     */
    public static final DeferredItem<SignItem> PANNEAU_OBJET = OBJETS.register("panneau_des_nues",
            () -> new SignItem(new Item.Properties().stacksTo(16), PANNEAU.get(), PANNEAU_MUR.get()));
    /**
     * Hanging sign item for the hard wood, choosing between the ceiling and wall variants.
     */
    public static final DeferredItem<SignItem> PANNEAU_SUSPENDU_OBJET = OBJETS.register("panneau_suspendu_des_nues",
            () -> new SignItem(new Item.Properties().stacksTo(16), PANNEAU_SUSPENDU.get(),
                    PANNEAU_SUSPENDU_MUR.get(), Direction.UP));
    /**
     * Leaves and sapling get plain block items like the planks.
     */
    public static final DeferredItem<BlockItem> FEUILLES_OBJET = OBJETS.registerSimpleBlockItem(FEUILLES);
    public static final DeferredItem<BlockItem> POUSSE_OBJET = OBJETS.registerSimpleBlockItem(POUSSE);

    // --- Barques des Nues, sans et avec coffre. ---
    public static final DeferredHolder<EntityType<?>, EntityType<BateauDesNues>> BATEAU_TYPE =
            ENTITES.register("bateau_des_nues", () -> EntityType.Builder
                    .<BateauDesNues>of(BateauDesNues::new, MobCategory.MISC)
                    .sized(1.375F, 0.5625F).clientTrackingRange(10)
                    .build("bateau_des_nues"));
    /**
     * The item is built from properties only; each boat stacks to 1.
     */
    public static final DeferredItem<BateauDesNuesItem> BATEAU = OBJETS.register("bateau_des_nues",
            () -> new BateauDesNuesItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<EntityType<?>, EntityType<BateauCoffreDesNues>> BATEAU_COFFRE_TYPE =
            ENTITES.register("bateau_coffre_des_nues", () -> EntityType.Builder
                    .<BateauCoffreDesNues>of(BateauCoffreDesNues::new, MobCategory.MISC)
                    .sized(1.375F, 0.5625F).clientTrackingRange(10)
                    .build("bateau_coffre_des_nues"));
    /**
     * Passes true as an extra argument, unlike the plain hard-wood boat item above.
     */
    public static final DeferredItem<BateauDesNuesItem> BATEAU_COFFRE = OBJETS.register("bateau_coffre_des_nues",
            () -> new BateauDesNuesItem(new Item.Properties().stacksTo(1), true));

    // Les mêmes barques, en racine.
    public static final DeferredHolder<EntityType<?>, EntityType<BateauDeRacine>> BATEAU_RACINE_TYPE =
            ENTITES.register("bateau_de_racine", () -> EntityType.Builder
                    .<BateauDeRacine>of(BateauDeRacine::new, MobCategory.MISC)
                    .sized(1.375F, 0.5625F).clientTrackingRange(10)
                    .build("bateau_de_racine"));
    /**
     * The root boat items pass the resolved entity type directly, so BATEAU_RACINE_TYPE must be
     * bound when this supplier runs.
     */
    public static final DeferredItem<BateauDesNuesItem> BATEAU_RACINE = OBJETS.register("bateau_de_racine",
            () -> new BateauDesNuesItem(new Item.Properties().stacksTo(1), BATEAU_RACINE_TYPE.get()));
    /**
     * All four boat types share the same 1.375 × 0.5625 hitbox and a client tracking range of 10,
     * and each passes its own id to build().
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BateauCoffreDeRacine>> BATEAU_COFFRE_RACINE_TYPE =
            ENTITES.register("bateau_coffre_de_racine", () -> EntityType.Builder
                    .<BateauCoffreDeRacine>of(BateauCoffreDeRacine::new, MobCategory.MISC)
                    .sized(1.375F, 0.5625F).clientTrackingRange(10)
                    .build("bateau_coffre_de_racine"));
    /**
     * Passes BATEAU_COFFRE_RACINE_TYPE.get() in the same way as the root boat item.
     */
    public static final DeferredItem<BateauDesNuesItem> BATEAU_COFFRE_RACINE = OBJETS.register("bateau_coffre_de_racine",
            () -> new BateauDesNuesItem(new Item.Properties().stacksTo(1), BATEAU_COFFRE_RACINE_TYPE.get()));

    /**
     * Holds only static entries and is never instantiated.
     */
    private BoisDesNues() {}

    /** Remplit l'onglet créatif. */
    public static void ajouter(CreativeModeTab.Output sortie) {
        // La bûche, puis la racine et ses dérivés, puis les planches des Nues et le reste.
        sortie.accept(BUCHE_OBJET.get());
        // Tab order is exactly the order of these accept calls; every get() here fails unless the
        // registers have already fired.
        sortie.accept(RACINE_OBJET.get());
        sortie.accept(PLANCHES_RACINE_OBJET.get());
        sortie.accept(ESCALIER_RACINE_OBJET.get());
        sortie.accept(DALLE_RACINE_OBJET.get());
        sortie.accept(BARRIERE_RACINE_OBJET.get());
        sortie.accept(PORTILLON_RACINE_OBJET.get());
        sortie.accept(PORTE_RACINE_OBJET.get());
        sortie.accept(TRAPPE_RACINE_OBJET.get());
        sortie.accept(BOUTON_RACINE_OBJET.get());
        sortie.accept(PLAQUE_RACINE_OBJET.get());
        sortie.accept(PANNEAU_RACINE_OBJET.get());
        sortie.accept(PANNEAU_SUSPENDU_RACINE_OBJET.get());
        // The root boats sit with the root family, whereas the hard-wood boats come last, after
        // the leaves and sapling.
        sortie.accept(BATEAU_RACINE.get());
        sortie.accept(BATEAU_COFFRE_RACINE.get());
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
        sortie.accept(POUSSE_OBJET.get());
        sortie.accept(BATEAU.get());
        sortie.accept(BATEAU_COFFRE.get());
    }

    /** Ajoute nos panneaux aux types d'entité de bloc des panneaux et panneaux suspendus. */
    public static void entites(BlockEntityTypeAddBlocksEvent event) {
        // Sign block entity types accept only blocks on their valid list; without these additions
        // no sign block entity would attach to these blocks, so their text could not be stored.
        event.modify(BlockEntityType.SIGN,
                PANNEAU.get(), PANNEAU_MUR.get(), PANNEAU_RACINE.get(), PANNEAU_MUR_RACINE.get());
        // Hanging signs use a separate block entity type, so their four blocks are added to
        // HANGING_SIGN rather than SIGN.
        event.modify(BlockEntityType.HANGING_SIGN,
                PANNEAU_SUSPENDU.get(), PANNEAU_SUSPENDU_MUR.get(),
                PANNEAU_SUSPENDU_RACINE.get(), PANNEAU_SUSPENDU_MUR_RACINE.get());
    }

    /** Le bois des Nues : dur, inflammable par la lave, et ne se récolte qu'avec le bon outil. */
    private static BlockBehaviour.Properties bois() {
        // The call strength(12, 6) sets destroy time to 12 (six times vanilla planks' 2) and
        // explosion resistance to 6. requiresCorrectToolForDrops means breaking by hand yields
        // nothing.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.SAND).strength(12.0F, 6.0F)
                .sound(SoundType.CHERRY_WOOD).ignitedByLava().requiresCorrectToolForDrops();
    }

    /** La racine des Nues : bien plus tendre que le bois, et se récolte sans outil. */
    private static BlockBehaviour.Properties racine() {
        // With one argument, strength(1.0F) sets both destroy time and resistance to 1. Because no
        // tool requirement is set, the root drops even when broken by hand.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.SAND).strength(1.0F)
                .sound(SoundType.CHERRY_WOOD).ignitedByLava();
    }

    /**
     * Hard-wood sign properties: no collision, strength 1 instead of 12 and 6, forced solid.
     */
    private static BlockBehaviour.Properties signe() {
        // strength(1.0F) overrides bois()'s 12 and 6. forceSolidOn keeps the state reported as
        // solid despite noCollission, as vanilla signs do. The tool requirement from bois() is
        // kept.
        return bois().noCollission().strength(1.0F).forceSolidOn();
    }

    /**
     * Root sign properties: no collision, forced solid, otherwise as racine().
     */
    private static BlockBehaviour.Properties signeRacine() {
        // No strength override is needed, since racine() is already at 1.
        return racine().noCollission().forceSolidOn();
    }

    /** Les feuilles : n'étouffent pas et ne bloquent pas la vue. */
    private static BlockBehaviour.Properties feuilles() {
        // A strength of 0.2 matches vanilla leaves. randomTicks enables random tick callbacks on
        // FeuillesDePalmier, and DESTROY makes pistons break the leaves instead of pushing them.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_CYAN)
                .strength(0.2F).randomTicks()
                .sound(SoundType.AZALEA_LEAVES).noOcclusion()
                .isSuffocating((etat, niveau, pos) -> false)
                .isViewBlocking((etat, niveau, pos) -> false)
                .ignitedByLava()
                .pushReaction(PushReaction.DESTROY);
    }

    /** La pousse : sans collision, cassée d'un coup, avec des ticks aléatoires. */
    private static BlockBehaviour.Properties pousse() {
        // instabreak sets destroy time to 0, and PushReaction.DESTROY makes pistons break the
        // sapling instead of moving it.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_CYAN)
                .noCollission().randomTicks().instabreak()
                .sound(SoundType.GRASS)
                .pushReaction(PushReaction.DESTROY);
    }
}
