// Stand-in for the host class net.minecraft.client.model.geom.ModelLayers (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

/** Ids of the game's own model layers. */
public class ModelLayers {

    public static final ModelLayerLocation PLAYER = register("player");
    public static final ModelLayerLocation PLAYER_SLIM = register("player_slim");
    public static final ModelLayerLocation PLAYER_INNER_ARMOR = new ModelLayerLocation(
            ResourceLocation.withDefaultNamespace("player"), "inner_armor");
    public static final ModelLayerLocation PLAYER_OUTER_ARMOR = new ModelLayerLocation(
            ResourceLocation.withDefaultNamespace("player"), "outer_armor");
    public static final ModelLayerLocation BEE = register("bee");
    public static final ModelLayerLocation SHULKER = register("shulker");
    public static final ModelLayerLocation BED_HEAD = register("bed_head");
    public static final ModelLayerLocation BED_FOOT = register("bed_foot");

    /**
     * Only builds the location; the game's register also records it in a set of all layers and
     * throws on a duplicate.
     */
    private static ModelLayerLocation register(String path) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(path), "main");
    }

    public static ModelLayerLocation createBoatModelName(Boat.Type type) {
        return register("boat/" + type.getName());
    }

    public static ModelLayerLocation createChestBoatModelName(Boat.Type type) {
        return register("chest_boat/" + type.getName());
    }
}
