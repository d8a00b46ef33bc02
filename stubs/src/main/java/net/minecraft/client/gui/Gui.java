// Stand-in for Minecraft: the in-game HUD. It has no vanilla layers of its own; it draws the layers registered through RegisterGuiLayersEvent, in order, unless options.hideGui is set.
package net.minecraft.client.gui;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class Gui {
    private final Minecraft minecraft;
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        for (LayeredDraw.Layer layer : List.copyOf(layers.values())) layer.render(graphics, deltaTracker);
    }

    /** Stand-in: the registered layers, by id, in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> layers() {
        return Collections.unmodifiableMap(layers);
    }

    /** Stand-in: the registration event hands its layers over here. */
    public void setLayers(Map<ResourceLocation, LayeredDraw.Layer> ordered) {
        layers.clear();
        layers.putAll(ordered);
    }
}
