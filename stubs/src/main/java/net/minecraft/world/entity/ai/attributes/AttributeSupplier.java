// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeSupplier (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

/** The attribute set of an entity type: one template instance per attribute. */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) {
        this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances));
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute);
    }

    /** A fresh instance for an entity, copied from the template, or null if the type lacks it. */
    @Nullable
    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) {
            return null;
        }
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.replaceFrom(template);
        return instance;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean built;

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        /** Adds (or replaces) an attribute with the given base value. */
        public Builder add(Holder<Attribute> attribute, double baseValue) {
            // The game's builder instead throws once a built template instance is changed; here
            // only a later add throws.
            if (built) {
                throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
            }
            AttributeInstance instance = new AttributeInstance(attribute);
            instance.setBaseValue(baseValue);
            builder.put(attribute, instance);
            return this;
        }

        public AttributeSupplier build() {
            built = true;
            return new AttributeSupplier(builder);
        }
    }
}
