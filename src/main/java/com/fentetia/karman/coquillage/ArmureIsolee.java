/*
 * Handles two game events for the shell, scale and nacre armour families. At the anvil, the
 * right-hand material selects one of three lookup tables: wool, wings or claw. The left-hand piece
 * is looked up in that table, and a match produces the upgraded piece with its level and material
 * costs. On incoming lightning damage, isolated pieces worn in the four armour slots are counted,
 * and the damage is reduced by a quarter for each one. The tables are shared static state, built
 * on the first anvil lookup.
 */
package com.fentetia.karman.coquillage;

import com.fentetia.karman.chrysomallos.ChrysomallosRegistre;
import com.fentetia.karman.panda.ButinDuPanda;
import com.fentetia.karman.perroquet.ButinDuPerroquet;
import com.fentetia.karman.poisson.PoissonsCelestes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Mécanique transverse aux armures : à l'enclume, la laine transforme une pièce en sa version isolée,
 * les ailes et la griffe ajoutent l'aile au plastron ou les griffes aux bottes. Les pièces isolées
 * portées protègent de la foudre.
 */
public final class ArmureIsolee {

    /**
     * Only the four armour slots are checked, so an isolated piece held in a hand gives no
     * lightning protection.
     */
    private static final EquipmentSlot[] PIECES = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /**
     * Result of an anvil combination: the piece produced, how many right-hand items it uses up,
     * and the base level cost before any rename.
     */
    private record Ajout(Item resultat, int quantite, int cout) {
    }

    /**
     * Maps each plain piece to its isolated piece. It stays null until tables() runs, and tables()
     * uses that null as its "not built yet" flag.
     */
    private static Map<Item, Item> isolations;
    private static Map<Item, Item> ailes; // isolée ou non -> plastron aile équivalent
    private static Map<Item, Item> griffes; // isolée ou non -> bottes griffues équivalentes

    private ArmureIsolee() {
    }

    /** Enclume : laine pour isoler, ailes pour l'aile, griffe pour les bottes griffues. */
    public static void enclume(AnvilUpdateEvent evenement) {
        ItemStack gauche = evenement.getLeft();
        ItemStack droite = evenement.getRight();
        if (gauche.isEmpty() || droite.isEmpty()) {
            return;
        }
        Ajout ajout = ajout(gauche.getItem(), droite);
        // Too few right-hand items also gives no output, for example a single wing when the winged
        // chestplate needs two.
        if (ajout == null || droite.getCount() < ajout.quantite()) {
            return;
        }

        // Builds a one-item stack of the new item from the left stack, so the piece keeps its data
        // components.
        ItemStack resultat = gauche.transmuteCopy(ajout.resultat(), 1);
        int cout = ajout.cout();
        String nom = evenement.getName();
        // A rename counts only if the typed name is not blank and differs from the current display
        // name, and it adds one level. For example, wool on a plain shell helmet costs 6 levels,
        // or 7 with a rename.
        if (nom != null && !nom.isBlank() && !nom.equals(gauche.getHoverName().getString())) {
            resultat.set(DataComponents.CUSTOM_NAME, Component.literal(nom));
            cout++;
        }
        evenement.setOutput(resultat);
        evenement.setCost(cout);
        // Tells the anvil how many right-hand items to consume: 1 wool, or 2 wings or claws.
        evenement.setMaterialCost(ajout.quantite());
    }

    /**
     * Foudre : chaque pièce isolée portée retire un quart des dégâts ; l'ensemble complet de quatre
     * annule toute la frappe.
     */
    public static void foudre(LivingIncomingDamageEvent evenement) {
        if (!evenement.getSource().is(DamageTypes.LIGHTNING_BOLT)) {
            return;
        }
        LivingEntity vivant = evenement.getEntity();
        int pieces = 0;
        for (EquipmentSlot slot : PIECES) {
            if (estIsolee(vivant.getItemBySlot(slot).getItem())) {
                pieces++;
            }
        }
        if (pieces <= 0) {
            return;
        }
        // Worked example: 2 isolated pieces give 0.5, so a 10-point strike becomes 5. With 3
        // pieces the value is 0.75 and 2.5 damage remains. With all 4 it reaches 1, and the strike
        // is cancelled.
        float garde = pieces / 4f;
        if (garde >= 1f) {
            evenement.setCanceled(true);
        } else {
            evenement.setAmount(evenement.getAmount() * (1f - garde));
        }
    }

    /**
     * Shell pieces are compared directly. Scale and nacre items are judged by each family's own
     * isolee check.
     */
    private static boolean estIsolee(Item objet) {
        return objet == ArmuresDeCoquillage.CASQUE_ISOLE.get()
                || objet == ArmuresDeCoquillage.PLASTRON_ISOLE.get()
                || objet == ArmuresDeCoquillage.JAMBIERES_ISOLEES.get()
                || objet == ArmuresDeCoquillage.BOTTES_ISOLEES.get()
                || ArmuresDEcaille.isolee(objet)
                || ArmuresDeNacre.isolee(objet);
    }

