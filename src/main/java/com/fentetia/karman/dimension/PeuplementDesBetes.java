package com.fentetia.karman.dimension;

import com.fentetia.karman.abeille.AbeilleDeNacre;
import com.fentetia.karman.abeille.AbeillesDeNacre;
import com.fentetia.karman.bison.BisonDeBrume;
import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.compagnon.CompagnonsDesNuees;
import com.fentetia.karman.compagnon.HermineDesNuees;
import com.fentetia.karman.compagnon.LoupDeBrume;
import com.fentetia.karman.compagnon.RenardDeNimbe;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.poisson.MeduseDeVapeur;
import com.fentetia.karman.poisson.PoissonsCelestes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Repeuple la mer de Karman autour de chaque joueur : bisons en troupeau, loups, renard de nimbe,
 * hermines, méduses de vapeur et abeilles de nacre. Un seul genre est comblé par passage.
 */
public final class PeuplementDesBetes {

    /** Période, en ticks, entre deux rafraîchissements du troupeau. */
    private static final int PERIODE = 160;
    /** Rayon, autour du joueur, dans lequel on garde le troupeau en haleine. */
    private static final double RAYON = 72.0;

    /**
     * Holds only static spawning logic, so it is never instantiated.
     */
    private PeuplementDesBetes() {}

    public static void apresTick(ServerTickEvent.Post event) {
        // Runs once every 160 server ticks; every other tick returns at once, so the entity scans
        // below stay rare.
        if (event.getServer().getTickCount() % PERIODE != 0) {
            return;
        }
        for (ServerLevel niveau : event.getServer().getAllLevels()) {
            // Only the Karman sea level is repopulated; every other dimension is skipped.
            if (!niveau.dimension().equals(MerDeKarman.NIVEAU)) {
                continue;
            }
            for (ServerPlayer joueur : niveau.players()) {
                // Spectators get no animals around them, since they cannot meet them.
                if (!joueur.isSpectator()) {
                    combler(niveau, joueur);
                }
            }
        }
    }

    private static void combler(ServerLevel niveau, ServerPlayer joueur) {
        // The box reaches 72 blocks sideways and 32 up and down from the player's own box, so
        // counts cover animals well beyond the 16 to 36 block ring where new ones are placed.
        AABB zone = joueur.getBoundingBox().inflate(RAYON, 32, RAYON);
        BlockPos autour = joueur.blockPosition();
        RandomSource hasard = niveau.getRandom();

        // Un court ordre : le premier manque d'abord comblé. Les bisons, puis les loups, le renard de nimbe,
        // les hermines, les méduses et enfin les abeilles de nacre.
        if (niveau.getEntitiesOfClass(BisonDeBrume.class, zone, LivingEntity::isAlive).size() < 2) {
            // The else-if chain fills at most one kind per pass, the first one short in this
            // order. Example: with 1 bison and no wolves, only bisons come this time and wolves
            // wait at least 160 ticks. Bisons come 2 or 3 at a time and need 2 free blocks above
            // the cloud.
            poserTroupeau(niveau, autour, hasard, BisonsDeBrume.BISON.get(), 2 + hasard.nextInt(2), 2);
        } else if (niveau.getEntitiesOfClass(LoupDeBrume.class, zone, LivingEntity::isAlive).size() < 2) {
            poserTroupeau(niveau, autour, hasard, CompagnonsDesNuees.LOUP.get(), 2, 2);
        } else if (niveau.getEntitiesOfClass(RenardDeNimbe.class, zone, LivingEntity::isAlive).size() < 1) {
            poserTroupeau(niveau, autour, hasard, CompagnonsDesNuees.RENARD.get(), 1, 2);
        } else if (niveau.getEntitiesOfClass(HermineDesNuees.class, zone, LivingEntity::isAlive).size() < 2) {
            // Ermines need only 1 free block above the floor, bees 3.
            poserTroupeau(niveau, autour, hasard, CompagnonsDesNuees.HERMINE.get(), 2, 1);
        } else if (niveau.getEntitiesOfClass(MeduseDeVapeur.class, zone, LivingEntity::isAlive).size() < 2) {
            poserMeduses(niveau, autour, hasard);
        } else if (niveau.getEntitiesOfClass(AbeilleDeNacre.class, zone, LivingEntity::isAlive).size() < 2) {
            poserTroupeau(niveau, autour, hasard, AbeillesDeNacre.ABEILLE.get(), 2, 3);
        }
    }

    /** Pose {@code nombre} bêtes du genre sur le sol de nuage, groupées dans un rayon étroit. */
    private static void poserTroupeau(ServerLevel niveau, BlockPos autour, RandomSource hasard,
            EntityType<? extends Mob> type, int nombre, int air) {
        // If no floor is found in 24 tries, the whole group is dropped for this pass.
        BlockPos pieds = sol(niveau, autour, hasard, air);
        if (pieds == null) {
            return;
        }
        for (int i = 0; i < nombre; i++) {
            // The first animal stands on the chosen floor and the others cluster within 2 blocks
            // of it. If a neighbour spot fails, `pres` returns the first spot, so several animals
            // may share it.
            BlockPos place = i == 0 ? pieds : pres(niveau, pieds, hasard, air);
            if (place != null) {
                naitre(niveau, type, place.getX() + 0.5, place.getY(), place.getZ() + 0.5, hasard);
            }
        }
    }

