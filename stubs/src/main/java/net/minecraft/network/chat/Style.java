// Stand-in for Minecraft: the look of a text component (colour, bold, italic); immutable.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false);

    @Nullable
    private final ChatFormatting color;
    private final boolean bold;
    private final boolean italic;

    private Style(@Nullable ChatFormatting color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** The colour as a ChatFormatting (the real game returns a TextColor), or null when unset. */
    @Nullable
    public ChatFormatting getColor() {
        return color;
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> new Style(color, bold, true);
            // Unlike the game, RESET and other non-colour formats become the colour here.
            default -> new Style(format, bold, italic);
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && s.bold == bold && s.italic == italic;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "none" : color.getName()) + ", bold=" + bold + ", italic=" + italic + "}";
    }
}
