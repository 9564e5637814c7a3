// Stand-in for the host class net.minecraft.client.model.AgeableListModel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;


import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** Head parts and body parts; a young model draws the head at 3/4 and the body at half size. */
public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {

    protected AgeableListModel() {
        super();
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        if (young) {
            pose.pushPose();
            pose.scale(0.75F, 0.75F, 0.75F);
            pose.translate(0.0F, 0.5F, 0.125F);
            headParts().forEach(part -> part.render(pose, buffer, light, overlay, color));
            pose.popPose();
            pose.pushPose();
            pose.scale(0.5F, 0.5F, 0.5F);
            pose.translate(0.0F, 1.5F, 0.0F);
            bodyParts().forEach(part -> part.render(pose, buffer, light, overlay, color));
            pose.popPose();
        } else {
            headParts().forEach(part -> part.render(pose, buffer, light, overlay, color));
            bodyParts().forEach(part -> part.render(pose, buffer, light, overlay, color));
        }
    }

    protected abstract Iterable<ModelPart> headParts();

    protected abstract Iterable<ModelPart> bodyParts();
}
