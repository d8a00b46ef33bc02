// Stand-in for Minecraft: keyboard and mouse key codes, the keys made of them, and which keys are held down (the host presses them).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    private InputConstants() {}

    public static final int PRESS = 1;
    public static final int RELEASE = 0;

    public static final int KEY_SPACE = 32;
    public static final int KEY_0 = 48, KEY_9 = 57;
    public static final int KEY_A = 65, KEY_G = 71, KEY_H = 72, KEY_J = 74, KEY_K = 75, KEY_R = 82, KEY_Y = 89,
            KEY_Z = 90;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_F1 = 290;
    public static final int KEY_LSHIFT = 340, KEY_LCONTROL = 341, KEY_LALT = 342;
    public static final int KEY_RSHIFT = 344, KEY_RCONTROL = 345, KEY_RALT = 346;

    public static final int MOUSE_BUTTON_LEFT = 0, MOUSE_BUTTON_RIGHT = 1, MOUSE_BUTTON_MIDDLE = 2;

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /** The key for a key code, or by scan code when the key code is unknown (-1). */
    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    /** The key with this name (as Key.getName() gives it), e.g. "key.keyboard.r" or "key.mouse.4". */
    public static Key getKey(String name) {
        for (Type type : Type.values()) {
            for (Key key : type.keys.values()) if (key.getName().equals(name)) return key;
        }
        // A name that matches no key created so far, and is not a key.mouse name ending in a
        // number, gives UNKNOWN in this stub, unlike Minecraft, which throws.
        String prefix = "key.mouse.";
        if (name.startsWith(prefix)) {
            try {
                return Type.MOUSE.getOrCreate(Integer.parseInt(name.substring(prefix.length())) - 1);
            } catch (NumberFormatException e) {
                return UNKNOWN;
            }
        }
        return UNKNOWN;
    }

    // ---- held keys (stand-in: the host's keyboard sets them) ----

    private static final Set<Integer> HELD = new HashSet<>();

    /**
     * Reads only the set the host fills through setKeyDown; Minecraft's isKeyDown also takes a
     * window handle and asks GLFW for the key's state.
     */
    public static boolean isKeyDown(int keyCode) {
        return HELD.contains(keyCode);
    }

    /** Host: marks a keyboard key as held down or released. */
    public static void setKeyDown(int keyCode, boolean down) {
        if (down) HELD.add(keyCode);
        else HELD.remove(keyCode);
    }

    /** Host: releases every held key. */
    public static void releaseAll() {
        HELD.clear();
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            Key key = keys.get(value);
            if (key == null) {
                // Not computeIfAbsent: making the first key can initialise InputConstants, which adds UNKNOWN here.
                key = new Key(this, value);
                keys.put(value, key);
            }
            return key;
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
            this.name = switch (type) {
                case KEYSYM -> "key.keyboard." + keyboardName(value);
                case SCANCODE -> "scancode." + value;
                case MOUSE -> "key.mouse." + mouseName(value);
            };
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /** What a player sees for this key; the stand-in has no language files, so it is plain English text. */
        public Component getDisplayName() {
            return Component.literal(switch (type) {
                case KEYSYM -> keyboardDisplay(value);
                case SCANCODE -> "Scancode " + value;
                case MOUSE -> switch (value) {
                    case MOUSE_BUTTON_LEFT -> "Left Button";
                    case MOUSE_BUTTON_RIGHT -> "Right Button";
                    case MOUSE_BUTTON_MIDDLE -> "Middle Button";
                    default -> "Button " + (value + 1);
                };
            });
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof Key k && k.type == type && k.value == value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static String mouseName(int button) {
        return switch (button) {
            case MOUSE_BUTTON_LEFT -> "left";
            case MOUSE_BUTTON_RIGHT -> "right";
            case MOUSE_BUTTON_MIDDLE -> "middle";
            default -> String.valueOf(button + 1);
        };
    }

    private static String keyboardName(int code) {
        if (code == -1) return "unknown";
        if (code >= KEY_A && code <= KEY_Z || code >= KEY_0 && code <= KEY_9) {
            return String.valueOf((char) code).toLowerCase(Locale.ROOT);
        }
        if (code >= KEY_F1 && code < KEY_F1 + 25) return "f" + (code - KEY_F1 + 1);
        return switch (code) {
            case KEY_SPACE -> "space";
            case KEY_ESCAPE -> "escape";
            case KEY_RETURN -> "enter";
            case KEY_TAB -> "tab";
            case KEY_BACKSPACE -> "backspace";
            case KEY_LSHIFT -> "left.shift";
            case KEY_RSHIFT -> "right.shift";
            case KEY_LCONTROL -> "left.control";
            case KEY_RCONTROL -> "right.control";
            case KEY_LALT -> "left.alt";
            case KEY_RALT -> "right.alt";
            default -> String.valueOf(code);
        };
    }

    private static String keyboardDisplay(int code) {
        if (code == -1) return "Not bound";
        if (code >= KEY_A && code <= KEY_Z || code >= KEY_0 && code <= KEY_9) return String.valueOf((char) code);
        if (code >= KEY_F1 && code < KEY_F1 + 25) return "F" + (code - KEY_F1 + 1);
        return switch (code) {
            case KEY_SPACE -> "Space";
            case KEY_ESCAPE -> "Escape";
            case KEY_RETURN -> "Enter";
            case KEY_TAB -> "Tab";
            case KEY_BACKSPACE -> "Backspace";
            case KEY_LSHIFT -> "Left Shift";
            case KEY_RSHIFT -> "Right Shift";
            case KEY_LCONTROL -> "Left Control";
            case KEY_RCONTROL -> "Right Control";
            case KEY_LALT -> "Left Alt";
            case KEY_RALT -> "Right Alt";
            default -> "Key " + code;
        };
    }
}
