// Stand-in for the host interface net.minecraft.util.StringRepresentable (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.util;

/** A value with a stable lower-case name (block-state property values, for instance). */
public interface StringRepresentable {
    String getSerializedName();
}
