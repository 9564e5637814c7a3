// Stand-in for the host class net.minecraft.client.model.BoatModel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model;

import com.google.common.collect.ImmutableList;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.vehicle.Boat;

/** Hull (bottom, back, front, two sides) and two paddles. */
public class BoatModel extends ListModel<Boat> {

    private static final float PI = (float) Math.PI;

    private final ImmutableList<ModelPart> parts;

    public BoatModel(ModelPart root) {
        this.parts = createPartsBuilder(root).build();
    }

    protected ImmutableList.Builder<ModelPart> createPartsBuilder(ModelPart root) {
        return ImmutableList.<ModelPart>builder().add(root.getChild("bottom"), root.getChild("back"),
                root.getChild("front"), root.getChild("right"), root.getChild("left"),
                root.getChild("left_paddle"), root.getChild("right_paddle"));
    }

    protected static void createChildren(PartDefinition root) {
        root.addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-14.0F, -9.0F, -3.0F, 28.0F, 16.0F, 3.0F), PartPose.offsetAndRotation(0.0F, 3.0F, 1.0F, PI / 2, 0.0F, 0.0F));
        root.addOrReplaceChild("back", CubeListBuilder.create().texOffs(0, 19)
                .addBox(-13.0F, -7.0F, -1.0F, 18.0F, 6.0F, 2.0F), PartPose.offsetAndRotation(-15.0F, 4.0F, 4.0F, 0.0F, PI * 1.5F, 0.0F));
        root.addOrReplaceChild("front", CubeListBuilder.create().texOffs(0, 27)
                .addBox(-8.0F, -7.0F, -1.0F, 16.0F, 6.0F, 2.0F), PartPose.offsetAndRotation(15.0F, 4.0F, 0.0F, 0.0F, PI / 2, 0.0F));
        root.addOrReplaceChild("right", CubeListBuilder.create().texOffs(0, 35)
                .addBox(-14.0F, -7.0F, -1.0F, 28.0F, 6.0F, 2.0F), PartPose.offsetAndRotation(0.0F, 4.0F, -9.0F, 0.0F, PI, 0.0F));
        root.addOrReplaceChild("left", CubeListBuilder.create().texOffs(0, 43)
                .addBox(-14.0F, -7.0F, -1.0F, 28.0F, 6.0F, 2.0F), PartPose.offset(0.0F, 4.0F, 9.0F));
        root.addOrReplaceChild("left_paddle", CubeListBuilder.create().texOffs(62, 0)
                .addBox(-1.0F, 0.0F, -5.0F, 2.0F, 2.0F, 18.0F).addBox(-1.001F, -3.0F, 8.0F, 1.0F, 6.0F, 7.0F),
                PartPose.offsetAndRotation(3.0F, -5.0F, 9.0F, 0.0F, 0.0F, PI / 16));
        root.addOrReplaceChild("right_paddle", CubeListBuilder.create().texOffs(62, 20)
                .addBox(-1.0F, 0.0F, -5.0F, 2.0F, 2.0F, 18.0F).addBox(0.001F, -3.0F, 8.0F, 1.0F, 6.0F, 7.0F),
                PartPose.offsetAndRotation(3.0F, -5.0F, -9.0F, 0.0F, PI, PI / 16));
    }

    /**
     * No "water_patch" child is added, unlike the game's BoatModel, whose body layer also carries
     * that part.
     */
    public static LayerDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        createChildren(mesh.getRoot());
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * In the game, this swings both paddles according to the boat's rowing time.
     */
    @Override
    public void setupAnim(Boat boat, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // paddles stay at rest in the stand-in
    }

    @Override
    public ImmutableList<ModelPart> parts() {
        return parts;
    }
}
