// Stand-in for the host class net.minecraft.client.renderer.entity.BeeRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.BeeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Bee;

/** A bee; the texture follows anger and pollen. */
public class BeeRenderer extends MobRenderer<Bee, BeeModel<Bee>> {

    public BeeRenderer(EntityRendererProvider.Context context) {
        super(context, new BeeModel<>(context.bakeLayer(ModelLayers.BEE)), 0.4F);
    }

    @Override
    public ResourceLocation getTextureLocation(Bee bee) {
        String name = "bee" + (bee.isAngry() ? "_angry" : "") + (bee.hasNectar() ? "_nectar" : "");
        return ResourceLocation.withDefaultNamespace("textures/entity/bee/" + name + ".png");
    }
}
