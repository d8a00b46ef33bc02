// Stand-in for Minecraft: a chat/tooltip text made of literal, translatable or keybind parts, with a style.
package net.minecraft.network.chat;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(MutableComponent.Kind.LITERAL, text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key);
    }

    static MutableComponent keybind(String name) {
        return new MutableComponent(MutableComponent.Kind.KEYBIND, name);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Plain text: literal text, the translation (else the key) of a translatable part or the bound key's name of a keybind part, then every sibling's getString(). */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    /** A new MutableComponent with the same part, style and (shared) siblings, to change without touching this one. */
    MutableComponent copy();

    /** Stand-in accessor: which kind of part this is (the real game has content objects instead). */
    MutableComponent.Kind kind();

    /** Stand-in accessor: the translation key or key-mapping name; null for literal text. */
    @Nullable
    String getKey();
}
