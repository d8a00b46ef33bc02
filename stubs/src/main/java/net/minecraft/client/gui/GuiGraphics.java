// Stand-in for Minecraft: the 2D drawing context. It draws nothing: it keeps the strings, items, fills, outlines and tooltips drawn (at their final positions after pose()), so a run can print what a screen or the HUD shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Each draw call appends a record whose position is mapped through pose().last() and rounded when
 * the call is made, so a later pose change does not move what was kept. The lists keep growing
 * until clear(). Unlike Minecraft, nothing is sent to a render buffer.
 */
public class GuiGraphics {
    /** A drawn string; component is null when plain text was drawn. */
    public record Text(String text, @Nullable Component component, int x, int y, int color, boolean shadow) {
        /** The colour it shows in: the component's own colour if it has one, else the colour it was drawn with (RGB). */
        public int shownColor() {
            if (component != null) {
                ChatFormatting c = component.getStyle().getColor();
                if (c != null && c.getColor() != null) return c.getColor();
            }
            return color & 0xFFFFFF;
        }

        @Override
        public String toString() {
            return String.format("\"%s\" at (%d, %d) #%06X", text, x, y, shownColor());
        }
    }

    public record Item(ItemStack stack, int x, int y) {
        @Override
        public String toString() {
            return stack + " at (" + x + ", " + y + ")";
        }
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Outline(int x, int y, int width, int height, int color) {}

    public record DrawnTooltip(List<Component> lines, int x, int y) {
        public List<String> text() {
            return lines.stream().map(Component::getString).toList();
        }
    }

    private final int guiWidth, guiHeight;
    private final PoseStack pose = new PoseStack();
    private final List<Text> strings = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    private final List<Outline> outlines = new ArrayList<>();
    private final List<DrawnTooltip> tooltips = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** A context the size of the client's scaled window. */
    public GuiGraphics(Minecraft minecraft) {
        this(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public PoseStack pose() {
        return pose;
    }

    // ---- drawing ----

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        return add(font, text, null, x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return add(font, text.getString(), text, x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    private int add(Font font, String text, @Nullable Component component, int x, int y, int color, boolean shadow) {
        PoseStack.Pose p = pose.last();
        strings.add(new Text(text, component, Math.round(p.x(x)), Math.round(p.y(y)), color, shadow));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        PoseStack.Pose p = pose.last();
        fills.add(new Fill(Math.round(p.x(Math.min(x1, x2))), Math.round(p.y(Math.min(y1, y2))),
                Math.round(p.x(Math.max(x1, x2))), Math.round(p.y(Math.max(y1, y2))), color));
    }

    /**
     * Kept as one Outline record with its size scaled by the pose, unlike Minecraft, which draws
     * an outline as four one-pixel fills.
     */
    public void renderOutline(int x, int y, int width, int height, int color) {
        PoseStack.Pose p = pose.last();
        outlines.add(new Outline(Math.round(p.x(x)), Math.round(p.y(y)),
                Math.round(width * p.scaleX()), Math.round(height * p.scaleY()), color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        PoseStack.Pose p = pose.last();
        items.add(new Item(stack, Math.round(p.x(x)), Math.round(p.y(y))));
    }

    /**
     * Keeps the raw mouse position and a copy of the lines, unlike Minecraft, which places the
     * tooltip offset from the cursor and keeps it on screen.
     */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        tooltips.add(new DrawnTooltip(List.copyOf(lines), mouseX, mouseY));
    }

    // ---- what was drawn (stand-in) ----

    public List<Text> strings() {
        return strings;
    }

    /** The text of every string drawn, in drawing order. */
    public List<String> texts() {
        return strings.stream().map(Text::text).toList();
    }

    public List<Item> items() {
        return items;
    }

    public List<Outline> outlines() {
        return outlines;
    }

    public List<DrawnTooltip> tooltips() {
        return tooltips;
    }

    /** The first drawn string with exactly this text, or null. */
    @Nullable
    public Text find(String text) {
        for (Text t : strings) if (t.text().equals(text)) return t;
        return null;
    }

    /** Forgets everything drawn so far. */
    public void clear() {
        strings.clear();
        items.clear();
        fills.clear();
        outlines.clear();
        tooltips.clear();
    }

}
