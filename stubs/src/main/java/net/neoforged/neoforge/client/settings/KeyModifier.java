// Stand-in for NeoForge: the modifier key (Control, Shift, Alt or none) a key mapping needs held.
package net.neoforged.neoforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

public enum KeyModifier {
    CONTROL("Ctrl", InputConstants.KEY_LCONTROL, InputConstants.KEY_RCONTROL),
    SHIFT("Shift", InputConstants.KEY_LSHIFT, InputConstants.KEY_RSHIFT),
    ALT("Alt", InputConstants.KEY_LALT, InputConstants.KEY_RALT),
    NONE("", -1, -1);

    private final String label;
    private final int left, right;

    KeyModifier(String label, int left, int right) {
        this.label = label;
        this.left = left;
        this.right = right;
    }

    /** Whether the key is this modifier's own key (left or right). NONE matches no key. */
    public boolean matches(InputConstants.Key key) {
        return this != NONE && key.getType() == InputConstants.Type.KEYSYM
                && (key.getValue() == left || key.getValue() == right);
    }

    /** Whether this modifier is held; NONE always is. */
    public boolean isActive() {
        return this == NONE || InputConstants.isKeyDown(left) || InputConstants.isKeyDown(right);
    }

    /** The text shown before a key name, e.g. "Shift + R"; empty for NONE. */
    public String label() {
        return label;
    }

    public static boolean isKeyCodeModifier(InputConstants.Key key) {
        for (KeyModifier m : values()) if (m.matches(key)) return true;
        return false;
    }

    /** The first held modifier (Control, then Shift, then Alt), or NONE. */
    public static KeyModifier getActiveModifier() {
        for (KeyModifier m : values()) if (m != NONE && m.isActive()) return m;
        return NONE;
    }
}
