// Stand-in for the host class net.minecraft.client.renderer.entity.RenderLayerParent (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {

    M getModel();

    ResourceLocation getTextureLocation(T entity);
}
