// Stand-in for the host class net.neoforged.fml.loading.FMLEnvironment (NeoForge 21.1): set by the loader at boot.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /** The side this JVM runs; the stand-in loader sets it before constructing the mod. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
