// Stand-in for Minecraft: the text renderer's measurements: every character is CHAR_WIDTH pixels wide (no glyphs are drawn).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Stand-in: the width of every character. */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
