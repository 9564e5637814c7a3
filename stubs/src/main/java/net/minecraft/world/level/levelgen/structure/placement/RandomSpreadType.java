// Stand-in for the host enum net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType (Minecraft 1.21.1).
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/** How the offset inside a region is drawn: uniform, or the mean of two draws. */
public enum RandomSpreadType implements StringRepresentable {
    LINEAR("linear"),
    TRIANGULAR("triangular");

    private final String id;

    RandomSpreadType(String id) { this.id = id; }

    public int evaluate(RandomSource random, int limit) {
        return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2;
    }

    @Override
    public String getSerializedName() { return id; }

    public static RandomSpreadType byName(String name) {
        for (RandomSpreadType t : values()) if (t.id.equals(name)) return t;
        throw new IllegalArgumentException("Unknown spread type " + name);
    }
}
