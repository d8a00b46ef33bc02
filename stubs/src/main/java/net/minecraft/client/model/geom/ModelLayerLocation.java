// Stand-in for Minecraft: names one model layer: a model id and the layer within it (e.g. "main", "outer", "inner").
package net.minecraft.client.model.geom;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayerLocation {
    private final ResourceLocation model;
    private final String layer;

    public ModelLayerLocation(ResourceLocation model, String layer) {
        this.model = Objects.requireNonNull(model);
        this.layer = Objects.requireNonNull(layer);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ModelLayerLocation l && l.model.equals(model) && l.layer.equals(layer));
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, layer);
    }

    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
