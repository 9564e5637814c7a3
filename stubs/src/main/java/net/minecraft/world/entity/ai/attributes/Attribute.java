// Stand-in for the host class net.minecraft.world.entity.ai.attributes.Attribute (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

/** A kind of numeric entity property with a default value. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /** Brings a computed value into the attribute's allowed range; unbounded here. */
    public double sanitizeValue(double value) {
        return value;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** Whether clients get the value; nothing is synced in this host. */
    public Attribute setSyncable(boolean syncable) {
        return this;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
