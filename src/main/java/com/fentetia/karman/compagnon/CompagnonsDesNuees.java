package com.fentetia.karman.compagnon;

import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * La <strong>meute des nuées</strong> : les trois animaux de la dimension —
 * le <strong>loup de brume</strong>, le <strong>renard de nimbe</strong> et
 * l'<strong>hermine des nuées</strong>.
 *
 * <p>Classe d'enregistrement et de réglages seulement. Leurs règles communes
 * vivent ici : apparaître sur les îlots flottants.</p>
 */
public final class CompagnonsDesNuees {

    /** Les entités. */
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");

    /** Les objets : les œufs d'apparition des trois animaux. */
    public static final DeferredRegister.Items OBJETS =
            DeferredRegister.createItems("fentetia_karman");

    /** Le loup de brume. */
    public static final DeferredHolder<EntityType<?>, EntityType<LoupDeBrume>> LOUP =
            ENTITES.register("loup_de_brume", () -> EntityType.Builder
                    .of(LoupDeBrume::new, MobCategory.CREATURE)
                    .sized(0.8F, 1.0F).eyeHeight(0.85F).clientTrackingRange(10)
                    .build("loup_de_brume"));

    /** Le renard de nimbe. */
    public static final DeferredHolder<EntityType<?>, EntityType<RenardDeNimbe>> RENARD =
            ENTITES.register("renard_de_nimbe", () -> EntityType.Builder
                    .of(RenardDeNimbe::new, MobCategory.CREATURE)
                    .sized(0.6F, 0.6F).eyeHeight(0.45F).clientTrackingRange(8)
                    .build("renard_de_nimbe"));

    /**
     * L'hermine des nuées — minuscule ; apprivoisée, elle <em>monte sur
     * l'épaule</em> de son maître et flaire les chasseurs des environs.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HermineDesNuees>> HERMINE =
            ENTITES.register("hermine_des_nuees", () -> EntityType.Builder
                    .of(HermineDesNuees::new, MobCategory.CREATURE)
                    .sized(0.4F, 0.35F).eyeHeight(0.25F).clientTrackingRange(8)
                    .build("hermine_des_nuees"));

    /** Les œufs de spawn — un par animal. */
    public static final DeferredItem<SpawnEggItem> OEUF_LOUP = OBJETS.register(
            "loup_de_brume_spawn_egg",
            () -> new SpawnEggItem(LOUP.get(), 0xDCE2EE, 0x5A6482, new Item.Properties()));

    public static final DeferredItem<SpawnEggItem> OEUF_RENARD = OBJETS.register(
            "renard_de_nimbe_spawn_egg",
            () -> new SpawnEggItem(RENARD.get(), 0xF0F0F8, 0xA49CD8, new Item.Properties()));

    public static final DeferredItem<SpawnEggItem> OEUF_HERMINE = OBJETS.register(
            "hermine_des_nuees_spawn_egg",
            () -> new SpawnEggItem(HERMINE.get(), 0xFAF6FF, 0x1C1824, new Item.Properties()));

    /**
     * Registration holder only; never instantiated.
     */
    private CompagnonsDesNuees() {
    }

    /** Appelé au démarrage pour s'assurer que la classe est chargée. */
    public static void preparer() {
    }

    // -------------------------------------------------------------------------
    // Attributs
    // -------------------------------------------------------------------------

    public static void attributs(final EntityAttributeCreationEvent event) {
        // Each type needs its attributes registered here, or the game cannot create the entity.
        event.put(LOUP.get(), LoupDeBrume.attributs().build());
        event.put(RENARD.get(), RenardDeNimbe.attributs().build());
        event.put(HERMINE.get(), HermineDesNuees.attributs().build());
    }

    // -------------------------------------------------------------------------
    // Apparitions
    // -------------------------------------------------------------------------

    public static void apparitions(final RegisterSpawnPlacementsEvent event) {
        placer(event, LOUP.get());
        placer(event, RENARD.get());
        placer(event, HERMINE.get());
    }

    /** Placement commun : au sol, sur un îlot de nuage. */
    private static <T extends Mob> void placer(final RegisterSpawnPlacementsEvent event, final EntityType<T> type) {
        // All three animals share this one rule; REPLACE keeps any earlier rule for the same type
        // from also applying.
        event.register(
                type,
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                CompagnonsDesNuees::surUneIle,
                // REPLACE : remplace toute règle de placement déjà enregistrée.
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /** Apparition naturelle seulement dans la mer de Karman, sur un bloc de nuage solide. */
    private static <T extends Mob> boolean surUneIle(
            final EntityType<T> type,
            final LevelAccessor niveau,
            final MobSpawnType raison,
            final BlockPos pos,
            final RandomSource hasard
    ) {
        // Apparitions provoquées (œuf, commande, distributeur, invocation,
        // élevage) : toujours permises.
        if (raison == MobSpawnType.SPAWN_EGG
                || raison == MobSpawnType.COMMAND
                || raison == MobSpawnType.DISPENSER
                || raison == MobSpawnType.MOB_SUMMONED
                || raison == MobSpawnType.BREEDING) {
            // Deliberate spawns skip both the dimension and the ground check, so an egg or a
            // command works anywhere.
            return true;
        }

        // Only a server-side level can say which dimension it is; any other accessor yields null
        // here and the natural spawn is refused.
        final net.minecraft.server.level.ServerLevel monde = niveau instanceof net.minecraft.server.level.ServerLevel serveur
                ? serveur
                : niveau instanceof net.minecraft.world.level.ServerLevelAccessor acces
                        ? acces.getLevel()
                        : null;
        // Outside the Karman sea no natural spawn is allowed, even on a solid cloud block.
        if (monde == null || !monde.dimension().equals(MerDeKarman.NIVEAU)) {
            return false;
        }
        // The block under the spawn position must be the solid cloud block; air, fluid or any
        // other block is refused.
        return niveau.getBlockState(pos.below()).is(NuageFluids.SOLIDE.get());
    }

    // -------------------------------------------------------------------------
    // L'hermine sur l'épaule : perchée, elle n'est plus une entité du monde,
    // on flaire donc depuis le joueur.
    // -------------------------------------------------------------------------

    /** Toutes les deux secondes, une hermine perchée flaire les chasseurs des environs. */
    public static void flairDEpaule(final PlayerTickEvent.Post event) {
        final Player joueur = event.getEntity();
        // Runs only on the server and only once every 40 ticks, the same two-second rhythm as a
        // free stoat's sniffing.
        if (!(joueur.level() instanceof net.minecraft.server.level.ServerLevel niveau)
                || joueur.tickCount % 40 != 0) {
            return;
        }
        // A perched stoat exists only as a saved tag on the player, so it is recognised by the
        // registry id string stored under "id".
        final var hermine = HERMINE.getId().toString();
        if (hermine.equals(joueur.getShoulderEntityLeft().getString("id"))
                || hermine.equals(joueur.getShoulderEntityRight().getString("id"))) {
            // Sniffs from the player's position, since a perched stoat has no position of its own
            // in the world.
            HermineDesNuees.flairer(niveau, joueur.position());
        }
    }

    // -------------------------------------------------------------------------
    // Onglet de création — un œuf de spawn par animal.
    // -------------------------------------------------------------------------

    public static void ajouter(final CreativeModeTab.Output sortie) {
        // Adds one spawn egg per animal to the creative tab, in the same order as the
        // registrations.
        sortie.accept(OEUF_LOUP.get());
        sortie.accept(OEUF_RENARD.get());
        sortie.accept(OEUF_HERMINE.get());
    }
}
