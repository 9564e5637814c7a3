// Stand-in for the host class net.minecraft.client.model.ListModel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** A model drawn as a flat list of parts. */
public abstract class ListModel<E extends Entity> extends EntityModel<E> {

    public ListModel() {
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        for (ModelPart part : parts()) {
            part.render(pose, buffer, light, overlay, color);
        }
    }

    public abstract Iterable<ModelPart> parts();
}
