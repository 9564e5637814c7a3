// Stand-in for the host class net.minecraft.client.renderer.entity.BoatRenderer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;
import com.mojang.math.Axis;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ChestBoatModel;
import net.minecraft.client.model.ListModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

/** A boat: the model and texture of its wood type, turned to its yaw. */
public class BoatRenderer extends EntityRenderer<Boat> {

    private final Map<Boat.Type, Pair<ResourceLocation, ListModel<Boat>>> boatResources = new EnumMap<>(Boat.Type.class);

    public BoatRenderer(EntityRendererProvider.Context context, boolean chestBoat) {
        super(context);
        this.shadowRadius = 0.8F;
        for (Boat.Type type : Boat.Type.values()) {
            ResourceLocation texture = ResourceLocation.withDefaultNamespace(
                    (chestBoat ? "textures/entity/chest_boat/" : "textures/entity/boat/") + type.getName() + ".png");
            ListModel<Boat> model = chestBoat
                    ? new ChestBoatModel(context.bakeLayer(ModelLayers.createChestBoatModelName(type)))
                    : new BoatModel(context.bakeLayer(ModelLayers.createBoatModelName(type)));
            boatResources.put(type, Pair.of(texture, model));
        }
    }

    @Override
    public void render(Boat boat, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.375F, 0.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - entityYaw));
        Pair<ResourceLocation, ListModel<Boat>> pair = getModelWithLocation(boat);
        ListModel<Boat> model = pair.getSecond();
        // There is no rocking when the boat is hit or in a bubble column, and no water-mask pass
        // after the model; the game's renderer does both around this point.
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
        model.setupAnim(boat, partialTick, 0.0F, -0.1F, 0.0F, 0.0F);
        model.renderToBuffer(poseStack, bufferSource.getBuffer(model.renderType(pair.getFirst())), packedLight,
                OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
        super.render(boat, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(Boat boat) {
        return getModelWithLocation(boat).getFirst();
    }

    public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
        return boatResources.get(boat.getVariant());
    }
}
