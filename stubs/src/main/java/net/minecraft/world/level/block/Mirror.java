// Stand-in for the host enum net.minecraft.world.level.block.Mirror (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** A mirror across the X (LEFT_RIGHT flips north/south) or Z (FRONT_BACK flips east/west) plane. */
public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    public Direction mirror(Direction direction) {
        return switch (this) {
            case LEFT_RIGHT -> direction.getAxis() == Direction.Axis.Z ? direction.getOpposite() : direction;
            case FRONT_BACK -> direction.getAxis() == Direction.Axis.X ? direction.getOpposite() : direction;
            case NONE -> direction;
        };
    }

    /** The rotation that maps the direction to its mirror image. */
    public Rotation getRotation(Direction direction) {
        Direction mirrored = mirror(direction);
        return mirrored == direction ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }
}
