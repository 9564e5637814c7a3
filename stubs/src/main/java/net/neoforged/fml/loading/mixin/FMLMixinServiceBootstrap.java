// Stand-in for the host class net.neoforged.fml.loading.mixin.FMLMixinServiceBootstrap (NeoForge 21.1): names the mixin service.
package net.neoforged.fml.loading.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class FMLMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "FML (stand-in)"; }
    @Override public String getServiceClassName() { return FMLMixinService.class.getName(); }
    @Override public void bootstrap() {}
}
