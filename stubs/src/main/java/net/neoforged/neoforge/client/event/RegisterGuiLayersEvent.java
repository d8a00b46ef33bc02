// Stand-in for NeoForge: mod-bus event to add HUD layers under an id, above or below all others or next to a layer already added.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private record Entry(ResourceLocation id, LayeredDraw.Layer layer) {}

    private final List<Entry> below = new ArrayList<>();
    private final List<Entry> middle = new ArrayList<>();
    private final List<Entry> above = new ArrayList<>();

    /** Starts from the layers the HUD already has (in order). */
    public RegisterGuiLayersEvent(Map<ResourceLocation, LayeredDraw.Layer> existing) {
        existing.forEach((id, layer) -> middle.add(new Entry(id, layer)));
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) {
        checkNew(id);
        below.add(0, new Entry(id, layer));
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        checkNew(id);
        above.add(new Entry(id, layer));
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(other, id, layer, 0);
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(other, id, layer, 1);
    }

    private void insert(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer, int offset) {
        checkNew(id);
        for (List<Entry> list : List.of(below, middle, above)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id().equals(other)) {
                    list.add(i + offset, new Entry(id, layer));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No GUI layer " + other + " to place " + id + " next to");
    }

    private void checkNew(ResourceLocation id) {
        for (List<Entry> list : List.of(below, middle, above)) {
            for (Entry e : list) {
                if (e.id().equals(id)) throw new IllegalStateException("GUI layer " + id + " is already registered");
            }
        }
    }

    /** Stand-in: every layer, by id, in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> ordered() {
        Map<ResourceLocation, LayeredDraw.Layer> out = new LinkedHashMap<>();
        for (List<Entry> list : List.of(below, middle, above)) {
            for (Entry e : list) out.put(e.id(), e.layer());
        }
        return out;
    }
}
