// Stand-in for the host class net.neoforged.fml.loading.mixin.FMLMixinBoot (NeoForge 21.1): starts Mixin with the mods' configs.
package net.neoforged.fml.loading.mixin;

import java.lang.reflect.Method;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/** Boots Mixin, adds the mixin configs the mod's toml names and enters the DEFAULT phase, before any game class loads. */
public final class FMLMixinBoot {
    private FMLMixinBoot() {}

    public static synchronized void start(List<String> configs) throws Exception {
        // A mixin whose target class is missing is an error, not a warning.
        System.setProperty("mixin.debug.strict.targets", "true");
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        if (FMLMixinService.transformer == null) throw new IllegalStateException("Mixin offered no transformer");
    }
}
