/*
 * Holds the mod namespace, a helper for building ids in it, and init, which the mod constructor
 * calls with the mod event bus. init first attaches the deferred registers to the mod bus. Several
 * groups have their preparer method called ahead of their own register lines. It then subscribes
 * listeners, first to the mod bus and then to the global NeoForge bus. Listeners are subscribed
 * with method references, so each method's parameter type decides which event it receives.
 * Listeners on one bus at the same priority run in the order they are added here.
 */
package com.fentetia.karman;

import com.fentetia.karman.abeille.AbeillesDeNacre;
import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.bois.BoisDeSaule;
import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.bois.OutilsDePalmier;
import com.fentetia.karman.bois.PalmiersSemes;
import com.fentetia.karman.chrysomallos.ChrysomallosRegistre;
import com.fentetia.karman.compagnon.ArmureDHermine;
import com.fentetia.karman.compagnon.ArmureDeRenard;
import com.fentetia.karman.compagnon.ButinDesCompagnons;
import com.fentetia.karman.compagnon.CompagnonsDesNuees;
import com.fentetia.karman.coquillage.ArmureIsolee;
import com.fentetia.karman.coquillage.ArmuresDEcaille;
import com.fentetia.karman.coquillage.ArmuresDeCoquillage;
import com.fentetia.karman.coquillage.ArmuresDeNacre;
import com.fentetia.karman.coquillage.CoquillageBraiseItem;
import com.fentetia.karman.coquillage.CoquillageLueurItem;
import com.fentetia.karman.coquillage.CoquillageMythiqueItem;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.coquillage.ForgeDesCoquillages;
import com.fentetia.karman.coquillage.GriffesDAlcyon;
import com.fentetia.karman.coquillage.NacresDAlcyon;
import com.fentetia.karman.coquillage.OutilsDeCoquillage;
import com.fentetia.karman.coquillage.OutilsDeNacre;
import com.fentetia.karman.dimension.ChuteDesNuages;
import com.fentetia.karman.dimension.MerDeKarmanFeatures;
import com.fentetia.karman.dimension.PeuplementDesBetes;
import com.fentetia.karman.dimension.PeuplementDesChasseurs;
import com.fentetia.karman.dimension.PortailDeLaTerre;
import com.fentetia.karman.dimension.ReseauDeNuagesFeature;
import com.fentetia.karman.dimension.VisitesDeLaNuit;
import com.fentetia.karman.dragon.CorneDuDragon;
import com.fentetia.karman.dragon.DragonsDesNues;
import com.fentetia.karman.dragon.PresenceDuDragon;
import com.fentetia.karman.dragon.SillageDuDragon;
import com.fentetia.karman.geyser.GeyserBlocks;
import com.fentetia.karman.geyser.GeyserStructures;
import com.fentetia.karman.habitant.HabitantsDesNues;
import com.fentetia.karman.nuage.LegumesCelestes;
import com.fentetia.karman.nuage.NageDansLesNuages;
import com.fentetia.karman.nuage.NuageCompresse;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.nuage.NuageSons;
import com.fentetia.karman.nuage.OutilsDeNuageCompresse;
import com.fentetia.karman.nuage.VerresDeNuage;
import com.fentetia.karman.ocelot.ArmureDOcelot;
import com.fentetia.karman.ocelot.ButinDeLOcelot;
import com.fentetia.karman.ocelot.OcelotsDesNues;
import com.fentetia.karman.panda.ArmureDePanda;
import com.fentetia.karman.panda.ButinDuPanda;
import com.fentetia.karman.panda.PandasDesNues;
import com.fentetia.karman.perroquet.ButinDuPerroquet;
import com.fentetia.karman.perroquet.PerroquetsDesNues;
import com.fentetia.karman.plante.PlantesDesNuees;
import com.fentetia.karman.poisson.AlcyonDesNues;
import com.fentetia.karman.poisson.ChairDesPoissons;
import com.fentetia.karman.poisson.PoissonsCelestes;
import com.fentetia.karman.succes.SuccesDeKarman;
import com.fentetia.karman.teinture.Teintures;
import com.fentetia.karman.verre.EffetsDeNuee;
import com.fentetia.karman.verre.PotionsDeNuee;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Inscrit les registres et les écouteurs d'événements du mod.
 */
