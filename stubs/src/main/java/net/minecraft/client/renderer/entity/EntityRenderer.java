// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity; the base draws nothing (no name tags in the stand-in). */
public abstract class EntityRenderer<T extends Entity> {

    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    /** Packed light at the entity: block light from getBlockLightLevel, full sky light. */
    public final int getPackedLightCoords(T entity, float partialTick) {
        BlockPos pos = BlockPos.containing(entity.getPosition(partialTick).add(0.0, entity.getBbHeight() * 0.5, 0.0));
        // Sky light is always 15; the game reads it from the level, so shaded entities are darker
        // there.
        return LightTexture.pack(getBlockLightLevel(entity, pos), 15);
    }

    /** 15 when burning, else the light the block at the entity gives off (no light engine). */
    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return entity.isOnFire() ? 15 : entity.level().getBlockState(pos).getLightEmission();
    }
}
