// Stand-in for the host class net.minecraft.world.level.levelgen.feature.Feature (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A kind of world-generation feature; a configured feature pairs it with its settings. */
public abstract class Feature<FC extends FeatureConfiguration> {

    private final Codec<FC> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec;
    }

    /** The codec of this feature's settings (read by the loader for configured_feature files). */
    public Codec<FC> configCodec() {
        return configuredCodec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Unlike the game, this skips the ensureCanWrite check on the origin before placing.
        return place(new FeaturePlaceContext<>(level, generator, random, origin, config));
    }
}
