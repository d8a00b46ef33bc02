// Stand-in for NeoForge: mod-bus event to add HUD layers under an id, drawn after the layers already there.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers;

    /** Starts from the layers the HUD already has (in order). */
    public RegisterGuiLayersEvent(Map<ResourceLocation, LayeredDraw.Layer> existing) {
        this.layers = new LinkedHashMap<>(existing);
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalStateException("GUI layer " + id + " is already registered");
    }

    /** Stand-in: every layer, by id, in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> ordered() {
        return layers;
    }
}
