// Stand-in for the host enum net.minecraft.util.datafix.DataFixTypes (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.util.datafix;

/** Which kind of saved data a file holds (no data fixing is done in the stand-in). */
public enum DataFixTypes {
    LEVEL
}
