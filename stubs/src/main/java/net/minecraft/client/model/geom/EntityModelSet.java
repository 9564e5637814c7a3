// Stand-in for the host class net.minecraft.client.model.geom.EntityModelSet (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Layer definitions by location; baking a location nobody registered throws. */
public class EntityModelSet {

    /**
     * Filled here at construction; the game's set stays empty until a resource reload fills it.
     */
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>(LayerDefinitions.createRoots());

    /** Host side of EntityRenderersEvent.RegisterLayerDefinitions. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    /** Host: bakes every registered layer once (a resource reload does), so a layer that cannot bake fails here. */
    public Map<ModelLayerLocation, ModelPart> bakeAll() {
        Map<ModelLayerLocation, ModelPart> baked = new java.util.LinkedHashMap<>();
        roots.keySet().stream().sorted(java.util.Comparator.comparing(ModelLayerLocation::toString))
                .forEach(location -> baked.put(location, bakeLayer(location)));
        return baked;
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
