// Stand-in for the host class net.minecraft.client.renderer.blockentity.BannerRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BannerBlockEntity;

/** Draws a banner's flag with its base layer, in the banner's base colour (the pattern layers are not drawn). */
public class BannerRenderer implements BlockEntityRenderer<BannerBlockEntity> {

    private static final ResourceLocation BANNER_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/banner_patterns.png");

    private final ModelPart flag;

    public BannerRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("flag", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-10.0F, 0.0F, -2.0F, 20.0F, 40.0F, 1.0F), PartPose.ZERO);
        this.flag = LayerDefinition.create(mesh, 64, 64).bakeRoot().getChild("flag");
    }

    @Override
    public void render(BannerBlockEntity banner, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        Material material = new Material(BANNER_SHEET, ResourceLocation.withDefaultNamespace("entity/banner/base"));
        poseStack.pushPose();
        // The game also draws the pole and bar, scales by two thirds with y and z flipped, turns
        // by the block's rotation and sways the flag; this stub draws the flag alone, unscaled, at
        // the block centre.
        poseStack.translate(0.5F, 0.5F, 0.5F);
        VertexConsumer buffer = material.buffer(bufferSource, RenderType::entitySolid);
        this.flag.render(poseStack, buffer, packedLight, packedOverlay, banner.getBaseColor().getTextureDiffuseColor());
        poseStack.popPose();
    }
}
