// Stand-in for the host interface net.minecraft.core.Position (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
