// Stand-in for the host record net.minecraft.advancements.Advancement (Minecraft 1.21.1): what the host and the mod's data need.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * An advancement read from data/<ns>/advancement/<path>.json: its parent and its criteria (all of them
 * are required). Display and rewards are not modelled.
 */
public record Advancement(Optional<ResourceLocation> parent, Map<String, Criterion<?>> criteria) {
    /**
     * A malformed parent throws; vanilla's codec returns an error instead.
     */
    public static final Codec<Advancement> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString).optionalFieldOf("parent")
                    .forGetter(Advancement::parent),
            Codec.unboundedMap(Codec.STRING, Criterion.CODEC).fieldOf("criteria").forGetter(Advancement::criteria)
    ).apply(i, Advancement::new));
}
