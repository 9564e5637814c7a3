/*
 * Builds villager trade lists whose currency is shell items instead of emeralds. pourCeNiveau
 * appends the offers for the villager's current profession and level. reprendre wipes the list and
 * replays levels 1 through the current one, but only when the list is empty or any offer still
 * involves an emerald. Both paths go through ajouter, which picks a per-profession method by
 * profession; that method's switch turns the level into one or two offers. vend and achete build
 * those offers, and every random pick draws from the villager's own RandomSource.
 */
package com.fentetia.karman.habitant;

import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.coquillage.OutilsDeCoquillage;
import com.fentetia.karman.nuage.LegumesCelestes;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.panda.ButinDuPanda;
import com.fentetia.karman.perroquet.ButinDuPerroquet;
import com.fentetia.karman.poisson.ChairDesPoissons;
import com.fentetia.karman.teinture.Teintures;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;

/**
 * Les échanges que proposent les habitants selon leur métier et leur niveau :
 * des biens du pays contre des coquillages, ou des coquillages contre des biens.
 */
public final class EchangesDesHabitants {

    /**
     * Only static helpers; no instance is ever created.
     */
    private EchangesDesHabitants() {
    }

    /** Ajoute les échanges propres au métier acquis au nouveau niveau. */
    public static void pourCeNiveau(final HabitantDesNues habitant) {
        // ajouter only appends, so each call adds this level's offers on top of the existing list;
        // calling it twice for one level gives that level's offers twice.
        final int niveau = habitant.getVillagerData().getLevel();
        ajouter(habitant, habitant.getVillagerData().getProfession(), niveau, habitant.getOffers());
    }

    /**
     * Reconstruit les échanges de tous les niveaux atteints si l'habitant n'en
     * a aucun ou en propose encore avec des émeraudes.
     */
    public static void reprendre(final HabitantDesNues habitant) {
        // Unemployed and nitwit villagers return here with their list untouched.
        final VillagerProfession metier = habitant.getVillagerData().getProfession();
        if (metier == VillagerProfession.NONE || metier == VillagerProfession.NITWIT) {
            return;
        }
        final MerchantOffers offres = habitant.getOffers();
        // A non-empty list with no emerald anywhere is kept. An empty list, or one where even a
        // single offer still uses an emerald, is rebuilt from scratch. For example, three shell
        // offers plus one emerald offer all get replaced.
        if (!offres.isEmpty() && !contientUneEmeraude(offres)) {
            return; // échanges déjà sans émeraude
        }
        // Clearing first keeps rebuilt levels from stacking onto the old offers. The loop then
        // replays levels in order, so a level-3 villager gets levels 1, 2 and 3 in that sequence;
        // a level below 1 leaves the list empty.
        offres.clear();
        for (int niveau = 1; niveau <= habitant.getVillagerData().getLevel(); niveau++) {
            ajouter(habitant, metier, niveau, offres);
        }
    }

    /**
     * Looks at the first base cost, the second cost and the result, and stops at the first emerald
     * found. An offer with no second cost has an empty stack there, which never matches.
     */
    private static boolean contientUneEmeraude(final MerchantOffers offres) {
        for (final MerchantOffer offre : offres) {
            if (offre.getBaseCostA().is(Items.EMERALD)
                    || offre.getCostB().is(Items.EMERALD)
                    || offre.getResult().is(Items.EMERALD)) {
                return true;
            }
        }
        return false;
    }

