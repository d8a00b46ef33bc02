// Stand-in for NeoForge: reads the global loot modifiers from the classpath (data/neoforge/loot_modifiers/global_loot_modifiers.json, then each listed data/<ns>/loot_modifiers/<path>.json, decoded with the codec registered under its "type") and applies them to rolled loot.
package net.neoforged.neoforge.common.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class LootModifierManager {
    private LootModifierManager() {}

    private static List<IGlobalLootModifier> modifiers;

    /**
     * The list is read on the first call and then kept, unlike NeoForge, which rebuilds it on each
     * data-pack reload.
     */
    public static synchronized List<IGlobalLootModifier> getAllLootMods() {
        if (modifiers == null) modifiers = load();
        return modifiers;
    }

    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier mod : getAllLootMods()) loot = mod.apply(loot, context);
        return loot;
    }

    private static List<IGlobalLootModifier> load() {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        // Lists from every copy on the classpath are merged, and a repeated id keeps its first
        // place; the "replace" field that NeoForge honours is not read.
        for (JsonObject list : read("data/neoforge/loot_modifiers/global_loot_modifiers.json")) {
            for (JsonElement e : list.getAsJsonArray("entries")) ids.add(ResourceLocation.parse(e.getAsString()));
        }
        List<IGlobalLootModifier> out = new ArrayList<>();
        for (ResourceLocation id : ids) {
            for (JsonObject json : read("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json")) {
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
                if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + type + " in " + id);
                out.add(codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
            }
        }
        return out;
    }

    private static List<JsonObject> read(String path) {
        List<JsonObject> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = LootModifierManager.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    out.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return out;
    }
}
