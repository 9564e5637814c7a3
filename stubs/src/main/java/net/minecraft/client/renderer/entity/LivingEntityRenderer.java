// Stand-in for the host class net.minecraft.client.renderer.entity.LivingEntityRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Poses the model from the entity (body yaw, head look, walk, death tilt), draws it, then its layers. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {

    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        model.attackTime = entity.attackAnim;
        model.riding = entity.isPassenger();
        model.young = entity.isBaby();
        float bodyRot = rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        float netHeadYaw = headRot - bodyRot;
        float headPitch = entity.xRotO + (entity.getXRot() - entity.xRotO) * partialTick;
        float bob = entity.tickCount + partialTick;
        // The scale is always 1. The game first scales the pose by the entity's getScale and
        // passes that here, and also handles sleeping and spin poses, which this stub skips.
        setupRotations(entity, poseStack, bob, bodyRot, partialTick, 1.0F);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        // no walk-animation state in the stand-in: the swing follows the horizontal distance moved
        float walkSpeed = 0.0F;
        float walkPos = 0.0F;
        if (!entity.isPassenger() && entity.isAlive()) {
            double dx = entity.getX() - entity.xo;
            double dz = entity.getZ() - entity.zo;
            walkSpeed = Math.min(1.0F, (float) Math.sqrt(dx * dx + dz * dz) * 4.0F);
            walkPos = bob * walkSpeed;
        }
        model.prepareMobModel(entity, walkPos, walkSpeed, partialTick);
        model.setupAnim(entity, walkPos, walkSpeed, bob, netHeadYaw, headPitch);
        // The body is always visible, never translucent or glowing; the game derives these from
        // invisibility and glowing, so invisible entities draw normally here.
        RenderType type = getRenderType(entity, true, false, false);
        if (type != null) {
            model.renderToBuffer(poseStack, bufferSource.getBuffer(type), packedLight, getOverlayCoords(entity, 0.0F));
        }
        if (!entity.isSpectator()) {
            for (RenderLayer<T, M> layer : layers) {
                layer.render(poseStack, bufferSource, packedLight, entity, walkPos, walkSpeed, partialTick, bob,
                        netHeadYaw, headPitch);
            }
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Nullable
    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(entity);
        if (translucent) {
            // The game uses itemEntityTranslucentCull here, and returns an outline type for a
            // glowing body that is not visible; this stub ignores glowing.
            return RenderType.entityTranslucent(texture);
        }
        return bodyVisible ? model.renderType(texture) : null;
    }

    /** Red when hurt or dying. */
    public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.pack(whiteOverlayProgress, entity.hurtTime > 0 || entity.deathTime > 0);
    }

    /** Turns the model to the body yaw; a dying entity tips over onto its side (90 degrees). */
    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick,
                                  float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - yBodyRot));
        if (entity.deathTime > 0) {
            float fall = (float) Math.sqrt((entity.deathTime + partialTick - 1.0F) / 20.0F * 1.6F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(Math.min(fall, 1.0F) * 90.0F));
        }
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }

    private static float rotLerp(float partial, float from, float to) {
        float delta = to - from;
        while (delta < -180.0F) {
            delta += 360.0F;
        }
        while (delta >= 180.0F) {
            delta -= 360.0F;
        }
        return from + partial * delta;
    }
}
