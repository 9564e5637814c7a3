/*
 * Registers the "de Nuee" potions under the fentetia_karman namespace and declares how a brewing
 * stand produces them. Each static field queues a Potion supplier on POTIONS when the class
 * initialises. brassage then takes the event's brewing builder, accepts three flask items from
 * VerresDeNuage as containers, and links potions through ingredients. Most chains start at EAU,
 * pass through AWKWARD, then change with redstone (longer), glowstone (stronger) or fermented
 * spider eye (inverted). The last four potions, PORTANCE, CONDENSAT, ORAGE and VENIN, apply
 * effects defined in EffetsDeNuee, so that class's holders must resolve before these suppliers
 * run.
 */
package com.fentetia.karman.verre;

import com.fentetia.karman.nuage.VerresDeNuage;
import com.fentetia.karman.plante.PlantesDesNuees;
import com.fentetia.karman.poisson.ChairDesPoissons;
import com.fentetia.karman.poisson.PoissonsCelestes;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Potions de verre de <em>Nuee</em> : les potions de base ont leur jumelle
 * "de Nuee" (memes effets).
 */
public final class PotionsDeNuee
{
    /**
     * The private constructor keeps the class a static holder: only its fields and static methods
     * are used.
     */
    private PotionsDeNuee() {}

    /**
     * Each id is built from this namespace plus the register name, so EAU becomes
     * fentetia_karman:eau_de_nuee; the Karman potions use bare names such as
     * fentetia_karman:portance.
     */
    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(Registries.POTION, "fentetia_karman");

    // --- Socle ---

    public static final DeferredHolder<Potion, Potion> EAU =
            POTIONS.register("eau_de_nuee", () -> new Potion());
    /**
     * The four base potions carry no effect instance; they exist only as brewing inputs and
     * outputs in brassage.
     */
    public static final DeferredHolder<Potion, Potion> MUNDANE =
            POTIONS.register("mundane_de_nuee", () -> new Potion());
    public static final DeferredHolder<Potion, Potion> THICK =
            POTIONS.register("thick_de_nuee", () -> new Potion());
    public static final DeferredHolder<Potion, Potion> AWKWARD =
            POTIONS.register("awkward_de_nuee", () -> new Potion());

    // --- Vision nocturne / Invisibilite ---

