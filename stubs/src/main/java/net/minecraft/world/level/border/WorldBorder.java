// Stand-in for the host class net.minecraft.world.level.border.WorldBorder (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/** A square border around a centre; positions are kept inside it. */
public class WorldBorder {

    /**
     * The centre and size are fixed here; Minecraft's border can move and resize.
     */
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public double getMinX() {
        return centerX - size / 2.0;
    }

    public double getMaxX() {
        return centerX + size / 2.0;
    }

    public double getMinZ() {
        return centerZ - size / 2.0;
    }

    public double getMaxZ() {
        return centerZ + size / 2.0;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > getMinX() && pos.getX() < getMaxX() && pos.getZ() + 1 > getMinZ() && pos.getZ() < getMaxZ();
    }

    /** The block position of (x, y, z) with x and z brought inside the border. */
    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(
            Mth.clamp(x, getMinX(), getMaxX() - 1.0E-5),
            y,
            Mth.clamp(z, getMinZ(), getMaxZ() - 1.0E-5));
    }
}
