// Stand-in for Minecraft: the model layers known to the client (those registered through the layer definition event); baking any other layer fails as in the game.
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }

    /** Stand-in: the layer definition event hands its layers over here. */
    public void register(ModelLayerLocation layer, LayerDefinition definition) {
        roots.put(layer, definition);
    }

    /** Stand-in accessor: every known layer. */
    public Map<ModelLayerLocation, LayerDefinition> layers() {
        return Collections.unmodifiableMap(roots);
    }
}