    /**
     * Returns null when the material matches none of the three kinds, or when the piece has no
     * entry in the chosen table. For example, wool on an already isolated piece gives null,
     * because isolated items are never keys of the isolation table.
     */
    @Nullable
    private static Ajout ajout(Item piece, ItemStack matiere) {
        tables();
        // Materials are tested in this order: wool first, then either of the two wing items, then
        // the claw.
        if (matiere.is(ChrysomallosRegistre.LAINE.get())) {
            Item isolee = isolations.get(piece);
            return isolee == null ? null : new Ajout(isolee, 1, 6);
        }
        if (matiere.is(PoissonsCelestes.AILE.get()) || matiere.is(ButinDuPerroquet.AILE.get())) {
            Item ailee = ailes.get(piece);
            return ailee == null ? null : new Ajout(ailee, 2, 8);
        }
        if (matiere.is(ButinDuPanda.GRIFFE.get())) {
            Item griffue = griffes.get(piece);
            return griffue == null ? null : new Ajout(griffue, 2, 6);
        }
        return null;
    }

    /**
     * Built on first use, so the deferred items are resolved only then. Winged and clawed pieces
     * appear in several tables, so a scale chestplate reaches the isolated winged chestplate
     * whether wool or wings are applied first. Shell armour accepts only wool, since it has no
     * entry in the wing or claw tables.
     */
    private static void tables() {
        if (isolations != null) {
            return;
        }
        Map<Item, Item> isole = new HashMap<>();
        isole.put(ArmuresDeCoquillage.CASQUE.get(), ArmuresDeCoquillage.CASQUE_ISOLE.get());
        isole.put(ArmuresDeCoquillage.PLASTRON.get(), ArmuresDeCoquillage.PLASTRON_ISOLE.get());
        isole.put(ArmuresDeCoquillage.JAMBIERES.get(), ArmuresDeCoquillage.JAMBIERES_ISOLEES.get());
        isole.put(ArmuresDeCoquillage.BOTTES.get(), ArmuresDeCoquillage.BOTTES_ISOLEES.get());
        isole.put(ArmuresDEcaille.CASQUE.get(), ArmuresDEcaille.CASQUE_ISOLE.get());
        isole.put(ArmuresDEcaille.PLASTRON.get(), ArmuresDEcaille.PLASTRON_ISOLE.get());
        isole.put(ArmuresDEcaille.JAMBIERES.get(), ArmuresDEcaille.JAMBIERES_ISOLEES.get());
        isole.put(ArmuresDEcaille.BOTTES.get(), ArmuresDEcaille.BOTTES_ISOLEES.get());
        isole.put(ArmuresDEcaille.PLASTRON_AILE.get(), ArmuresDEcaille.PLASTRON_AILE_ISOLE.get());
        isole.put(ArmuresDEcaille.BOTTES_GRIFFUES.get(), ArmuresDEcaille.BOTTES_GRIFFUES_ISOLEES.get());
        isole.put(ArmuresDeNacre.CASQUE.get(), ArmuresDeNacre.CASQUE_ISOLE.get());
        isole.put(ArmuresDeNacre.PLASTRON.get(), ArmuresDeNacre.PLASTRON_ISOLE.get());
        isole.put(ArmuresDeNacre.JAMBIERES.get(), ArmuresDeNacre.JAMBIERES_ISOLEES.get());
        isole.put(ArmuresDeNacre.BOTTES.get(), ArmuresDeNacre.BOTTES_ISOLEES.get());
        isole.put(ArmuresDeNacre.PLASTRON_AILE.get(), ArmuresDeNacre.PLASTRON_AILE_ISOLE.get());
        isole.put(ArmuresDeNacre.BOTTES_GRIFFUES.get(), ArmuresDeNacre.BOTTES_GRIFFUES_ISOLEES.get());

        Map<Item, Item> aile = new HashMap<>();
        aile.put(ArmuresDEcaille.PLASTRON.get(), ArmuresDEcaille.PLASTRON_AILE.get());
        aile.put(ArmuresDEcaille.PLASTRON_ISOLE.get(), ArmuresDEcaille.PLASTRON_AILE_ISOLE.get());
        aile.put(ArmuresDeNacre.PLASTRON.get(), ArmuresDeNacre.PLASTRON_AILE.get());
        aile.put(ArmuresDeNacre.PLASTRON_ISOLE.get(), ArmuresDeNacre.PLASTRON_AILE_ISOLE.get());

        Map<Item, Item> griffe = new HashMap<>();
        griffe.put(ArmuresDEcaille.BOTTES.get(), ArmuresDEcaille.BOTTES_GRIFFUES.get());
        griffe.put(ArmuresDEcaille.BOTTES_ISOLEES.get(), ArmuresDEcaille.BOTTES_GRIFFUES_ISOLEES.get());
        griffe.put(ArmuresDeNacre.BOTTES.get(), ArmuresDeNacre.BOTTES_GRIFFUES.get());
        griffe.put(ArmuresDeNacre.BOTTES_ISOLEES.get(), ArmuresDeNacre.BOTTES_GRIFFUES_ISOLEES.get());

        ailes = aile;
        griffes = griffe;
        // isolations is assigned last because it is the flag checked at the top of this method.
        // Once it is non-null, the other two tables are already set.
        isolations = isole;
    }
}