    private static void ajouter(final HabitantDesNues habitant,
                                final VillagerProfession metier,
                                final int niveau,
                                final MerchantOffers offres) {
        // Each helper draws from this source in the order its arguments are evaluated, so which
        // shell or colour an offer gets depends on how many draws came before it. A profession
        // missing from the chain adds no offers. Weaponsmith and toolsmith take no random source
        // because their prices use one fixed item.
        final RandomSource hasard = habitant.getRandom();
        if (metier == VillagerProfession.FARMER) {
            fermier(hasard, niveau, offres);
        } else if (metier == VillagerProfession.FISHERMAN) {
            pecheur(hasard, niveau, offres);
        } else if (metier == VillagerProfession.BUTCHER) {
            boucher(hasard, niveau, offres);
        } else if (metier == VillagerProfession.FLETCHER) {
            flechier(hasard, niveau, offres);
        } else if (metier == VillagerProfession.SHEPHERD) {
            berger(hasard, niveau, offres);
        } else if (metier == VillagerProfession.LIBRARIAN) {
            libraire(hasard, niveau, offres);
        } else if (metier == VillagerProfession.CARTOGRAPHER) {
            cartographe(hasard, niveau, offres);
        } else if (metier == VillagerProfession.CLERIC) {
            pretre(hasard, niveau, offres);
        } else if (metier == VillagerProfession.ARMORER) {
            armurier(hasard, niveau, offres);
        } else if (metier == VillagerProfession.WEAPONSMITH) {
            forgeronDarmes(niveau, offres);
        } else if (metier == VillagerProfession.TOOLSMITH) {
            forgeron(niveau, offres);
        } else if (metier == VillagerProfession.LEATHERWORKER) {
            tanneur(hasard, niveau, offres);
        } else if (metier == VillagerProfession.MASON) {
            macon(hasard, niveau, offres);
        }
    }

    /**
     * Each coquillage(h) call draws separately, so the two level-1 offers can ask for different
     * shells. Levels 2 and 4 buy vegetables from the player; the rest sell. For example, level 2
     * pays 2 shells for 8 vegetables.
     */
    private static void fermier(final RandomSource h, final int niveau, final MerchantOffers o) {
        final Item graine = LegumesCelestes.GRAINE.get();
        final Item legume = LegumesCelestes.LEGUME.get();
        switch (niveau) {
            case 1 -> {
                vend(o, coquillage(h), 6, new ItemStack(graine, 4), 2);
                vend(o, coquillage(h), 8, new ItemStack(legume, 2), 2);
            }
            case 2 -> achete(o, legume, 8, coquillage(h), 2, 5);
            case 3 -> vend(o, coquillage(h), 10, new ItemStack(legume, 6), 10);
            case 4 -> achete(o, legume, 12, coquillage(h), 3, 10);
            default -> vend(o, coquillage(h), 12, new ItemStack(legume, 8), 15);
        }
    }

    /**
     * Levels 2 and 4 each pair a sale with a purchase. Level 2 sells a raw fish for 8 shells and
     * buys 4 raw nacrelin for 2 shells.
     */
    private static void pecheur(final RandomSource h, final int niveau, final MerchantOffers o) {
        switch (niveau) {
            case 1 -> {
                vend(o, coquillage(h), 6, new ItemStack(NuageFluids.SEAU.get()), 2);
                vend(o, coquillage(h), 8, new ItemStack(ChairDesPoissons.NACRELIN_CRU.get(), 2), 2);
            }
            case 2 -> {
                vend(o, coquillage(h), 8, new ItemStack(ChairDesPoissons.VOILIERE_CRUE.get()), 5);
                achete(o, ChairDesPoissons.NACRELIN_CRU.get(), 4, coquillage(h), 2, 5);
            }
            case 3 -> {
                vend(o, coquillage(h), 8, new ItemStack(ChairDesPoissons.NACRELIN_CUIT.get(), 2), 10);
                vend(o, coquillage(h), 10, new ItemStack(ChairDesPoissons.BAUDROIE_CUITE.get()), 10);
            }
            case 4 -> {
                vend(o, coquillage(h), 12, new ItemStack(ChairDesPoissons.VOILIERE_CUITE.get()), 15);
                achete(o, ChairDesPoissons.VOILIERE_CRUE.get(), 3, coquillage(h), 2, 10);
            }
            default -> vend(o, coquillage(h), 14, new ItemStack(ChairDesPoissons.ECORCHEUR_CUIT.get()), 20);
        }
    }

