/*
 * Spawns rare enderman and breeze visitors on solid cloud blocks near players during the night.
 * The spawning only happens in the level whose dimension equals MerDeKarman.NIVEAU. apresTick
 * checks the server tick and the level, then calls visiter for each non-spectator player. visiter
 * enforces the per-neighbourhood caps, rolls the odds and picks the mob type. place looks for a
 * free spot on a cloud, and nuageSolide decides which blocks count as cloud. No state is kept
 * between calls: each attempt is rebuilt from the level, its random source and the constants.
 */
package com.fentetia.karman.dimension;

import com.fentetia.karman.nuage.NuageColoreBlock;
import com.fentetia.karman.nuage.NuageSolideBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Quand la nuit tombe sur Karman : de rares visites d'endermen et de breezes,
 * qui apparaissent toujours sur un nuage solide.
 */
public final class VisitesDeLaNuit {
    private VisitesDeLaNuit() {}

    /** Tentative d'apparition : toutes les 160 ticks, la nuit. */
    private static final int PERIODE = 160;
    /** Rayon horizontal du voisinage où les visiteurs sont comptés. */
    private static final double RAYON = 72;
    /** Plafonds de présence par joueur dans son voisinage. */
    private static final int MAX_ENDERMAN = 2;
    private static final int MAX_BREEZE = 1;

    public static void apresTick(ServerTickEvent.Post event) {
        // Tick counts that are a multiple of 160 pass, such as 320 or 480, and every other tick
        // returns at once.
        if (event.getServer().getTickCount() % PERIODE != 0) {
            return;
        }
        for (ServerLevel niveau : event.getServer().getAllLevels()) {
            if (!niveau.dimension().equals(MerDeKarman.NIVEAU) || !niveau.isNight()) {
                continue;
            }
            for (ServerPlayer joueur : niveau.players()) {
                if (joueur.isSpectator()) {
                    continue;
                }
                visiter(niveau, joueur);
            }
        }
    }

    private static void visiter(ServerLevel niveau, ServerPlayer joueur) {
        // inflate grows each side of the player's box, by 72 on x and z and by 32 on y. Spots
        // found by place lie at most about 68 blocks away horizontally, with feet from 17 above to
        // 31 below the player, so a new visitor falls inside this zone and counts toward the cap
        // next time.
        AABB zone = joueur.getBoundingBox().inflate(RAYON, 32, RAYON);
        // The counts are made per player, so two nearby players see the same mobs and each is held
        // to the same caps.
        int endermen = niveau.getEntitiesOfClass(EnderMan.class, zone, Entity::isAlive).size();
        int breezes = niveau.getEntitiesOfClass(Breeze.class, zone, Entity::isAlive).size();
        boolean peutEnderman = endermen < MAX_ENDERMAN;
        boolean peutBreeze = breezes < MAX_BREEZE;
        if (!peutEnderman && !peutBreeze) {
            return;
        }
        RandomSource hasard = niveau.getRandom();
        // Only one eligible attempt in five goes on, which with the 160-tick period averages one
        // spawn try per 800 night ticks for each player below the cap.
        if (hasard.nextInt(5) != 0) {
            return;
        }
        // Le Breeze, plus rare encore que l'enderman (quart des tirages quand les deux sont possibles).
        boolean breeze = peutBreeze && (!peutEnderman || hasard.nextInt(4) == 0);
        // If only a breeze is allowed it is always a breeze, and if only an enderman is allowed it
        // is always an enderman.
        EntityType<? extends Mob> type = breeze ? EntityType.BREEZE : EntityType.ENDERMAN;

        // A null spot cancels this attempt, and the roll already made is simply used up.
        BlockPos pieds = place(niveau, joueur.blockPosition(), hasard);
        if (pieds == null) {
            return;
        }
        Mob visiteur = type.create(niveau);
        if (visiteur == null) {
            return;
        }
        // The +0.5 centres the mob on the block column, and the yaw is random in the range 0 to
        // 360 with a level pitch.
        visiteur.moveTo(pieds.getX() + 0.5, pieds.getY(), pieds.getZ() + 0.5, hasard.nextFloat() * 360, 0);
        // finalizeSpawn runs before addFreshEntity so the mob enters the world already
        // initialised, tagged as an EVENT spawn and with no group data.
        visiteur.finalizeSpawn(niveau, niveau.getCurrentDifficultyAt(pieds), MobSpawnType.EVENT, null);
        niveau.addFreshEntity(visiteur);
    }

    /**
     * Cherche la surface d'un nuage solide à au moins 24 blocs du joueur,
     * avec trois blocs d'air au-dessus.
     */
    private static BlockPos place(ServerLevel niveau, BlockPos autour, RandomSource hasard) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int essai = 0; essai < 12; essai++) {
            // nextInt(97) yields 0 to 96, so the offsets range from -48 to 48 on each axis.
            int x = autour.getX() + hasard.nextInt(97) - 48;
            int z = autour.getZ() + hasard.nextInt(97) - 48;
            int dx = x - autour.getX();
            int dz = z - autour.getZ();
            // Columns closer than 24 blocks are rejected: offsets (20, 10) give 500 < 576 and are
            // skipped, while (20, 15) give 625 and are kept. Columns in unloaded chunks are also
            // skipped, so the search only reads loaded chunks.
            if (dx * dx + dz * dz < 24 * 24 || !niveau.hasChunkAt(pos.set(x, autour.getY(), z))) {
                continue;
            }
            // The scan goes top-down, so in each column the highest cloud with headroom wins.
            for (int y = autour.getY() + 16; y >= autour.getY() - 32; y--) {
                pos.set(x, y, z);
                if (!nuageSolide(niveau.getBlockState(pos))) {
                    continue;
                }
                // The three air blocks above the cloud leave room for the taller of the two
                // visitors.
                if (niveau.getBlockState(pos.above()).isAir()
                        && niveau.getBlockState(pos.above(2)).isAir()
                        && niveau.getBlockState(pos.above(3)).isAir()) {
                    // Returns the block above the cloud, which is where the mob's feet go.
                    // immutable() hands back a fixed position that later reuse of pos cannot
                    // change.
                    return pos.above().immutable();
                }
            }
        }
        // Null means that all 12 columns failed.
        return null;
    }

    private static boolean nuageSolide(BlockState etat) {
        return etat.getBlock() instanceof NuageSolideBlock || etat.getBlock() instanceof NuageColoreBlock;
    }
}
