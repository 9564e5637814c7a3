package com.fentetia.karman.teinture;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.coquillage.PoudreDeCoquillage;
import com.fentetia.karman.coquillage.RecetteDePoudre;
import com.fentetia.karman.nuage.NuageColoreBlock;
import com.fentetia.karman.nuage.NuageSons;
import com.fentetia.karman.nuage.NuagesDeColorant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Les blocs teints par les poudres de coquillage : un jeu de blocs et d'objets par teinte.
 */
public final class Teintures {

    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");
    /** Le serialiseur de la combinaison de teinture de poudre, enregistre ici. */
    public static final DeferredRegister<RecipeSerializer<?>> RECETTES =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "fentetia_karman");
    /**
     * Serializer for the powder dye combination; the recipe itself is built by RecetteDePoudre's
     * constructor.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RecetteDePoudre>> TEINTURE =
            RECETTES.register("teinture_de_poudre", () -> new SimpleCraftingRecipeSerializer<>(RecetteDePoudre::new));

    /**
     * One set per shell tint, in the order Coquillages.teintes() gives; the creative tab and the
     * block-entity arrays keep that order.
     */
    public static final List<Jeu> JEUX;
    /**
     * Filled in the static initializer while the sets are built, so de and parId work before lier
     * runs.
     */
    private static final Map<String, Jeu> PAR_ID = new HashMap<>();
    /**
     * Identity maps, since each Item is one registered instance; lier fills this one and JEU_DE,
     * not the static initializer.
     */
    private static final Map<Item, Famille> NOS = new IdentityHashMap<>();
    private static final Map<Item, Jeu> JEU_DE = new IdentityHashMap<>();
    /**
     * Pairs of deferred items and families kept until lier can resolve the items; reading them
     * while registering would be too early.
     */
    private static final List<Lien> OBJET_FAMILLE = new ArrayList<>();
    /**
     * Standing and wall banners for every tint, two entries per set, added to the vanilla banner
     * block-entity type.
     */
    private static final List<DeferredBlock<? extends Block>> BANNIERES = new ArrayList<>();
    /** Vrai une fois les tables liees, pour ne les remplir qu'une seule fois. */
    private static boolean lie;
    static {
        // Every block and item must reach the deferred registers here, before those registers
        // fire, so all tints are registered when the class loads.
        JEUX = new ArrayList<>();
        for (Coquillages.Teinte teinte : Coquillages.teintes()) {
            JEUX.add(jeu(teinte.id(), teinte.carte()));
        }
        // Called after the sets exist, so the cloud code can look them up.
        NuagesDeColorant.enregistrer();
    }

    private Teintures() {}

    /** Le jeu dont une poudre repand justement la teinte. */
    public static Jeu de(PoudreDeCoquillage poudre) {
        // Looked up by the tint id; null when the powder names a tint with no set.
        return PAR_ID.get(poudre.teinte());
    }

    /** Le jeu nomme, ou {@code null}. */
    public static Jeu parId(String id) {
        return PAR_ID.get(id);
    }

    /** Le jeu auquel appartient un objet, ou {@code null}. */
    public static Jeu jeuDe(Item item) {
        // Binds lazily on the first call, so it must run after the items are registered; an
        // earlier call would resolve deferred items too soon.
        lier();
        return JEU_DE.get(item);
    }

    /** La famille d'une piece teintee, ou {@code null} si l'objet n'est pas de Karman. */
    public static Famille famille(Item item) {
        lier();
        return NOS.get(item);
    }

    /** Place chaque piece teintee dans l'onglet creatif, teinte par teinte. */
    public static void ajouter(CreativeModeTab.Output sortie) {
        // Fixed order within each tint, and tints follow JEUX order.
        for (Jeu jeu : JEUX) {
            sortie.accept(jeu.nuageObjet);
            sortie.accept(jeu.laineObjet);
            sortie.accept(jeu.tapisObjet);
            sortie.accept(jeu.terreObjet);
            sortie.accept(jeu.emailObjet);
            sortie.accept(jeu.betonObjet);
            sortie.accept(jeu.poudreBetonObjet);
            sortie.accept(jeu.verreObjet);
            sortie.accept(jeu.vitreObjet);
            sortie.accept(jeu.bougieObjet);
            sortie.accept(jeu.litObjet);
            sortie.accept(jeu.banniereObjet);
            sortie.accept(jeu.shulkerObjet);
        }
    }

    /** Enregistre la totalite des blocs d'une teinte et de leurs objets. */
    private static Jeu jeu(String id, MapColor carte) {
        DeferredBlock<NuageColoreBlock> nuage =
                BLOCS.register("nuage_" + id, () -> new NuageColoreBlock(nuage(carte)));
        DeferredBlock<Block> laine =
                BLOCS.register("laine_" + id, () -> new Block(laine(carte)));
        // Le tapis reprend les reglages de la laine, en plus fragile.
        DeferredBlock<TapisDeCoquillage>tapis =
                BLOCS.register("tapis_" + id, () -> new TapisDeCoquillage(tapis(carte)));
        DeferredBlock<Block> terre =
                BLOCS.register("terre_cuite_" + id, () -> new Block(terre(carte)));
        // L'email reprend les reglages de la terre cuite, en plus dur.
        DeferredBlock<EmailDeCoquillage> email =
                BLOCS.register("email_" + id, () -> new EmailDeCoquillage(terre(carte).strength(1.4F)));
        DeferredBlock<Block> beton =
                BLOCS.register("beton_" + id, () -> new Block(beton(carte)));
        // La poudre recoit son beton frere.
        DeferredBlock<PoudreDeBetonDeCoquillage> poudreBeton =
                BLOCS.register("beton_poudre_" + id,
                        () -> new PoudreDeBetonDeCoquillage(beton.get(), poudreBeton(carte)));
        DeferredBlock<VerreDeCoquillage> verre =
                BLOCS.register("verre_" + id, () -> new VerreDeCoquillage(verre(carte)));
        // La vitre repete les reglages du verre mais se connecte en panneau, comme la vitre vanilla.
        DeferredBlock<VitreDeCoquillage> vitre =
                BLOCS.register("vitre_" + id, () -> new VitreDeCoquillage(verre(carte)));
        DeferredBlock<BougieDeCoquillage> bougie =
                BLOCS.register("bougie_" + id, () -> new BougieDeCoquillage(bougie()));
        DeferredBlock<LitDeCoquillage> lit =
                BLOCS.register("lit_" + id, () -> new LitDeCoquillage(id, lit()));
        // La banniere et la boite de shulker recoivent la couleur de la teinte.
        int couleur = CouleursDeCoquillage.de(id);
        DeferredBlock<BanniereDeCoquillage> banniere =
                BLOCS.register("banniere_" + id, () -> new BanniereDeCoquillage(id, couleur, banniere(carte)));
        DeferredBlock<BanniereMurDeCoquillage> mur =
                BLOCS.register("banniere_mur_" + id,
                        () -> new BanniereMurDeCoquillage(id, couleur, banniere(carte).dropsLike(banniere.get())));
        BANNIERES.add(banniere);
        BANNIERES.add(mur);
        // L'objet de banniere pose la banniere debout ou sa variante murale, comme la banniere vanilla.
        DeferredItem<BannerItem> banniereObjet = OBJETS.register("banniere_" + id,
                () -> new BannerItem(banniere.get(), mur.get(), new Item.Properties()
                        .stacksTo(16)
                        .component(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY)));
        DeferredBlock<BoiteDeShulkerDeCoquillage> shulker =
                BLOCS.register("shulker_" + id, () -> new BoiteDeShulkerDeCoquillage(id, couleur, shulker(carte)));
        // L'objet de boite ne s'empile pas et porte un contenu vide.
        DeferredItem<BlockItem> shulkerObjet = OBJETS.registerSimpleBlockItem(shulker,
                new Item.Properties().stacksTo(1).component(DataComponents.CONTAINER, ItemContainerContents.EMPTY));

        Jeu jeu = new Jeu(id,
                nuage, objet(nuage),
                laine, objet(laine),
                tapis, objet(tapis),
                terre, objet(terre),
                email, objet(email),
                beton, objet(beton),
                poudreBeton, objet(poudreBeton),
                verre, objet(verre),
                vitre, objet(vitre),
                bougie, objet(bougie),
                lit, objet(lit),
                banniereObjet,
                shulker, shulkerObjet);
        // Cloud and banner blocks get no family, so famille returns null for the cloud item; the
        // banner is reached only through its item.
        PAR_ID.put(id, jeu);
        noter(jeu.laineObjet, Famille.LAINE);
        noter(jeu.tapisObjet, Famille.TAPIS);
        noter(jeu.terreObjet, Famille.TERRE);
        noter(jeu.emailObjet, Famille.EMAIL);
        noter(jeu.betonObjet, Famille.BETON);
        noter(jeu.poudreBetonObjet, Famille.POUDRE_BETON);
        noter(jeu.verreObjet, Famille.VERRE);
        noter(jeu.vitreObjet, Famille.VITRE);
        noter(jeu.bougieObjet, Famille.BOUGIE);
        noter(jeu.litObjet, Famille.LIT);
        noter(jeu.banniereObjet, Famille.BANNIERE);
        noter(jeu.shulkerObjet, Famille.SHULKER);
        return jeu;
    }

    private static void noter(DeferredItem<? extends Item> objet, Famille famille) {
        OBJET_FAMILLE.add(new Lien(objet, famille));
    }

    /**
     * Ajoute les lits, bannieres et boites de shulker de Karman aux types d'entite de bloc vanilla.
     */
    public static void entitesValides(BlockEntityTypeAddBlocksEvent event) {
        Block[] lits = new Block[JEUX.size()];
        Block[] shulkers = new Block[JEUX.size()];
        Block[] bannieres = new Block[BANNIERES.size()];
        for (int i = 0; i < JEUX.size(); i++) {
            lits[i] = JEUX.get(i).lit().get();
            shulkers[i] = JEUX.get(i).shulker().get();
        }
        for (int i = 0; i < BANNIERES.size(); i++) {
            bannieres[i] = BANNIERES.get(i).get();
        }
        event.modify(BlockEntityType.BED, lits);
        event.modify(BlockEntityType.BANNER, bannieres);
        event.modify(BlockEntityType.SHULKER_BOX, shulkers);
    }

    /** Rassemble les pieces teintees et la laine dorée en table, une fois les objets poses. */
    public static void lier() {
        // The flag is set before filling, so a second call does nothing even when the first
        // stopped partway. It is a plain static with no locking.
        if (lie) {
            return;
        }
        lie = true;
        // La laine dorée, si elle est enregistree, rejoint la famille Laine.
        Item laineDoree = BuiltInRegistries.ITEM.get(KarmanModule.id("laine_de_chrysomallos"));
        if (laineDoree != Items.AIR) {
            NOS.put(laineDoree, Famille.LAINE);
        }
        for (Lien lien : OBJET_FAMILLE) {
            // Set pieces are written after the golden wool, so a clashing entry would keep the set
            // piece's family.
            NOS.put(lien.objet.get(), lien.famille);
        }
        for (Jeu jeu : JEUX) {
            JEU_DE.put(jeu.laineObjet.get(), jeu);
            JEU_DE.put(jeu.tapisObjet.get(), jeu);
            JEU_DE.put(jeu.terreObjet.get(), jeu);
            JEU_DE.put(jeu.emailObjet.get(), jeu);
            JEU_DE.put(jeu.betonObjet.get(), jeu);
            JEU_DE.put(jeu.poudreBetonObjet.get(), jeu);
            JEU_DE.put(jeu.verreObjet.get(), jeu);
            JEU_DE.put(jeu.vitreObjet.get(), jeu);
            JEU_DE.put(jeu.bougieObjet.get(), jeu);
            JEU_DE.put(jeu.litObjet.get(), jeu);
            JEU_DE.put(jeu.banniereObjet.get(), jeu);
            JEU_DE.put(jeu.shulkerObjet.get(), jeu);
            // Le nuage n'a pas de famille, mais son objet appartient a son jeu.
            JEU_DE.put(jeu.nuageObjet.get(), jeu);
        }
    }

    private static DeferredItem<BlockItem> objet(DeferredBlock<? extends Block> bloc) {
        return OBJETS.registerSimpleBlockItem(bloc, new Item.Properties());
    }

    /** Un nuage tendre et glissant, au son propre aux nuages. */
    private static BlockBehaviour.Properties nuage(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .strength(0.5F)
                .friction(0.8F)
                .sound(NuageSons.type());
    }

    /** Une laine ordinaire, inflammable. */
    private static BlockBehaviour.Properties laine(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .instrument(NoteBlockInstrument.GUITAR)
                .strength(0.8F)
                .sound(SoundType.WOOL)
                .ignitedByLava();
    }

    /** Les reglages de la laine, en plus fragile. */
    private static BlockBehaviour.Properties tapis(MapColor carte) {
        // Same settings as the wool, only the strength drops to 0.1.
        return laine(carte).strength(0.1F);
    }

    /** Meme durete que la terre cuite vanilla. */
    private static BlockBehaviour.Properties terre(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops()
                .strength(1.25F, 4.2F);
    }

    /** Comme le beton vanilla. */
    private static BlockBehaviour.Properties beton(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops()
                .strength(1.8F);
    }

    /** Comme la poudre de beton vanilla, au son du sable. */
    private static BlockBehaviour.Properties poudreBeton(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .instrument(NoteBlockInstrument.SNARE)
                .strength(0.5F)
                .sound(SoundType.SAND);
    }

    /** Le verre teint : interdit aux monstres, ni conducteur, ni etouffant, ni opaque a la vue. */
    private static BlockBehaviour.Properties verre(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .instrument(NoteBlockInstrument.HAT)
                .strength(0.3F)
                .sound(SoundType.GLASS)
                .noOcclusion()
                .isValidSpawn((etat, niveau, pos, type) -> Blocks.never(etat, niveau, pos, type))
                .isRedstoneConductor((etat, niveau, pos) -> false)
                .isSuffocating((etat, niveau, pos) -> false)
                .isViewBlocking((etat, niveau, pos) -> false);
    }

    /** Comme la bougie vanilla : lumineuse selon son nombre de bougies allumees. */
    private static BlockBehaviour.Properties bougie() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.SAND)
                .strength(0.1F)
                .sound(SoundType.CANDLE)
                .lightLevel(CandleBlock.LIGHT_EMISSION)
                .noOcclusion()
                .pushReaction(PushReaction.DESTROY);
    }

    /** Comme le lit vanilla : detruit par un piston et inflammable. */
    private static BlockBehaviour.Properties lit() {
        // Does not depend on the tint: every bed keeps the wool map color.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOL)
                .strength(0.2F)
                .sound(SoundType.WOOD)
                .noOcclusion()
                .ignitedByLava()
                .pushReaction(PushReaction.DESTROY);
    }

    /** Comme la banniere vanilla : sans collision et inflammable. */
    private static BlockBehaviour.Properties banniere(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .forceSolidOn()
                .instrument(NoteBlockInstrument.BASS)
                .noCollission()
                .strength(1.0F)
                .sound(SoundType.WOOD)
                .ignitedByLava();
    }

    /** Comme la boite de shulker vanilla : elle n'etouffe et ne cache la vue que fermee. */
    private static BlockBehaviour.Properties shulker(MapColor carte) {
        return BlockBehaviour.Properties.of()
                .mapColor(carte)
                .forceSolidOn()
                .strength(2.0F)
                .dynamicShape()
                .noOcclusion()
                .isSuffocating((etat, niveau, pos) ->
                        niveau.getBlockEntity(pos) instanceof ShulkerBoxBlockEntity boite ? boite.isClosed() : true)
                .isViewBlocking((etat, niveau, pos) ->
                        niveau.getBlockEntity(pos) instanceof ShulkerBoxBlockEntity boite ? boite.isClosed() : true)
                .pushReaction(PushReaction.DESTROY);
    }

    /**
     * Every constant needs a case in Jeu.objet; the switch has no default branch and will not
     * compile without one.
     */
    public enum Famille { LAINE, TAPIS, TERRE, EMAIL, BETON, POUDRE_BETON, VERRE, VITRE, BOUGIE, LIT, BANNIERE, SHULKER }

    /** Tous les blocs et objets d'une teinte. */
    public record Jeu(
            String id,
            DeferredBlock<NuageColoreBlock> nuage,
            DeferredItem<BlockItem> nuageObjet,
            DeferredBlock<Block> laine,
            DeferredItem<BlockItem> laineObjet,
            DeferredBlock<TapisDeCoquillage> tapis,
            DeferredItem<BlockItem> tapisObjet,
            DeferredBlock<Block> terre,
            DeferredItem<BlockItem> terreObjet,
            DeferredBlock<EmailDeCoquillage> email,
            DeferredItem<BlockItem> emailObjet,
            DeferredBlock<Block> beton,
            DeferredItem<BlockItem> betonObjet,
            DeferredBlock<PoudreDeBetonDeCoquillage> poudreBeton,
            DeferredItem<BlockItem> poudreBetonObjet,
            DeferredBlock<VerreDeCoquillage> verre,
            DeferredItem<BlockItem> verreObjet,
            DeferredBlock<VitreDeCoquillage> vitre,
            DeferredItem<BlockItem> vitreObjet,
            DeferredBlock<BougieDeCoquillage> bougie,
            DeferredItem<BlockItem> bougieObjet,
            DeferredBlock<LitDeCoquillage> lit,
            DeferredItem<BlockItem> litObjet,
            DeferredItem<BannerItem> banniereObjet,
            DeferredBlock<BoiteDeShulkerDeCoquillage> shulker,
            DeferredItem<BlockItem> shulkerObjet) {

        /** L'objet de ce jeu pour une famille. */
        public Item objet(Famille famille) {
            // Each get resolves a deferred item, so this must only run after the items are
            // registered.
            return switch (famille) {
                case LAINE -> laineObjet.get();
                case TAPIS -> tapisObjet.get();
                case TERRE -> terreObjet.get();
                case EMAIL -> emailObjet.get();
                case BETON -> betonObjet.get();
                case POUDRE_BETON -> poudreBetonObjet.get();
                case VERRE -> verreObjet.get();
                case VITRE -> vitreObjet.get();
                case BOUGIE -> bougieObjet.get();
                case LIT -> litObjet.get();
                case BANNIERE -> banniereObjet.get();
                case SHULKER -> shulkerObjet.get();
            };
        }
    }

    /** Le lien d'un objet unique a sa famille, lu une seule fois au premier usage. */
    private record Lien(DeferredItem<? extends Item> objet, Famille famille) {}
}
