// Stand-in for Minecraft: a registry that looks entries up by id both ways, in insertion order.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    private final ResourceLocation defaultId;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A registry with a default entry that unknown ids read as (the item registry's is air). */
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        // Only duplicate ids are checked here; there is no frozen check, so registering late still
        // succeeds, unlike Minecraft's registries, which throw once frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return new Holder.Reference<>(ResourceKey.create((ResourceKey<? extends Registry<T>>) key, id), value);
    }

    /**
     * An unregistered value gives null even in a registry with a default; Minecraft's defaulted
     * registries give the default id instead.
     */
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public T get(ResourceLocation id) {
        T v = byId.get(id);
        return v == null && defaultId != null ? byId.get(defaultId) : v;
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Collection<T> values() {
        return byId.values();
    }

    public int size() {
        return byId.size();
    }
}
