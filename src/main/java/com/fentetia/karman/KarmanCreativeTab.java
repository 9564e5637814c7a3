/*
 * Declares the mod's one creative-mode tab through a deferred register, which KarmanModule.init
 * attaches to the mod bus. The tab gets a translatable title and an icon built from the geyser
 * core item. Its contents come from a displayItems callback that pushes entries into the output in
 * a fixed sequence. Some entries are accepted directly, and others come from a group's ajouter
 * method, which receives the same output. Entries appear in the tab in the order they are
 * accepted, so moving a line reorders the tab.
 */
package com.fentetia.karman;

import com.fentetia.karman.abeille.AbeillesDeNacre;
import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.bois.BoisDeSaule;
import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.bois.OutilsDePalmier;
import com.fentetia.karman.chrysomallos.ChrysomallosRegistre;
import com.fentetia.karman.compagnon.ButinDesCompagnons;
import com.fentetia.karman.compagnon.CompagnonsDesNuees;
import com.fentetia.karman.coquillage.ArmuresDEcaille;
import com.fentetia.karman.coquillage.ArmuresDeCoquillage;
import com.fentetia.karman.coquillage.ArmuresDeNacre;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.coquillage.NacresDAlcyon;
import com.fentetia.karman.coquillage.OutilsDeCoquillage;
import com.fentetia.karman.coquillage.OutilsDeNacre;
import com.fentetia.karman.dragon.DragonsDesNues;
import com.fentetia.karman.geyser.GeyserBlocks;
import com.fentetia.karman.habitant.HabitantsDesNues;
import com.fentetia.karman.nuage.LegumesCelestes;
import com.fentetia.karman.nuage.NuageCompresse;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.nuage.NuagesDeColorant;
import com.fentetia.karman.nuage.OutilsDeNuageCompresse;
import com.fentetia.karman.nuage.VerresDeNuage;
import com.fentetia.karman.ocelot.ButinDeLOcelot;
import com.fentetia.karman.ocelot.OcelotsDesNues;
import com.fentetia.karman.panda.ButinDuPanda;
import com.fentetia.karman.panda.PandasDesNues;
import com.fentetia.karman.perroquet.ButinDuPerroquet;
import com.fentetia.karman.perroquet.PerroquetsDesNues;
import com.fentetia.karman.plante.PlantesDesNuees;
import com.fentetia.karman.poisson.ChairDesPoissons;
import com.fentetia.karman.poisson.PoissonsCelestes;
import com.fentetia.karman.teinture.Teintures;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * L'onglet créatif de la Mer de Karman.
 */
public final class KarmanCreativeTab {

