// Stand-in for Minecraft: the mouse, driven by the host: a click goes to the open screen at a position, or with no screen open to the key mappings bound to that button.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Stand-in: presses and releases a mouse button at a GUI position; returns whether the screen used the click. */
    public boolean click(double x, double y, int button) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            boolean used = screen.mouseClicked(x, y, button);
            // The screen may have changed during the click; the release goes to the one now open.
            if (minecraft.screen != null) minecraft.screen.mouseReleased(x, y, button);
            return used;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
        // Minecraft also marks the button's mappings held; only the click counts here.
        KeyMapping.click(key);
        return true;
    }
}
