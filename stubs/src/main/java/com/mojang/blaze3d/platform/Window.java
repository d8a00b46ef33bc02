// Stand-in for Minecraft: the game window's size and GUI scale (no window is opened); the GUI size is the window size divided by the scale.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;
    private double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getScreenWidth() { return width; }
    public int getScreenHeight() { return height; }
    public double getGuiScale() { return guiScale; }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / guiScale);
    }

    public void setGuiScale(double guiScale) {
        this.guiScale = guiScale;
    }

    /** Stand-in: the host resizes the window (Minecraft.resizeDisplay() then lays the open screen out again). */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
