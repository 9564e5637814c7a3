// Stand-in for the host class net.neoforged.neoforge.client.ClientHooks (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.client;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/** The loader's client part: fires the client mod-bus events once the registries are bound. */
public final class ClientHooks {

    private ClientHooks() {}

    /**
     * Client extensions, layer definitions, dimension effects, menu screens, renderers (then built),
     * layers added to the built renderers, and last client setup with its queued work.
     */
    public static void initClient(IEventBus modBus) {
        Minecraft minecraft = Minecraft.getInstance();
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.getEntityModels()));
        modBus.post(new RegisterDimensionSpecialEffectsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        minecraft.reloadRenderers();
        modBus.post(new EntityRenderersEvent.AddLayers(minecraft.getEntityRenderDispatcher().getSkinMap(),
                minecraft.getEntityModels()));
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
    }
}
