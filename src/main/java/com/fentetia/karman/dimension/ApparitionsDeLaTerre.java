package com.fentetia.karman.dimension;

import com.fentetia.karman.nuage.NuageFluids;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Prédicats « sur la terre » pour les apparitions, évalués sur le niveau serveur de la
 * {@link MerDeKarman mer de Karman}.
 */
public final class ApparitionsDeLaTerre {

    // Rayon autour de la terre repérée au-delà duquel on n'est plus sur l'île.
    private static final long RAYON = 2000L;

    private ApparitionsDeLaTerre() {}

    /** La position est-elle au-dessus de l'île ? */
    public static boolean surLIle(LevelAccessor niveau, BlockPos pos) {
        return surface(niveau, pos) != Integer.MIN_VALUE;
    }

    /**
     * La position est-elle sur l'île, à au plus 8 blocs de sa surface, et posée sur un bloc
     * solide qui n'est pas du nuage ?
     */
    public static boolean auSol(LevelAccessor niveau, BlockPos pos) {
        int surface = surface(niveau, pos);
        // Integer.MIN_VALUE is the off-island sentinel and must be tested before any arithmetic,
        // since pos.getY() - surface would overflow. Otherwise the block just above the surface
        // must lie within 8 blocks of pos, either way.
        if (surface == Integer.MIN_VALUE || Math.abs(pos.getY() - surface - 1) > 8) {
            return false;
        }
        BlockState dessous = niveau.getBlockState(pos.below());
        return dessous.blocksMotion()
                && !dessous.is(NuageFluids.SOLIDE.get())
                && !dessous.is(NuageFluids.BLOC.get());
    }

    /**
     * Dessus de la terre dans la colonne de {@code pos}, ou {@link Integer#MIN_VALUE} hors de l'île
     * ou hors de la mer de Karman.
     */
    private static int surface(LevelAccessor niveau, BlockPos pos) {
        // Only a server level, or an accessor that can hand one back, carries the seed and
        // registries; any other level counts as off the island.
        ServerLevel monde = niveau instanceof ServerLevel serveur ? serveur
                : niveau instanceof ServerLevelAccessor acces ? acces.getLevel() : null;
        if (monde == null || !monde.dimension().equals(MerDeKarman.NIVEAU)) return Integer.MIN_VALUE;
        long graine = monde.getSeed();
        GeysersDuMonde geysers = GeysersDuMonde.de(monde.registryAccess(), monde.dimensionType());
        Optional<ReseauDeNuages.TerreReperee> terre = ReseauDeNuages.reperer(graine, geysers);
        if (terre.isEmpty()) return Integer.MIN_VALUE;
        // Widened to long so that squaring the offsets below cannot overflow int for far-out
        // coordinates.
        long dx = (long) pos.getX() - terre.get().x();
        long dz = (long) pos.getZ() - terre.get().z();
        // Squared distance compared to RAYON squared avoids a square root; 4,000,000 fits easily
        // in a long.
        if (dx * dx + dz * dz > RAYON * RAYON) {
            return Integer.MIN_VALUE;
        }
        // The plan is built over a single column, x to x and z to z, just enough to read the top
        // of the land there.
        return ReseauDeNuages.plan(graine, geysers, pos.getX(), pos.getZ(), pos.getX(), pos.getZ())
                .dessusDeTerre(pos.getX(), pos.getZ());
    }
}
