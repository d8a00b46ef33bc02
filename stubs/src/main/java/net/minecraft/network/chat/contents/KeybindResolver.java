// Stand-in for Minecraft: turns a keybind text's mapping name into the bound key's name; the client sets the resolver when it starts.
package net.minecraft.network.chat.contents;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class KeybindResolver {
    /** Without a client, a keybind text shows its mapping name. */
    static Function<String, Supplier<Component>> keyResolver = name -> () -> Component.literal(name);

    public static void setKeyResolver(Function<String, Supplier<Component>> resolver) {
        keyResolver = resolver;
    }

    /** Stand-in: the text a keybind part with this mapping name shows now. */
    public static String resolve(String name) {
        return keyResolver.apply(name).get().getString();
    }
}