    /**
     * Level 2 only buys raw meat from the player; every other level sells cooked meat, with the
     * price rising to 16 shells at level 5 and above.
     */
    private static void boucher(final RandomSource h, final int niveau, final MerchantOffers o) {
        switch (niveau) {
            case 1 -> {
                vend(o, coquillage(h), 8, new ItemStack(ButinDuPanda.VIANDE_CUITE.get()), 2);
                vend(o, coquillage(h), 6, new ItemStack(ButinDuPerroquet.VIANDE_CUITE.get(), 2), 2);
            }
            case 2 -> {
                achete(o, ButinDuPanda.VIANDE_CRUE.get(), 4, coquillage(h), 2, 5);
                achete(o, ButinDuPerroquet.VIANDE_CRUE.get(), 6, coquillage(h), 2, 5);
            }
            case 3 -> vend(o, coquillage(h), 12, new ItemStack(ButinDuPanda.VIANDE_CUITE.get(), 2), 10);
            case 4 -> vend(o, coquillage(h), 10, new ItemStack(ButinDuPerroquet.VIANDE_CUITE.get(), 4), 10);
            default -> vend(o, coquillage(h), 16, new ItemStack(ButinDuPanda.VIANDE_CUITE.get(), 4), 15);
        }
    }

    private static void flechier(final RandomSource h, final int niveau, final MerchantOffers o) {
        // One feather kind is drawn at the start of every call, even for levels 3 and 5 that never
        // use it. Because each level is a separate call, the feather bought at level 2 can differ
        // from the one sold at level 1.
        final Item plume = ButinDuPerroquet.PLUMES[h.nextInt(ButinDuPerroquet.PLUMES.length)].get();
        switch (niveau) {
            case 1 -> {
                vend(o, coquillage(h), 4, new ItemStack(Items.ARROW, 8), 2);
                vend(o, coquillage(h), 6, new ItemStack(plume, 4), 2);
            }
            case 2 -> achete(o, plume, 8, coquillage(h), 2, 5);
            case 3 -> vend(o, coquillage(h), 8, new ItemStack(Items.ARROW, 16), 10);
            case 4 -> vend(o, coquillage(h), 10, new ItemStack(plume, 8), 10);
            default -> vend(o, coquillage(h), 12, new ItemStack(Items.ARROW, 32), 15);
        }
    }

    private static void berger(final RandomSource h, final int niveau, final MerchantOffers o) {
        // One dye set is drawn per call, so all wool, carpet, banner or bed offers of a level
        // share a colour. Different levels can end up with different colours.
        final Teintures.Jeu jeu = teinte(h);
        switch (niveau) {
            case 1 -> vend(o, coquillage(h), 6, new ItemStack(jeu.laineObjet().get(), 8), 2);
            case 2 -> achete(o, jeu.laineObjet().get(), 8, coquillage(h), 2, 5);
            case 3 -> vend(o, coquillage(h), 8, new ItemStack(jeu.tapisObjet().get(), 6), 10);
            case 4 -> vend(o, coquillage(h), 10, new ItemStack(jeu.banniereObjet().get()), 10);
            default -> vend(o, coquillage(h), 14, new ItemStack(jeu.litObjet().get()), 15);
        }
    }

    private static void libraire(final RandomSource h, final int niveau, final MerchantOffers o) {
        switch (niveau) {
            case 1 -> vend(o, coquillage(h), 6, new ItemStack(Items.BOOK, 2), 2);
            case 2 -> vend(o, coquillage(h), 10, new ItemStack(Items.BOOKSHELF), 5);
            case 3 -> vend(o, coquillage(h), 8, new ItemStack(Items.LANTERN), 10);
            // Java evaluates arguments left to right, so the powder is drawn before the shell. The
            // offer takes 6 powder and pays 2 shells.
            case 4 -> achete(o, poudre(h), 6, coquillage(h), 2, 10);
            default -> vend(o, coquillage(h), 16, new ItemStack(Items.NAME_TAG), 20);
        }
    }

    private static void cartographe(final RandomSource h, final int niveau, final MerchantOffers o) {
        // The dye set is drawn on every call, although only level 3 uses it for its banner.
        final Teintures.Jeu jeu = teinte(h);
        switch (niveau) {
            case 1 -> vend(o, coquillage(h), 8, new ItemStack(Items.MAP), 2);
            case 2 -> vend(o, coquillage(h), 10, new ItemStack(Items.COMPASS), 5);
            case 3 -> vend(o, coquillage(h), 8, new ItemStack(jeu.banniereObjet().get()), 10);
            case 4 -> vend(o, coquillage(h), 12, new ItemStack(Items.ITEM_FRAME), 10);
            default -> vend(o, coquillage(h), 16, new ItemStack(Items.RECOVERY_COMPASS), 15);
        }
    }

