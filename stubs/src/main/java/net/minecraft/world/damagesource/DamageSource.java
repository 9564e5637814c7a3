// Stand-in for the host class net.minecraft.world.damagesource.DamageSource (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A damage cause: its type key, the entity responsible and the entity that hit directly. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type == key || type.equals(key);
    }

    /**
     * Tags are looked up in the small fixed table of DamageSources in this stub, so any tag
     * outside it gives false; the game asks the damage type's registry holder, whose tags come
     * from data.
     */
    public boolean is(TagKey<DamageType> tag) {
        return DamageSources.inTag(tag, type);
    }

    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }

    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.location() + ")";
    }
}
