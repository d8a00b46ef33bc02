// Stand-in for NeoForge: the loader. It checks each @Mod class against the mod ids in META-INF/neoforge.mods.toml, constructs those for the running side with the mod bus and container, then fires the mod bus events: registries, payloads, and on the client the client events and the language.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.locale.Language;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();

    /** Loads the given @Mod classes for the side, as the game does at start-up. */
    public static void load(Dist dist, Class<?>... modClasses) {
        FMLEnvironment.dist = dist;
        // vanilla content exists before any mod registers
        Items.AIR.getClass();
        EntityType.PLAYER.getClass();
        NeoForgeRegistries.ATTACHMENT_TYPES.getClass();
        List<String> declared = declaredModIds();
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> c : modClasses) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) throw new IllegalArgumentException(c.getName() + " is not a @Mod class");
            if (!declared.contains(mod.value())) {
                throw new IllegalStateException("@Mod(\"" + mod.value() + "\") on " + c.getName()
                        + " matches no modId in META-INF/neoforge.mods.toml " + declared);
            }
            if (!List.of(mod.dist()).contains(dist)) continue;
            ModContainer container = CONTAINERS.computeIfAbsent(mod.value(), id -> {
                IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                buses.add(bus);
                ModList.get().loaded.add(id);
                return new ModContainer(id, bus);
            });
            try {
                // Only a constructor taking exactly (IEventBus, ModContainer) works here. NeoForge
                // also accepts other parameter sets, such as none or a Dist.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct " + c.getName(), e);
            }
        }
        for (IEventBus bus : buses) {
            for (Registry<?> registry : BuiltInRegistries.all()) bus.post(new RegisterEvent(registry));
            bus.post(new RegisterPayloadHandlersEvent());
            if (dist.isClient()) net.minecraft.client.Minecraft.startClient(bus);
        }
        // The client then reads the loaded mods' languages, as its resource reload does.
        if (dist.isClient()) Language.inject(Language.loadFrom(ModList.get().loaded));
    }

    private static List<String> declaredModIds() {
        List<String> ids = new ArrayList<>();
        // Ids are found by regex, not a TOML parser, so only a line of the form modId = "id"
        // counts.
        Pattern modId = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
        try {
            Enumeration<URL> files = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    Matcher m = modId.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read mods.toml", e);
        }
        return ids;
    }
}
