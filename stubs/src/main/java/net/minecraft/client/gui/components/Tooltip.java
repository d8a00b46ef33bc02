// Stand-in for Minecraft: the text shown while the mouse is over a widget.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class Tooltip {
    private final Component message;
    @Nullable
    private final Component narration;

    private Tooltip(Component message, @Nullable Component narration) {
        this.message = message;
        this.narration = narration;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message, null);
    }

    public static Tooltip create(Component message, @Nullable Component narration) {
        return new Tooltip(message, narration);
    }

    /** Stand-in: the lines it shows (the text split at line breaks; a text without one stays one line, style kept). */
    public List<Component> lines() {
        // Text is split only at line breaks, while Minecraft also wraps lines wider than 170
        // pixels.
        String text = message.getString();
        if (!text.contains("\n")) return List.of(message);
        List<Component> out = new ArrayList<>();
        for (String line : text.split("\n", -1)) out.add(Component.literal(line));
        return out;
    }

    @Override
    public String toString() {
        return "Tooltip{" + message.getString() + "}";
    }
}
