// Stand-in for the host class net.minecraft.client.renderer.blockentity.BedRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BedBlockEntity;

/** Draws a bed block entity as its two pieces (head and foot), textured from the bed atlas by colour. */
public class BedRenderer implements BlockEntityRenderer<BedBlockEntity> {

    private static final ResourceLocation BED_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/beds.png");

    private final ModelPart headRoot;
    private final ModelPart footRoot;

    public BedRenderer(BlockEntityRendererProvider.Context context) {
        this.headRoot = context.bakeLayer(ModelLayers.BED_HEAD);
        this.footRoot = context.bakeLayer(ModelLayers.BED_FOOT);
    }

    public static LayerDefinition createHeadLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Only the mattress box is built; the game's bed layers also add two leg boxes, which this
        // stub leaves out.
        mesh.getRoot().addOrReplaceChild("main", CubeListBuilder.create().texOffs(0, 0)
                .addBox(0.0F, 0.0F, 0.0F, 16.0F, 16.0F, 6.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    public static LayerDefinition createFootLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("main", CubeListBuilder.create().texOffs(0, 22)
                .addBox(0.0F, 0.0F, 0.0F, 16.0F, 16.0F, 6.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** Both pieces, the foot one block behind the head. */
    @Override
    public void render(BedBlockEntity bed, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        Material material = new Material(BED_SHEET,
                ResourceLocation.withDefaultNamespace("entity/bed/" + bed.getColor().getName()));
        // Always draws both pieces, turned one fixed way; the game, for a bed in a level, draws
        // only the block's own half, rotated to its facing.
        renderPiece(poseStack, bufferSource, headRoot, material, packedLight, packedOverlay, false);
        renderPiece(poseStack, bufferSource, footRoot, material, packedLight, packedOverlay, true);
    }

    private void renderPiece(PoseStack poseStack, MultiBufferSource bufferSource, ModelPart piece, Material material,
                             int packedLight, int packedOverlay, boolean foot) {
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.5625F, foot ? -1.0F : 0.0F);
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        VertexConsumer buffer = material.buffer(bufferSource, RenderType::entitySolid);
        piece.render(poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
