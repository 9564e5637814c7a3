// Stand-in for the host class net.minecraft.client.model.geom.LayerDefinitions (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.BeeModel;
import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ChestBoatModel;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BedRenderer;
import net.minecraft.world.entity.vehicle.Boat;

/** The game's own layer definitions, the ones the host renderers bake. */
public class LayerDefinitions {

    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        // Far fewer layers than the game's createRoots, so baking any other game layer throws.
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        roots.put(ModelLayers.PLAYER_SLIM, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        roots.put(ModelLayers.PLAYER_INNER_ARMOR,
                LayerDefinition.create(HumanoidArmorModel.createBodyLayer(new CubeDeformation(0.5F)), 64, 32));
        roots.put(ModelLayers.PLAYER_OUTER_ARMOR,
                LayerDefinition.create(HumanoidArmorModel.createBodyLayer(new CubeDeformation(1.0F)), 64, 32));
        roots.put(ModelLayers.BEE, BeeModel.createBodyLayer());
        roots.put(ModelLayers.SHULKER, ShulkerModel.createBodyLayer());
        roots.put(ModelLayers.BED_HEAD, BedRenderer.createHeadLayer());
        roots.put(ModelLayers.BED_FOOT, BedRenderer.createFootLayer());
        LayerDefinition boat = BoatModel.createBodyModel();
        LayerDefinition chestBoat = ChestBoatModel.createBodyModel();
        // Every type gets the plain boat meshes here; the game gives the bamboo type raft meshes
        // instead.
        for (Boat.Type type : Boat.Type.values()) {
            roots.put(ModelLayers.createBoatModelName(type), boat);
            roots.put(ModelLayers.createChestBoatModelName(type), chestBoat);
        }
        return roots;
    }
}
