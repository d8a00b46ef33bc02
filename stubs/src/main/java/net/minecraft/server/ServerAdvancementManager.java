// Stand-in for Minecraft: the advancements read from the classpath (data/<ns>/advancement/<path>.json).
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * This stub reads every data folder on the classpath once, here; the game instead loads
     * advancements from data packs at each resource reload.
     */
    public ServerAdvancementManager() {
        try {
            Enumeration<URL> roots = getClass().getClassLoader().getResources("data");
            while (roots.hasMoreElements()) scan(roots.nextElement());
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read advancements", e);
        }
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    private void scan(URL root) throws IOException, URISyntaxException {
        if (root.getProtocol().equals("file")) {
            Path base = Path.of(root.toURI());
            try (Stream<Path> files = Files.walk(base)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    if (Files.isRegularFile(f)) {
                        try (InputStream in = Files.newInputStream(f)) {
                            add("data/" + base.relativize(f).toString().replace('\\', '/'), in);
                        }
                    }
                }
            }
        } else if (root.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                for (JarEntry e : new ArrayList<>(jar.stream().toList())) {
                    if (!e.isDirectory()) {
                        try (InputStream in = jar.getInputStream(e)) {
                            add(e.getName(), in);
                        }
                    }
                }
            }
        }
    }

    /** Takes data/<ns>/advancement/<path>.json; any other file is passed over. */
    private void add(String name, InputStream in) {
        String[] parts = name.split("/", 4);
        if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals("advancement") || !name.endsWith(".json")) return;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the criterion names are kept; the game decodes the whole advancement, including its
        // parent, display, rewards and requirements.
        advancements.put(id, new AdvancementHolder(id, new Advancement(new ArrayList<>(json.getAsJsonObject("criteria").keySet()))));
    }
}