    /**
     * The register is keyed to the creative tab registry under the mod id. It registers nothing
     * until its register(modBus) call in KarmanModule.init, and ONGLET cannot be resolved before
     * that.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, KarmanModule.MOD_ID);

    /**
     * The path "mer_de_karman" becomes the tab's id in the mod namespace, giving
     * fentetia_karman:mer_de_karman. The builder runs inside the supplier, so it is only invoked
     * when the register fills in. The icon supplier and the displayItems lambda run later, when
     * the tab is shown, which is why they can call get() on holders from the other registers.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET =
            TABS.register("mer_de_karman", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.fentetia_karman"))
                    // L'icône : un cœur de Géyser.
                    .icon(() -> new ItemStack(GeyserBlocks.COEUR_ITEM.get()))
                    .displayItems((parametres, sortie) -> {
                        // Géyser.
                        sortie.accept(GeyserBlocks.GEYSERITE_ITEM.get());
                        // The geyser core is listed both as the tab icon and as the second entry
                        // here; the icon does not add it to the contents.
                        sortie.accept(GeyserBlocks.COEUR_ITEM.get());

                        // Dimension.
                        sortie.accept(NuageFluids.SOLIDE_ITEM.get());
                        // The compressed-cloud block, furnace and alembic items are accepted
                        // before the tool group, so they sit ahead of those tools in the tab.
                        sortie.accept(NuageCompresse.BLOC_ITEM.get());
                        sortie.accept(NuageCompresse.FOUR_ITEM.get());
                        sortie.accept(NuageCompresse.ALAMBIC_ITEM.get());

                        // Whatever OutilsDeNuageCompresse.ajouter accepts lands at this point in
                        // the sequence, between the compressed-cloud blocks and the field block.
                        OutilsDeNuageCompresse.ajouter(sortie);

                        sortie.accept(NuageFluids.CHAMP_ITEM.get());
                        sortie.accept(NuageFluids.CHEMIN_ITEM.get());
                        sortie.accept(LegumesCelestes.GRAINE.get());
                        sortie.accept(LegumesCelestes.LEGUME.get());

                        NuagesDeColorant.ajouter(sortie);
                        // The bucket is accepted after the dye-cloud group, ending the dimension
                        // section.
                        sortie.accept(NuageFluids.SEAU.get());

                        // Poissons et habitants.
                        sortie.accept(PoissonsCelestes.OEUF_VOILIERE.get());
                        sortie.accept(PoissonsCelestes.OEUF_NACRELIN.get());
                        sortie.accept(PoissonsCelestes.OEUF_BAUDROIE.get());
                        sortie.accept(PoissonsCelestes.OEUF_ECORCHEUR.get());
                        sortie.accept(PoissonsCelestes.OEUF_ALCYON.get());
                        sortie.accept(PoissonsCelestes.OEUF_MEDUSE.get());
                        // The jelly is listed among the spawn eggs rather than with the fish meats
                        // further down.
                        sortie.accept(PoissonsCelestes.GELEE.get());
                        sortie.accept(HabitantsDesNues.OEUF.get());

                        sortie.accept(PerroquetsDesNues.OEUF.get());
                        // Each loot helper is called right after its creature's spawn egg, so
                        // those drops appear beside that creature.
                        ButinDuPerroquet.ajouter(sortie);

                        sortie.accept(PandasDesNues.OEUF.get());
                        sortie.accept(OcelotsDesNues.OEUF.get());
                        ButinDeLOcelot.ajouter(sortie);

                        sortie.accept(DragonsDesNues.OEUF.get());
                        sortie.accept(DragonsDesNues.CORNE.get());
                        sortie.accept(DragonsDesNues.TETE.get());
                        sortie.accept(DragonsDesNues.OEIL.get());

                        sortie.accept(ChrysomallosRegistre.OEUF.get());
                        sortie.accept(ChrysomallosRegistre.LAINE.get());
                        sortie.accept(ChrysomallosRegistre.FICELLE.get());
                        sortie.accept(ChrysomallosRegistre.GIGOT_CRU.get());
                        sortie.accept(ChrysomallosRegistre.GIGOT_CUIT.get());

                        // For these three groups nothing is accepted directly; all of their
                        // entries come from their ajouter calls.
                        BisonsDeBrume.ajouter(sortie);
                        CompagnonsDesNuees.ajouter(sortie);
                        ButinDesCompagnons.ajouter(sortie);

                        VerresDeNuage.ajouter(sortie);

                        // The nacre bee entries are split: the comb and comb block are accepted
                        // here, while the egg, nest and honey are accepted later, after the two
                        // wood groups.
                        sortie.accept(AbeillesDeNacre.RAYON.get());
                        sortie.accept(AbeillesDeNacre.BLOC_DE_RAYONS_OBJET.get());
                        PlantesDesNuees.ajouter(sortie);
                        ButinDuPanda.ajouter(sortie);

                        BoisDesNues.ajouter(sortie);
                        BoisDeSaule.ajouter(sortie);

                        sortie.accept(AbeillesDeNacre.OEUF.get());
                        sortie.accept(AbeillesDeNacre.NID_OBJET.get());
                        sortie.accept(AbeillesDeNacre.MIEL.get());
                        // The fish meats go in raw-then-cooked pairs, one pair per species,
                        // followed by the scale and the wing.
                        sortie.accept(ChairDesPoissons.NACRELIN_CRU.get());
                        sortie.accept(ChairDesPoissons.NACRELIN_CUIT.get());
                        sortie.accept(ChairDesPoissons.BAUDROIE_CRUE.get());
                        sortie.accept(ChairDesPoissons.BAUDROIE_CUITE.get());
                        sortie.accept(ChairDesPoissons.VOILIERE_CRUE.get());
                        sortie.accept(ChairDesPoissons.VOILIERE_CUITE.get());
                        sortie.accept(ChairDesPoissons.ECORCHEUR_CRU.get());
                        sortie.accept(ChairDesPoissons.ECORCHEUR_CUIT.get());
                        sortie.accept(ChairDesPoissons.ALCYON_CRU.get());
                        sortie.accept(ChairDesPoissons.ALCYON_CUIT.get());
                        sortie.accept(PoissonsCelestes.ECAILLE.get());
                        sortie.accept(PoissonsCelestes.AILE.get());

                        // Shell and alcyon nacre items come before the armour groups and the tool
                        // groups that follow.
                        Coquillages.ajouter(sortie);
                        NacresDAlcyon.ajouter(sortie);

                        ArmuresDeCoquillage.ajouter(sortie);
                        ArmuresDEcaille.ajouter(sortie);
                        ArmuresDeNacre.ajouter(sortie);

                        OutilsDeCoquillage.ajouter(sortie);
                        OutilsDeNacre.ajouter(sortie);
                        OutilsDePalmier.ajouter(sortie);

                        // The dye group is called last, so its entries end the tab.
                        Teintures.ajouter(sortie);
                    })
                    .build());

    private KarmanCreativeTab() {}
}