    /** Fait naître quelques méduses de vapeur dans l'eau proche. */
    private static void poserMeduses(ServerLevel niveau, BlockPos autour, RandomSource hasard) {
        // The count is 2 or 3. The essai bound of 16 caps the loop, but in practice each pass
        // either places one jellyfish or returns on the first failed search.
        int nombre = 2 + hasard.nextInt(2);
        for (int posees = 0, essai = 0; posees < nombre && essai < 16; essai++) {
            BlockPos mer = mer(niveau, autour, hasard);
            if (mer == null) {
                return;
            }
            // Each jellyfish is raised 0.2 above the block's base so it begins inside the water.
            naitre(niveau, PoissonsCelestes.MEDUSE.get(), mer.getX() + 0.5, mer.getY() + 0.2, mer.getZ() + 0.5, hasard);
            posees++;
        }
    }

    private static void naitre(ServerLevel niveau, EntityType<? extends Mob> type, double x, double y, double z,
            RandomSource hasard) {
        // A null from `create` skips this animal quietly; the callers do not count it.
        Mob bete = type.create(niveau);
        if (bete == null) {
            return;
        }
        bete.moveTo(x, y, z, hasard.nextFloat() * 360.0F, 0.0F);
        // NATURAL reason at the spawn's own position, so difficulty is local to where the animal
        // stands.
        bete.finalizeSpawn(niveau, niveau.getCurrentDifficultyAt(BlockPos.containing(x, y, z)),
                MobSpawnType.NATURAL, null);
        niveau.addFreshEntity(bete);
    }

    /** Un point libre sur le sol de nuage, entre 16 et 36 blocs environ du joueur, ou {@code null}. */
    private static BlockPos sol(ServerLevel niveau, BlockPos autour, RandomSource hasard, int air) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int essai = 0; essai < 24; essai++) {
            // Offsets run from -36 to 36 on each axis; points closer than 16 blocks are dropped,
            // which leaves a square ring 16 to about 51 blocks out at the corners.
            int x = autour.getX() + hasard.nextInt(73) - 36;
            int z = autour.getZ() + hasard.nextInt(73) - 36;
            if ((x - autour.getX()) * (x - autour.getX()) + (z - autour.getZ()) * (z - autour.getZ()) < 16 * 16) {
                continue;
            }
            // Only loaded chunks are probed, so the search never forces a chunk load.
            if (!niveau.hasChunkAt(pos.set(x, autour.getY(), z))) {
                continue;
            }
            BlockPos trouve = dessus(niveau, pos, x, autour.getY(), z, air);
            if (trouve != null) {
                return trouve;
            }
        }
        return null;
    }

    /** Un point libre juste à côté de {@code pieds}, ou {@code pieds} lui-même à défaut. */
    private static BlockPos pres(ServerLevel niveau, BlockPos pieds, RandomSource hasard, int air) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Offsets run from -2 to 2 around the feet.
        int x = pieds.getX() + hasard.nextInt(5) - 2;
        int z = pieds.getZ() + hasard.nextInt(5) - 2;
        if (!niveau.hasChunkAt(pos.set(x, pieds.getY(), z))) {
            return pieds;
        }
        BlockPos trouve = dessus(niveau, pos, x, pieds.getY(), z, air);
        return trouve != null ? trouve : pieds;
    }

    /** Cherche le premier sol de nuage, de 12 blocs au-dessus à 24 blocs sous le centre, avec {@code air} libre. */
    private static BlockPos dessus(ServerLevel niveau, BlockPos.MutableBlockPos pos, int x, int yCentre, int z, int air) {
        // The scan runs from the top down, so the highest cloud floor with enough headroom within
        // the 37-block span wins. The mutable `pos` passed in is overwritten here.
        for (int y = yCentre + 12; y >= yCentre - 24; y--) {
            pos.set(x, y, z);
            if (niveau.getBlockState(pos).is(NuageFluids.SOLIDE.get()) && airLibre(niveau, pos, air)) {
                // Returns the block above the floor, where the feet go, made immutable because
                // `pos` is reused.
                return pos.above().immutable();
            }
        }
        return null;
    }

    private static boolean airLibre(ServerLevel niveau, BlockPos sol, int air) {
        for (int h = 1; h <= air; h++) {
            if (!niveau.getBlockState(sol.above(h)).isAir()) {
                return false;
            }
        }
        return true;
    }

    /** Un point d'eau, entre 12 et 40 blocs environ du joueur, ou {@code null}. */
    private static BlockPos mer(ServerLevel niveau, BlockPos autour, RandomSource hasard) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int essai = 0; essai < 20; essai++) {
            // Offsets run from -40 to 40; points nearer than 12 blocks are skipped.
            int x = autour.getX() + hasard.nextInt(81) - 40;
            int z = autour.getZ() + hasard.nextInt(81) - 40;
            if ((x - autour.getX()) * (x - autour.getX()) + (z - autour.getZ()) * (z - autour.getZ()) < 12 * 12) {
                continue;
            }
            if (!niveau.hasChunkAt(pos.set(x, autour.getY(), z))) {
                continue;
            }
            for (int y = autour.getY() + 6; y >= autour.getY() - 18; y--) {
                pos.set(x, y, z);
                BlockState etat = niveau.getBlockState(pos);
                // Water is needed here and in the block below, so the point has at least two
                // blocks of depth.
                if (etat.getFluidState().is(FluidTags.WATER) && niveau.getFluidState(pos.below()).is(FluidTags.WATER)) {
                    // At the surface, with air above, the point moves one block down so the
                    // jellyfish starts fully underwater.
                    return niveau.getBlockState(pos.above()).isAir() ? pos.below().immutable() : pos.immutable();
                }
            }
        }
        return null;
    }
}
