// Stand-in for Minecraft: the keyboard, driven by the host: a key press goes to the open screen, or with no screen open to the key mappings bound to it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
    /** Modifier bits of a key event: Shift, Control, Alt. */
    public static final int MOD_SHIFT = 1, MOD_CONTROL = 2, MOD_ALT = 4;

    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** One key event (action PRESS or RELEASE), as the window reports it. */
    public void keyPress(int keyCode, int scanCode, int action, int modifiers) {
        InputConstants.Key key = InputConstants.getKey(keyCode, scanCode);
        boolean down = action != InputConstants.RELEASE;
        if (key.getType() == InputConstants.Type.KEYSYM) InputConstants.setKeyDown(keyCode, down);
        Screen screen = minecraft.screen;
        if (!down) {
            if (screen != null) screen.keyReleased(keyCode, scanCode, modifiers);
            return;
        }
        if (screen != null) {
            screen.keyPressed(keyCode, scanCode, modifiers);
            return;
        }
        if (keyCode == InputConstants.KEY_F1) minecraft.options.hideGui = !minecraft.options.hideGui;
        // Minecraft's press also marks bound mappings held (KeyMapping.set); only the click is
        // counted here.
        KeyMapping.click(key);
    }

    /** Stand-in: presses and releases a key (with whatever modifier keys are held). */
    public void press(int keyCode) {
        keyPress(keyCode, 0, InputConstants.PRESS, currentModifiers());
        keyPress(keyCode, 0, InputConstants.RELEASE, currentModifiers());
    }

    /** Stand-in: holds a key down or lets it go, e.g. Shift for a shift-click. */
    public void setDown(int keyCode, boolean down) {
        keyPress(keyCode, 0, down ? InputConstants.PRESS : InputConstants.RELEASE, currentModifiers());
    }

    private static int currentModifiers() {
        return (Screen.hasShiftDown() ? MOD_SHIFT : 0) | (Screen.hasControlDown() ? MOD_CONTROL : 0)
                | (Screen.hasAltDown() ? MOD_ALT : 0);
    }
}
