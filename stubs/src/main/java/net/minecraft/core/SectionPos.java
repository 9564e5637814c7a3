// Stand-in for the host class net.minecraft.core.SectionPos (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.core;

/** 16×16×16 sections: block coordinate -> section coordinate. */
public final class SectionPos {
    private SectionPos() {}

    public static int blockToSectionCoord(int block) { return block >> 4; }
}