    public static final DeferredHolder<Potion, Potion> NIGHT_VISION =
            POTIONS.register("night_vision_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.NIGHT_VISION, 5400)));
    /**
     * Durations are in game ticks at 20 per second: 5400 is 4 min 30 and 14400 is 12 min. The
     * string argument gives the long variant the base name "night_vision", shared with its unnamed
     * short sibling's theme, while NIGHT_VISION passes no name.
     */
    public static final DeferredHolder<Potion, Potion> LONG_NIGHT_VISION =
            POTIONS.register("long_night_vision_de_nuee",
                    () -> new Potion("night_vision",
                            new MobEffectInstance(MobEffects.NIGHT_VISION, 14400)));
    public static final DeferredHolder<Potion, Potion> INVISIBILITY =
            POTIONS.register("invisibility_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.INVISIBILITY, 5400)));
    public static final DeferredHolder<Potion, Potion> LONG_INVISIBILITY =
            POTIONS.register("long_invisibility_de_nuee",
                    () -> new Potion("invisibility",
                            new MobEffectInstance(MobEffects.INVISIBILITY, 14400)));

    // --- Sauts ---

    public static final DeferredHolder<Potion, Potion> LEAPING =
            POTIONS.register("leaping_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.JUMP, 5400)));
    public static final DeferredHolder<Potion, Potion> LONG_LEAPING =
            POTIONS.register("long_leaping_de_nuee",
                    () -> new Potion("leaping",
                            new MobEffectInstance(MobEffects.JUMP, 14400)));
    /**
     * Strong variants trade time for level: amplifier 1 is level II, and 2700 ticks is 2 min 15,
     * half the plain 5400.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_LEAPING =
            POTIONS.register("strong_leaping_de_nuee",
                    () -> new Potion("leaping",
                            new MobEffectInstance(MobEffects.JUMP, 2700, 1)));

    // --- Resistance feu ---

    public static final DeferredHolder<Potion, Potion> FIRE_RESISTANCE =
            POTIONS.register("fire_resistance_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 5400)));
    public static final DeferredHolder<Potion, Potion> LONG_FIRE_RESISTANCE =
            POTIONS.register("long_fire_resistance_de_nuee",
                    () -> new Potion("fire_resistance",
                            new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 14400)));

    // --- Vitesse ---

    public static final DeferredHolder<Potion, Potion> SWIFTNESS =
            POTIONS.register("swiftness_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 5400)));
    public static final DeferredHolder<Potion, Potion> LONG_SWIFTNESS =
            POTIONS.register("long_swiftness_de_nuee",
                    () -> new Potion("swiftness",
                            new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 14400)));
    public static final DeferredHolder<Potion, Potion> STRONG_SWIFTNESS =
            POTIONS.register("strong_swiftness_de_nuee",
                    () -> new Potion("swiftness",
                            new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 2700, 1)));

    // --- Lenteur ---

    public static final DeferredHolder<Potion, Potion> SLOWNESS =
            POTIONS.register("slowness_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 2700)));
    public static final DeferredHolder<Potion, Potion> LONG_SLOWNESS =
            POTIONS.register("long_slowness_de_nuee",
                    () -> new Potion("slowness",
                            new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 7200)));
    /**
     * Amplifier 3 is Slowness IV for 600 ticks, which is 30 s; the plain and long forms run 2700
     * (2 min 15) and 7200 (6 min).
     */
    public static final DeferredHolder<Potion, Potion> STRONG_SLOWNESS =
            POTIONS.register("strong_slowness_de_nuee",
                    () -> new Potion("slowness",
                            new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 600, 3)));

    // --- Tortue ---

    public static final DeferredHolder<Potion, Potion> TURTLE_MASTER =
            POTIONS.register("turtle_master_de_nuee", () -> new Potion("turtle_master",
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 600, 3),
                    new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, 2)));
    /**
     * Both effects share one duration, so they end together: 1200 ticks is 60 s, twice the 600 of
     * TURTLE_MASTER, with the same levels (Slowness IV, Resistance III).
     */
    public static final DeferredHolder<Potion, Potion> LONG_TURTLE_MASTER =
            POTIONS.register("long_turtle_master_de_nuee", () -> new Potion("turtle_master",
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 1200, 3),
                    new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 1200, 2)));
    /**
     * The strong form raises levels instead of time: amplifier 5 is Slowness VI and amplifier 2
     * becomes 3, Resistance IV, still for 600 ticks.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_TURTLE_MASTER =
            POTIONS.register("strong_turtle_master_de_nuee", () -> new Potion("turtle_master",
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 600, 5),
                    new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, 3)));

    // --- Respiration aquatique ---

    public static final DeferredHolder<Potion, Potion> WATER_BREATHING =
            POTIONS.register("water_breathing_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.WATER_BREATHING, 5400)));
    public static final DeferredHolder<Potion, Potion> LONG_WATER_BREATHING =
            POTIONS.register("long_water_breathing_de_nuee",
                    () -> new Potion("water_breathing",
                            new MobEffectInstance(MobEffects.WATER_BREATHING, 14400)));

    // --- Soins / Degats / Poison / Regeneration ---

    public static final DeferredHolder<Potion, Potion> HEALING =
            POTIONS.register("healing_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.HEAL, 1)));
    /**
     * HEAL and HARM act instantly, so the duration of 1 tick only lets the instance exist;
     * amplifier 1 gives the stronger level II burst.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_HEALING =
            POTIONS.register("strong_healing_de_nuee",
                    () -> new Potion("healing", new MobEffectInstance(MobEffects.HEAL, 1, 1)));
    public static final DeferredHolder<Potion, Potion> HARMING =
            POTIONS.register("harming_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.HARM, 1)));
    public static final DeferredHolder<Potion, Potion> STRONG_HARMING =
            POTIONS.register("strong_harming_de_nuee",
                    () -> new Potion("harming", new MobEffectInstance(MobEffects.HARM, 1, 1)));
    /**
     * Poison and regeneration run shorter than most: 1350 ticks is 67.5 s, the long form 2700
     * doubles it.
     */
    public static final DeferredHolder<Potion, Potion> POISON =
            POTIONS.register("poison_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.POISON, 1350)));
    public static final DeferredHolder<Potion, Potion> LONG_POISON =
            POTIONS.register("long_poison_de_nuee",
                    () -> new Potion("poison", new MobEffectInstance(MobEffects.POISON, 2700)));
    /**
     * Level II poison lasts 648 ticks, that is 32.4 s, slightly under half of the plain 1350.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_POISON =
            POTIONS.register("strong_poison_de_nuee",
                    () -> new Potion("poison", new MobEffectInstance(MobEffects.POISON, 648, 1)));
    public static final DeferredHolder<Potion, Potion> REGENERATION =
            POTIONS.register("regeneration_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.REGENERATION, 1350)));
    public static final DeferredHolder<Potion, Potion> LONG_REGENERATION =
            POTIONS.register("long_regeneration_de_nuee",
                    () -> new Potion("regeneration",
                            new MobEffectInstance(MobEffects.REGENERATION, 2700)));
    /**
     * Level II regeneration lasts 675 ticks, exactly half of 1350, that is 33.75 s.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_REGENERATION =
            POTIONS.register("strong_regeneration_de_nuee",
                    () -> new Potion("regeneration",
                            new MobEffectInstance(MobEffects.REGENERATION, 675, 1)));

    // --- Force / Faiblesse ---

    public static final DeferredHolder<Potion, Potion> STRENGTH =
            POTIONS.register("strength_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 5400)));
    public static final DeferredHolder<Potion, Potion> LONG_STRENGTH =
            POTIONS.register("long_strength_de_nuee",
                    () -> new Potion("strength",
                            new MobEffectInstance(MobEffects.DAMAGE_BOOST, 14400)));
    public static final DeferredHolder<Potion, Potion> STRONG_STRENGTH =
            POTIONS.register("strong_strength_de_nuee",
                    () -> new Potion("strength",
                            new MobEffectInstance(MobEffects.DAMAGE_BOOST, 2700, 1)));
    public static final DeferredHolder<Potion, Potion> WEAKNESS =
            POTIONS.register("weakness_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.WEAKNESS, 2700)));
    public static final DeferredHolder<Potion, Potion> LONG_WEAKNESS =
            POTIONS.register("long_weakness_de_nuee",
                    () -> new Potion("weakness",
                            new MobEffectInstance(MobEffects.WEAKNESS, 7200)));

    // --- Autres ---

    public static final DeferredHolder<Potion, Potion> LUCK = POTIONS.register("luck_de_nuee",
            () -> new Potion("luck", new MobEffectInstance(MobEffects.LUCK, 9000)));
    /**
     * Slow falling uses 2700 (2 min 15) and its long form 7200 (6 min), the same pair as slowness
     * and weakness.
     */
    public static final DeferredHolder<Potion, Potion> SLOW_FALLING =
            POTIONS.register("slow_falling_de_nuee",
                    () -> new Potion(new MobEffectInstance(MobEffects.SLOW_FALLING, 2700)));
    public static final DeferredHolder<Potion, Potion> LONG_SLOW_FALLING =
            POTIONS.register("long_slow_falling_de_nuee",
                    () -> new Potion("slow_falling",
                            new MobEffectInstance(MobEffects.SLOW_FALLING, 7200)));
    /**
     * The four effects from here to INFESTED each get a single 5400-tick form with no long or
     * strong sibling, and each passes its own base name.
     */
    public static final DeferredHolder<Potion, Potion> WIND_CHARGED =
            POTIONS.register("wind_charged_de_nuee",
                    () -> new Potion("wind_charged",
                            new MobEffectInstance(MobEffects.WIND_CHARGED, 5400)));
    public static final DeferredHolder<Potion, Potion> WEAVING =
            POTIONS.register("weaving_de_nuee",
                    () -> new Potion("weaving", new MobEffectInstance(MobEffects.WEAVING, 5400)));
    public static final DeferredHolder<Potion, Potion> OOZING =
            POTIONS.register("oozing_de_nuee",
                    () -> new Potion("oozing", new MobEffectInstance(MobEffects.OOZING, 5400)));
    public static final DeferredHolder<Potion, Potion> INFESTED =
            POTIONS.register("infested_de_nuee",
                    () -> new Potion("infested", new MobEffectInstance(MobEffects.INFESTED, 5400)));

    // --- Karman ---

    private static final int DUREE = 5400;     // 4 min 30
    /**
     * DUREE is 5400 ticks (270 s) and is shared by PORTANCE, CONDENSAT and ORAGE; DUREE_VENIN is
     * 900 ticks (45 s), used only by VENIN.
     */
    private static final int DUREE_VENIN = 900; // 45 s

    /**
     * The three beneficial Karman potions wrap one effect each from EffetsDeNuee at DUREE, taking
     * the same name as their register id.
     */
    public static final DeferredHolder<Potion, Potion> PORTANCE =
            POTIONS.register("portance", () -> new Potion("portance",
                    new MobEffectInstance(EffetsDeNuee.PORTANCE, DUREE)));
    public static final DeferredHolder<Potion, Potion> CONDENSAT =
            POTIONS.register("condensat", () -> new Potion("condensat",
                    new MobEffectInstance(EffetsDeNuee.CONDENSAT, DUREE)));
    public static final DeferredHolder<Potion, Potion> ORAGE =
            POTIONS.register("orage_cinetique", () -> new Potion("orage_cinetique",
                    new MobEffectInstance(EffetsDeNuee.ORAGE, DUREE)));
    /**
     * Le Venin : Poison et Breche d'Ecaille, pour la meme duree.
     */
    public static final DeferredHolder<Potion, Potion> VENIN =
            POTIONS.register("venin_des_abysses", () -> new Potion("venin_des_abysses",
                    new MobEffectInstance(MobEffects.POISON, DUREE_VENIN),
                    new MobEffectInstance(EffetsDeNuee.BRECHE, DUREE_VENIN)));

    /**
     * Calling this empty method forces the class to initialise, which runs every static
     * POTIONS.register above; reading any field would do the same.
     */
    public static void preparer() {}

    /**
     * Enregistre les fioles de {@link VerresDeNuage} comme contenants et
     * declare les recettes de brassage des potions de Nuee.
     */
    public static void brassage(RegisterBrewingRecipesEvent event)
    {
        // The builder collects containers, container conversions and potion mixes; each call below
        // only adds an entry.
        PotionBrewing.Builder alambic = event.getBuilder();
        // The three flasks become valid brewing-stand containers, so the mixes below also apply
        // when a potion sits in one of them.
        alambic.addContainer(VerresDeNuage.FIOLE_PLEINE.get());
        alambic.addContainer(VerresDeNuage.FIOLE_EXPLOSIBLE.get());
        alambic.addContainer(VerresDeNuage.FIOLE_PERSISTANTE.get());
        // Container chain: a full flask plus gunpowder becomes the explosive flask, which plus
        // dragon breath becomes the persistent one; a full flask needs two brews to reach the
        // persistent form.
        alambic.addContainerRecipe(VerresDeNuage.FIOLE_PLEINE.get(), Items.GUNPOWDER,
                VerresDeNuage.FIOLE_EXPLOSIBLE.get());
        // Dragon breath only converts the explosive flask, so the persistent flask cannot be
        // reached straight from the full one.
        alambic.addContainerRecipe(VerresDeNuage.FIOLE_EXPLOSIBLE.get(), Items.DRAGON_BREATH,
                VerresDeNuage.FIOLE_PERSISTANTE.get());

        // --- Le socle ---
        alambic.addMix(EAU, PlantesDesNuees.CHAMPIGNON_OBJET.get(), AWKWARD);
        // Glowstone and redstone on EAU give THICK and MUNDANE, which appear only as outputs here,
        // so no chain continues from them.
        alambic.addMix(EAU, Items.GLOWSTONE_DUST, THICK);
        alambic.addMix(EAU, Items.REDSTONE, MUNDANE);
        // AWKWARD is reached from EAU by two ingredients, the Nuee mushroom item above or nether
        // wart, and nearly every effect chain below starts from it.
        alambic.addMix(EAU, Items.NETHER_WART, AWKWARD);

        // --- Vision nocturne / Invisibilite ---
        alambic.addMix(AWKWARD, Items.GOLDEN_CARROT, NIGHT_VISION);
        alambic.addMix(NIGHT_VISION, Items.REDSTONE, LONG_NIGHT_VISION);
        // Fermented spider eye inverts night vision into invisibility, and on the long form gives
        // the long form, so the 14400-tick duration carries over.
        alambic.addMix(NIGHT_VISION, Items.FERMENTED_SPIDER_EYE, INVISIBILITY);
        // LONG_INVISIBILITY has two routes: inverting LONG_NIGHT_VISION or extending INVISIBILITY
        // with redstone.
        alambic.addMix(LONG_NIGHT_VISION, Items.FERMENTED_SPIDER_EYE, LONG_INVISIBILITY);
        alambic.addMix(INVISIBILITY, Items.REDSTONE, LONG_INVISIBILITY);

        // --- Feu ---
        alambic.addMix(FIRE_RESISTANCE, Items.REDSTONE, LONG_FIRE_RESISTANCE);

        // --- Sauts / Lenteur ---
        alambic.addMix(LEAPING, Items.REDSTONE, LONG_LEAPING);
        alambic.addMix(LEAPING, Items.GLOWSTONE_DUST, STRONG_LEAPING);
        // SLOWNESS is reached by inverting either LEAPING or SWIFTNESS; LONG_SLOWNESS likewise
        // from three inputs, including redstone on SLOWNESS.
        alambic.addMix(LEAPING, Items.FERMENTED_SPIDER_EYE, SLOWNESS);
        alambic.addMix(LONG_LEAPING, Items.FERMENTED_SPIDER_EYE, LONG_SLOWNESS);
        alambic.addMix(SLOWNESS, Items.REDSTONE, LONG_SLOWNESS);
        alambic.addMix(SLOWNESS, Items.GLOWSTONE_DUST, STRONG_SLOWNESS);

        // --- Tortue ---
        alambic.addMix(AWKWARD, Items.TURTLE_HELMET, TURTLE_MASTER);
        alambic.addMix(TURTLE_MASTER, Items.REDSTONE, LONG_TURTLE_MASTER);
        alambic.addMix(TURTLE_MASTER, Items.GLOWSTONE_DUST, STRONG_TURTLE_MASTER);

        // --- Vitesse ---
        alambic.addMix(SWIFTNESS, Items.FERMENTED_SPIDER_EYE, SLOWNESS);
        // Inverting the long swiftness gives the long slowness, keeping the long form instead of
        // falling back to the plain one.
        alambic.addMix(LONG_SWIFTNESS, Items.FERMENTED_SPIDER_EYE, LONG_SLOWNESS);
        alambic.addMix(SWIFTNESS, Items.REDSTONE, LONG_SWIFTNESS);
        alambic.addMix(SWIFTNESS, Items.GLOWSTONE_DUST, STRONG_SWIFTNESS);

        // --- Respiration aquatique ---
        alambic.addMix(AWKWARD, Items.PUFFERFISH, WATER_BREATHING);
        alambic.addMix(WATER_BREATHING, Items.REDSTONE, LONG_WATER_BREATHING);

        // --- Soins / Degats / Poison ---
        alambic.addMix(HEALING, Items.GLOWSTONE_DUST, STRONG_HEALING);
        // Harming sits at the end of several chains: healing, poison and long poison all invert to
        // HARMING, and the strong forms of healing and poison invert to STRONG_HARMING.
        alambic.addMix(HEALING, Items.FERMENTED_SPIDER_EYE, HARMING);
        alambic.addMix(STRONG_HEALING, Items.FERMENTED_SPIDER_EYE, STRONG_HARMING);
        alambic.addMix(HARMING, Items.GLOWSTONE_DUST, STRONG_HARMING);
        // Inverting LONG_POISON yields plain HARMING, not a long form, because harming has no long
        // variant.
        alambic.addMix(POISON, Items.FERMENTED_SPIDER_EYE, HARMING);
        alambic.addMix(LONG_POISON, Items.FERMENTED_SPIDER_EYE, HARMING);
        alambic.addMix(STRONG_POISON, Items.FERMENTED_SPIDER_EYE, STRONG_HARMING);
        alambic.addMix(POISON, Items.REDSTONE, LONG_POISON);
        alambic.addMix(POISON, Items.GLOWSTONE_DUST, STRONG_POISON);

        // --- Regeneration ---
        alambic.addMix(REGENERATION, Items.REDSTONE, LONG_REGENERATION);
        alambic.addMix(REGENERATION, Items.GLOWSTONE_DUST, STRONG_REGENERATION);

        // --- Force / Faiblesse ---
        alambic.addMix(STRENGTH, Items.REDSTONE, LONG_STRENGTH);
        alambic.addMix(STRENGTH, Items.GLOWSTONE_DUST, STRONG_STRENGTH);
        // Weakness is brewed from EAU directly with fermented spider eye, skipping AWKWARD.
        alambic.addMix(EAU, Items.FERMENTED_SPIDER_EYE, WEAKNESS);
        alambic.addMix(WEAKNESS, Items.REDSTONE, LONG_WEAKNESS);

        // --- Chute lente / Vent / Suintement / Infestation / Tissage ---
        alambic.addMix(AWKWARD, Items.PHANTOM_MEMBRANE, SLOW_FALLING);
        // Redstone extends slow falling from 2700 to 7200 ticks; the other four effects from
        // AWKWARD below get no extension.
        alambic.addMix(SLOW_FALLING, Items.REDSTONE, LONG_SLOW_FALLING);
        // Breeze rod, slime block, stone and cobweb each yield a single potion from AWKWARD with
        // no further recipe from it.
        alambic.addMix(AWKWARD, Items.BREEZE_ROD, WIND_CHARGED);
        alambic.addMix(AWKWARD, Items.SLIME_BLOCK, OOZING);
        alambic.addMix(AWKWARD, Items.STONE, INFESTED);
        alambic.addMix(AWKWARD, Items.COBWEB, WEAVING);

        // --- Autres ingredients vanilla depuis la potion etrange ---
        alambic.addMix(AWKWARD, Items.MAGMA_CREAM, FIRE_RESISTANCE);
        alambic.addMix(AWKWARD, Items.RABBIT_FOOT, LEAPING);
        alambic.addMix(AWKWARD, Items.SUGAR, SWIFTNESS);
        alambic.addMix(AWKWARD, Items.GLISTERING_MELON_SLICE, HEALING);
        alambic.addMix(AWKWARD, Items.SPIDER_EYE, POISON);
        alambic.addMix(AWKWARD, Items.GHAST_TEAR, REGENERATION);
        alambic.addMix(AWKWARD, Items.BLAZE_POWDER, STRENGTH);

        // --- Karman ---
        alambic.addMix(AWKWARD, PoissonsCelestes.AILE.get(), PORTANCE);
        // The Karman ingredients come from other registers through get(), which needs those items
        // already registered when brassage runs.
        alambic.addMix(AWKWARD, PoissonsCelestes.GELEE.get(), CONDENSAT);
        alambic.addMix(AWKWARD, PlantesDesNuees.ARETE.get(), ORAGE);
        // VENIN applies Poison and Breche d'Ecaille for 900 ticks; Breche multiplies total armor
        // by 1 - 0.5, so 20 armor points drop to 10 for those 45 s.
        alambic.addMix(AWKWARD, ChairDesPoissons.BAUDROIE_CRUE.get(), VENIN);
    }
}