public final class KarmanModule {

    public static final String MOD_ID = "fentetia_karman";

    private KarmanModule() {}

    /**
     * Example: id("geyser") gives "fentetia_karman:geyser". The path must be a valid resource path
     * or the call throws.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Branche chaque registre sur le bus du mod, puis accroche les écouteurs
     * au bus du mod et au bus global de NeoForge. Les registres sont inscrits
     * dans l'ordre déclaré ici.
     */
    public static void init(IEventBus modBus) {
        // Registers are attached during mod construction, before the bus fires its registration
        // events; only then do their entries fill in.
        NuageSons.SONS.register(modBus);

        // Fluid types are attached ahead of the fluids, and both are attached ahead of the fluid
        // blocks and items further down.
        NuageFluids.FLUID_TYPES.register(modBus);
        NuageFluids.FLUIDS.register(modBus);

        // These preparer calls sit between the fluid registers and the fluid block and item
        // registers. Keep them ahead of the registers they set up for when reordering.
        NuageCompresse.preparer();
        OutilsDeNuageCompresse.preparer();

        NuageFluids.BLOCKS.register(modBus);
        NuageFluids.ITEMS.register(modBus);

        // The compressed-cloud group attaches its entity and menu registers here, separately from
        // the fluid group's block and item registers just above.
        NuageCompresse.ENTITES.register(modBus);
        NuageCompresse.MENUS.register(modBus);

        LegumesCelestes.preparer();
        LegumesCelestes.BLOCS.register(modBus);
        LegumesCelestes.OBJETS.register(modBus);

        GeyserBlocks.BLOCKS.register(modBus);
        GeyserBlocks.ITEMS.register(modBus);
        GeyserBlocks.BLOCK_ENTITIES.register(modBus);

        GeyserStructures.TYPES.register(modBus);
        GeyserStructures.PIECES.register(modBus);
        MerDeKarmanFeatures.FEATURES.register(modBus);

        // ChairDesPoissons only has a preparer call; it attaches no register of its own here.
        ChairDesPoissons.preparer();
        PoissonsCelestes.ENTITES.register(modBus);
        PoissonsCelestes.ITEMS.register(modBus);

        HabitantsDesNues.ENTITES.register(modBus);
        HabitantsDesNues.ITEMS.register(modBus);

        // Attach order sets only the order of listeners on the bus. Each registry still receives
        // its event in the game's own registry order, so blocks fill before items whichever line
        // comes first.
        PalmiersSemes.TYPES.register(modBus);

        BoisDesNues.BLOCS.register(modBus);
        BoisDesNues.OBJETS.register(modBus);
        BoisDesNues.ENTITES.register(modBus);

        // The loot groups are prepared and their material registers attached before the creature
        // registers that follow.
        ButinDuPerroquet.preparer();
        ButinDuPerroquet.MATERIAUX.register(modBus);
        PerroquetsDesNues.ENTITES.register(modBus);
        PerroquetsDesNues.OBJETS.register(modBus);

        // Both panda and ocelot loot are prepared before either material register is attached.
        ButinDuPanda.preparer();
        ButinDeLOcelot.preparer();
        ButinDuPanda.MATERIAUX.register(modBus);
        ButinDeLOcelot.MATERIAUX.register(modBus);
        PandasDesNues.ENTITES.register(modBus);
        PandasDesNues.OBJETS.register(modBus);
        OcelotsDesNues.ENTITES.register(modBus);
        OcelotsDesNues.OBJETS.register(modBus);

        DragonsDesNues.ENTITES.register(modBus);
        DragonsDesNues.BLOCS.register(modBus);
        DragonsDesNues.BLOCS_ENTITES.register(modBus);
        DragonsDesNues.OBJETS.register(modBus);

        ChrysomallosRegistre.ENTITES.register(modBus);
        ChrysomallosRegistre.BLOCS.register(modBus);
        ChrysomallosRegistre.OBJETS.register(modBus);

        BisonsDeBrume.preparer();
        BisonsDeBrume.ENTITES.register(modBus);
        BisonsDeBrume.OBJETS.register(modBus);
        BisonsDeBrume.MATERIAUX.register(modBus);

        // The potion group is prepared before both the effect register and the potion register are
        // attached.
        PotionsDeNuee.preparer();
        EffetsDeNuee.EFFETS.register(modBus);
        PotionsDeNuee.POTIONS.register(modBus);

        VerresDeNuage.preparer();
        VerresDeNuage.BLOCS.register(modBus);
        VerresDeNuage.OBJETS.register(modBus);

        AbeillesDeNacre.preparer();
        AbeillesDeNacre.ENTITES.register(modBus);
        AbeillesDeNacre.BLOCS.register(modBus);
        AbeillesDeNacre.OBJETS.register(modBus);
        AbeillesDeNacre.LIEUX.register(modBus);

        CompagnonsDesNuees.preparer();
        CompagnonsDesNuees.ENTITES.register(modBus);
        CompagnonsDesNuees.OBJETS.register(modBus);
        ButinDesCompagnons.MATERIAUX.register(modBus);

        PlantesDesNuees.preparer();
        PlantesDesNuees.BLOCS.register(modBus);
        PlantesDesNuees.OBJETS.register(modBus);

        BoisDeSaule.BLOCS.register(modBus);
        BoisDeSaule.OBJETS.register(modBus);
        BoisDeSaule.ENTITES.register(modBus);

        // The four armour preparer calls run together, but only ArmuresDeCoquillage attaches a
        // materials register here.
        ArmuresDeCoquillage.preparer();
        ArmuresDEcaille.preparer();

        NacresDAlcyon.preparer();
        ArmuresDeNacre.preparer();

        ArmuresDeCoquillage.MATERIAUX.register(modBus);

        Coquillages.BLOCS.register(modBus);
        Coquillages.ITEMS.register(modBus);

        // The shell, nacre and palm tool groups each attach only an item register.
        OutilsDeCoquillage.OBJETS.register(modBus);
        OutilsDeNacre.OBJETS.register(modBus);
        OutilsDePalmier.OBJETS.register(modBus);

        Teintures.BLOCS.register(modBus);
        Teintures.OBJETS.register(modBus);
        Teintures.RECETTES.register(modBus);

        // Attaching TABS is what registers ONGLET. Its display callback reads holders from the
        // registers above.
        KarmanCreativeTab.TABS.register(modBus);

        // SuccesDeKarman attaches its register last, after the tab.
        SuccesDeKarman.DECLENCHEURS.register(modBus);

        // Écouteurs du bus du mod.
        modBus.addListener(PoissonsCelestes::attributs);
        // addListener infers the event type from the referenced method's parameter. A method whose
        // parameter does not match an event accepted on this bus fails here, when init runs.
        modBus.addListener(PoissonsCelestes::apparitions);

        modBus.addListener(HabitantsDesNues::attributs);
        modBus.addListener(PerroquetsDesNues::attributs);
        // The attributs and apparitions methods are added in pairs per creature group, except the
        // panda pair, which is split around the chrysomallos pair.
        modBus.addListener(PerroquetsDesNues::apparitions);
        modBus.addListener(PandasDesNues::attributs);
        modBus.addListener(ChrysomallosRegistre::attributs);
        modBus.addListener(ChrysomallosRegistre::apparitions);
        modBus.addListener(PandasDesNues::apparitions);
        modBus.addListener(OcelotsDesNues::attributs);
        modBus.addListener(OcelotsDesNues::apparitions);
        modBus.addListener(BisonsDeBrume::attributs);
        modBus.addListener(BisonsDeBrume::apparitions);

        modBus.addListener(AbeillesDeNacre::attributs);
        modBus.addListener(AbeillesDeNacre::ruches);
        modBus.addListener(CompagnonsDesNuees::attributs);
        modBus.addListener(CompagnonsDesNuees::apparitions);
        // BoisDeSaule and BoisDesNues each add an entites listener, but at different points in the
        // list.
        modBus.addListener(BoisDeSaule::entites);

        modBus.addListener(DragonsDesNues::attributs);

        // SillageDuDragon's listener is added after DragonsDesNues::attributs. If the two take the
        // same event, the attributs listener runs first at equal priority.
        modBus.addListener(SillageDuDragon::enregistrer);

        modBus.addListener(Teintures::entitesValides);

        modBus.addListener(BoisDesNues::entites);

        // ForgeDesCoquillages::metiers is the last listener added to the mod bus.
        modBus.addListener(ForgeDesCoquillages::metiers);

        // Écouteurs du bus global de NeoForge.
        NeoForge.EVENT_BUS.addListener(NageDansLesNuages::ajuster);

        // Listeners added to NeoForge.EVENT_BUS receive game events while the game runs, rather
        // than mod loading events.
        NeoForge.EVENT_BUS.addListener(ChuteDesNuages::surveiller);

        // KarmanCommands is in this package, so it needs no import.
        NeoForge.EVENT_BUS.addListener(KarmanCommands::enregistrer);

        // Several methods here are named apresTick, but the shared name does not mean a shared
        // event; each method's parameter chooses the event it receives.
        NeoForge.EVENT_BUS.addListener(PeuplementDesChasseurs::apresTick);
        NeoForge.EVENT_BUS.addListener(PeuplementDesBetes::apresTick);

        NeoForge.EVENT_BUS.addListener(AlcyonDesNues::apresTick);

        // ArmureIsolee contributes two separate listeners, one per method.
        NeoForge.EVENT_BUS.addListener(ArmureIsolee::enclume);
        NeoForge.EVENT_BUS.addListener(ArmureIsolee::foudre);

        NeoForge.EVENT_BUS.addListener(GriffesDAlcyon::grimper);

        NeoForge.EVENT_BUS.addListener(PresenceDuDragon::apresTick);
        NeoForge.EVENT_BUS.addListener(CorneDuDragon::recharger);
        NeoForge.EVENT_BUS.addListener(VisitesDeLaNuit::apresTick);
        // PresenceDuDragon's two listeners are added apart, with CorneDuDragon and VisitesDeLaNuit
        // between them. Moving these lines can change which one runs first for an event they
        // share.
        NeoForge.EVENT_BUS.addListener(PresenceDuDragon::aLaCharge);

        // The panda, ocelot and fox armour listeners follow each other, one method each.
        NeoForge.EVENT_BUS.addListener(ArmureDePanda::userEnGrimpant);
        NeoForge.EVENT_BUS.addListener(ArmureDOcelot::vitesse);
        NeoForge.EVENT_BUS.addListener(ArmureDeRenard::saut);

        NeoForge.EVENT_BUS.addListener(ArmureDHermine::legere);
        NeoForge.EVENT_BUS.addListener(ArmureDHermine::chute);

        // CoquillageMythiqueItem and CoquillageLueurItem each add two listeners, and
        // CoquillageBraiseItem adds one.
        NeoForge.EVENT_BUS.addListener(CoquillageMythiqueItem::recharger);
        NeoForge.EVENT_BUS.addListener(CoquillageMythiqueItem::propulser);
        NeoForge.EVENT_BUS.addListener(CoquillageBraiseItem::parer);
        NeoForge.EVENT_BUS.addListener(CoquillageLueurItem::suivre);
        NeoForge.EVENT_BUS.addListener(CoquillageLueurItem::partir);

        NeoForge.EVENT_BUS.addListener(ReseauDeNuagesFeature::verifier);

        NeoForge.EVENT_BUS.addListener(CompagnonsDesNuees::flairDEpaule);

        // PlantesDesNuees::brassage is added before PotionsDeNuee::brassage. If both take the same
        // event, the plant listener runs first at equal priority.
        NeoForge.EVENT_BUS.addListener(PlantesDesNuees::brassage);

        NeoForge.EVENT_BUS.addListener(PortailDeLaTerre::guetter);

        // PotionsDeNuee::brassage is the last listener added; the constructor continues with
        // client setup after init returns.
        NeoForge.EVENT_BUS.addListener(PotionsDeNuee::brassage);
    }
}
