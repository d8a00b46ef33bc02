// Stand-in for Minecraft: reads tags from the classpath (data/<ns>/tags/<registry>/<path>.json), nested tags and optional entries included.
package net.minecraft.tags;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Each tag is read from the classpath once and cached for the life of the JVM, with no reload. The
 * JSON "replace" and "required" fields are ignored, so every root's values merge and optional ids
 * are added like any other, unlike Minecraft.
 */
public final class TagLoader {
    private TagLoader() {}

    private static final Map<String, Set<ResourceLocation>> CACHE = new HashMap<>();

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return entries(tag.registry().location().getPath(), tag.location()).contains(id);
    }

    /** Every id in the tag; a tag file may stand in several classpath roots, and each adds its values. */
    public static synchronized Set<ResourceLocation> entries(String registry, ResourceLocation tag) {
        String key = registry + "|" + tag;
        Set<ResourceLocation> cached = CACHE.get(key);
        if (cached != null) return cached;
        Set<ResourceLocation> out = new HashSet<>();
        CACHE.put(key, out); // guards against a tag that includes itself
        String path = "data/" + tag.getNamespace() + "/tags/" + registry + "/" + tag.getPath() + ".json";
        try {
            Enumeration<java.net.URL> urls = TagLoader.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(entries(registry, ResourceLocation.parse(v.substring(1))));
                        else out.add(ResourceLocation.parse(v));
                    }
                }
            }
        } catch (java.io.IOException ex) {
            throw new IllegalStateException("Cannot read tag " + path, ex);
        }
        return out;
    }
}
