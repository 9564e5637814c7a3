// Stand-in for the host class net.minecraft.client.model.ChestBoatModel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model;

import com.google.common.collect.ImmutableList;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** The boat with a chest (bottom, lid, lock) in the back. */
public class ChestBoatModel extends BoatModel {

    public ChestBoatModel(ModelPart root) {
        super(root);
    }

    @Override
    protected ImmutableList.Builder<ModelPart> createPartsBuilder(ModelPart root) {
        return super.createPartsBuilder(root).add(root.getChild("chest_bottom"), root.getChild("chest_lid"),
                root.getChild("chest_lock"));
    }

    public static LayerDefinition createBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        createChildren(root);
        float turn = (float) -Math.PI / 2;
        root.addOrReplaceChild("chest_bottom", CubeListBuilder.create().texOffs(0, 76)
                .addBox(0.0F, 0.0F, 0.0F, 12.0F, 8.0F, 12.0F), PartPose.offsetAndRotation(-2.0F, -5.0F, -6.0F, 0.0F, turn, 0.0F));
        root.addOrReplaceChild("chest_lid", CubeListBuilder.create().texOffs(0, 59)
                .addBox(0.0F, 0.0F, 0.0F, 12.0F, 4.0F, 12.0F), PartPose.offsetAndRotation(-2.0F, -9.0F, -6.0F, 0.0F, turn, 0.0F));
        root.addOrReplaceChild("chest_lock", CubeListBuilder.create().texOffs(0, 59)
                .addBox(0.0F, 0.0F, 0.0F, 2.0F, 4.0F, 1.0F), PartPose.offsetAndRotation(-1.0F, -6.0F, -1.0F, 0.0F, turn, 0.0F));
        return LayerDefinition.create(mesh, 128, 128);
    }
}
