// Stand-in for the host record net.minecraft.advancements.critereon.EntityPredicate (Minecraft 1.21.1): a condition on an entity.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** An entity condition; only "type" (one entity type id) is modelled. */
public record EntityPredicate(Optional<ResourceLocation> type) {
    /**
     * A malformed type id throws; vanilla's codec returns an error instead.
     */
    public static final Codec<EntityPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString).optionalFieldOf("type")
                    .forGetter(EntityPredicate::type)
    ).apply(i, EntityPredicate::new));

    /** The "player" field of trigger conditions: one entity predicate object. */
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = CODEC.xmap(
            p -> new ContextAwarePredicate(List.of(p)),
            c -> c.conditions().isEmpty() ? new EntityPredicate(Optional.empty()) : c.conditions().get(0));

    public boolean matches(Entity entity) {
        return type.map(id -> id.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()))).orElse(true);
    }
}