    private static void pretre(final RandomSource h, final int niveau, final MerchantOffers o) {
        switch (niveau) {
            case 1 -> vend(o, coquillage(h), 6, new ItemStack(Items.GLASS_BOTTLE, 4), 2);
            case 2 -> vend(o, coquillage(h), 10, new ItemStack(Items.EXPERIENCE_BOTTLE), 5);
            // Level 3 is the only purchase: 8 powder for 2 shells. The other levels sell bottles,
            // and experience bottles double in count from level 4 to level 5.
            case 3 -> achete(o, poudre(h), 8, coquillage(h), 2, 10);
            case 4 -> vend(o, coquillage(h), 14, new ItemStack(Items.EXPERIENCE_BOTTLE, 2), 15);
            default -> vend(o, coquillage(h), 18, new ItemStack(Items.EXPERIENCE_BOTTLE, 4), 20);
        }
    }

    private static void armurier(final RandomSource h, final int niveau, final MerchantOffers o) {
        switch (niveau) {
            case 1 -> vend(o, coquillage(h), 10, new ItemStack(ButinDuPanda.PEAU.get()), 2);
            // plume(h) draws its own feather kind per call, apart from any other profession's
            // choice.
            case 2 -> vend(o, coquillage(h), 8, new ItemStack(plume(h), 4), 5);
            case 3 -> vend(o, coquillage(h), 24, new ItemStack(ButinDuPanda.CASQUE.get()), 10);
            case 4 -> vend(o, coquillage(h), 36, new ItemStack(ButinDuPanda.PLASTRON.get()), 15);
            default -> vend(o, coquillage(h), 28, new ItemStack(ButinDuPanda.JAMBIERES.get()), 20);
        }
    }

    /**
     * Every sale is priced in the single tranchant item, so no randomness is needed. Level 2 pays
     * 4 shells for one tranchant, and coquillageFixe picks the shell from the offer count at that
     * moment.
     */
    private static void forgeronDarmes(final int niveau, final MerchantOffers o) {
        final Item tranchant = Coquillages.TRANCHANT_OBJET.get();
        switch (niveau) {
            case 1 -> vend(o, tranchant, 2, new ItemStack(OutilsDeCoquillage.EPEE.get()), 5);
            case 2 -> achete(o, tranchant, 1, coquillageFixe(o), 4, 5);
            case 3 -> vend(o, tranchant, 2, new ItemStack(OutilsDeCoquillage.EPEE.get()), 10);
            case 4 -> vend(o, tranchant, 3, new ItemStack(OutilsDeCoquillage.EPEE.get()), 15);
            default -> vend(o, tranchant, 2, new ItemStack(OutilsDeCoquillage.EPEE.get()), 20);
        }
    }

    /**
     * Tools are priced in tranchant items; level 1 adds both a shovel and a hoe.
     */
    private static void forgeron(final int niveau, final MerchantOffers o) {
        final Item tranchant = Coquillages.TRANCHANT_OBJET.get();
        switch (niveau) {
            case 1 -> {
                vend(o, tranchant, 1, new ItemStack(OutilsDeCoquillage.PELLE.get()), 5);
                vend(o, tranchant, 2, new ItemStack(OutilsDeCoquillage.HOUE.get()), 5);
            }
            case 2 -> vend(o, tranchant, 3, new ItemStack(OutilsDeCoquillage.PIOCHE.get()), 10);
            case 3 -> vend(o, tranchant, 3, new ItemStack(OutilsDeCoquillage.HACHE.get()), 10);
            case 4 -> vend(o, tranchant, 2, new ItemStack(OutilsDeCoquillage.EPEE.get()), 15);
            default -> vend(o, tranchant, 3, new ItemStack(OutilsDeCoquillage.PIOCHE.get()), 20);
        }
    }

