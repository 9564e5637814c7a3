// Stand-in for the host class net.minecraft.client.model.BeeModel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.animal.Bee;

/** Body with stinger and two flapping wings. */
public class BeeModel<T extends Bee> extends AgeableListModel<T> {

    private final ModelPart bone;
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    public BeeModel(ModelPart root) {
        this.bone = root.getChild("bone");
        this.rightWing = bone.getChild("right_wing");
        this.leftWing = bone.getChild("left_wing");
    }

    /**
     * Only a body with a flat stinger and two wings is built, with no legs or antennae, unlike the
     * game's BeeModel.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition bone = mesh.getRoot().addOrReplaceChild("bone", CubeListBuilder.create(),
                PartPose.offset(0.0F, 19.0F, 0.0F));
        bone.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-3.5F, -4.0F, -5.0F, 7.0F, 7.0F, 10.0F)
                .texOffs(26, 7).addBox(0.0F, -1.0F, 5.0F, 0.0F, 1.0F, 2.0F), PartPose.ZERO);
        bone.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 18)
                .addBox(-9.0F, 0.0F, 0.0F, 9.0F, 0.0F, 6.0F), PartPose.offsetAndRotation(-1.5F, -4.0F, -3.0F, 0.0F, -0.2618F, 0.0F));
        bone.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 18).mirror()
                .addBox(0.0F, 0.0F, 0.0F, 9.0F, 0.0F, 6.0F), PartPose.offsetAndRotation(1.5F, -4.0F, -3.0F, 0.0F, 0.2618F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Only the wings flap, even on the ground; the game's BeeModel also rests the wings on the
     * ground and moves the legs, antennae and body.
     */
    @Override
    public void setupAnim(T bee, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        float flap = (float) Math.cos(ageInTicks * 2.1F) * (float) Math.PI * 0.15F;
        rightWing.zRot = flap;
        leftWing.zRot = -flap;
    }

    @Override
    protected Iterable<ModelPart> headParts() {
        return List.of();
    }

    @Override
    protected Iterable<ModelPart> bodyParts() {
        return List.of(bone);
    }
}