    /**
     * Level 1 sells one hide for 8 shells and level 2 buys 2 hides for 4 shells. Levels 4 and
     * above sell armour pieces.
     */
    private static void tanneur(final RandomSource h, final int niveau, final MerchantOffers o) {
        switch (niveau) {
            case 1 -> vend(o, coquillage(h), 8, new ItemStack(ButinDuPanda.PEAU.get()), 2);
            case 2 -> achete(o, ButinDuPanda.PEAU.get(), 2, coquillage(h), 4, 5);
            case 3 -> vend(o, coquillage(h), 12, new ItemStack(plume(h), 6), 10);
            case 4 -> vend(o, coquillage(h), 20, new ItemStack(ButinDuPanda.BOTTES.get()), 15);
            default -> vend(o, coquillage(h), 24, new ItemStack(ButinDuPanda.CASQUE.get()), 20);
        }
    }

    private static void macon(final RandomSource h, final int niveau, final MerchantOffers o) {
        // A single colour covers the level's block offer. For example, level 1 asks 6 shells for 8
        // cloud blocks of the drawn colour.
        final Teintures.Jeu jeu = teinte(h);
        switch (niveau) {
            case 1 -> vend(o, coquillage(h), 6, new ItemStack(jeu.nuageObjet().get(), 8), 2);
            case 2 -> vend(o, coquillage(h), 8, new ItemStack(jeu.terreObjet().get(), 8), 5);
            case 3 -> vend(o, coquillage(h), 10, new ItemStack(jeu.emailObjet().get(), 4), 10);
            case 4 -> vend(o, coquillage(h), 8, new ItemStack(jeu.verreObjet().get(), 8), 10);
            default -> vend(o, coquillage(h), 12, new ItemStack(jeu.betonObjet().get(), 8), 15);
        }
    }

    /** Un coquillage choisi sans hasard, d'après le nombre d'échanges déjà présents. */
    private static Item coquillageFixe(final MerchantOffers o) {
        // The index is (offer count × 17 + 3) modulo the number of shell items, so the same list
        // size always yields the same shell. Worked case with five shell items and one offer
        // already present: 1 × 17 + 3 = 20, and 20 mod 5 = 0. floorMod keeps the index
        // non-negative, but an empty shell list makes it divide by zero and throw
        // ArithmeticException.
        final int i = Math.floorMod(o.size() * 17 + 3, Coquillages.OBJETS.size());
        return Coquillages.OBJETS.get(i).get();
    }

    private static Item coquillage(final RandomSource h) {
        // Uniform pick among all shell items; every call consumes one draw.
        return Coquillages.OBJETS.get(h.nextInt(Coquillages.OBJETS.size())).get();
    }

    private static Item poudre(final RandomSource h) {
        // Uniform pick among the powder items, one draw per call.
        return Coquillages.POUDRES.get(h.nextInt(Coquillages.POUDRES.size())).get();
    }

    private static Item plume(final RandomSource h) {
        return ButinDuPerroquet.PLUMES[h.nextInt(ButinDuPerroquet.PLUMES.length)].get();
    }

    private static Teintures.Jeu teinte(final RandomSource h) {
        // Uniform pick of one colour set from the dye sets.
        return Teintures.JEUX.get(h.nextInt(Teintures.JEUX.size()));
    }

    /** Le joueur paie avec la monnaie donnée et reçoit le résultat. */
    private static void vend(final MerchantOffers o, final Item monnaie, final int prix,
                             final ItemStack resultat, final int xp) {
        // Every offer allows 12 uses before restocking, gives xp to the villager and uses a 0.05
        // price multiplier for demand and reputation changes. For example, vend(o, shell, 6, 4
        // seeds, 2) asks 6 shells for 4 seeds.
        o.add(new MerchantOffer(new ItemCost(monnaie, prix), resultat, 12, xp, 0.05F));
    }

    /** Le joueur offre un bien et reçoit de la monnaie en échange. */
    private static void achete(final MerchantOffers o, final Item donne, final int nombre,
                               final Item monnaie, final int coquilles, final int xp) {
        // This mirrors vend with the items swapped: the player hands over nombre of donne and
        // receives coquilles of the currency. For example, the farmer's level-2 offer takes 8
        // vegetables and returns 2 shells.
        o.add(new MerchantOffer(new ItemCost(donne, nombre), new ItemStack(monnaie, coquilles), 12, xp, 0.05F));
    }
}
