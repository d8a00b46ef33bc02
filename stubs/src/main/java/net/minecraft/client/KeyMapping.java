// Stand-in for Minecraft: a named, rebindable key. Pressing the bound key (KeyMapping.click / set, which the host's keyboard calls) counts clicks that consumeClick() takes one by one.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping implements Comparable<KeyMapping> {
    /** Every key mapping made, by name. */
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    /** The mappings bound to each key, rebuilt by resetMapping(). */
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private final KeyModifier defaultKeyModifier;
    private InputConstants.Key key;
    private KeyModifier keyModifier;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyModifier.NONE, type, keyCode, category);
    }

    public KeyMapping(String name, KeyModifier keyModifier, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        this.defaultKeyModifier = keyModifier;
        this.keyModifier = keyModifier;
        ALL.put(name, this);
        resetMapping();
    }

    // ---- the keyboard and mouse reach the mappings through these ----

    /** One press of the key: each mapping bound to it (whose modifier is held) counts a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : MAP.getOrDefault(key, List.of())) {
            if (m.keyModifier.isActive()) m.clickCount++;
        }
    }

    /** Rebuilds the key lookup after bindings changed. */
    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping m : ALL.values()) {
            if (!m.isUnbound()) MAP.computeIfAbsent(m.key, k -> new ArrayList<>()).add(m);
        }
    }

    /** The shown key of the mapping with this name (what a keybind text displays); the name itself when there is no such mapping. */
    public static Supplier<Component> createNameSupplier(String name) {
        return () -> {
            KeyMapping m = ALL.get(name);
            return m == null ? Component.translatable(name) : m.getTranslatedKeyMessage();
        };
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) {
            // Minecraft's release also marks each mapping as not held; this stub keeps no held
            // state.
            m.clickCount = 0;
        }
    }

    // ---- one mapping ----

    /** Takes one counted click; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public KeyModifier getKeyModifier() {
        return keyModifier;
    }

    /** Binds the key; the lookup follows after resetMapping(). */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public void setKeyModifierAndCode(KeyModifier keyModifier, InputConstants.Key key) {
        this.keyModifier = keyModifier;
        this.key = key;
        resetMapping();
    }

    /** Back to the default key and modifier. */
    public void setToDefault() {
        setKeyModifierAndCode(defaultKeyModifier, defaultKey);
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    /** Whether both mappings are on the same key (two unbound mappings too: screens skip unbound keys themselves), with the same modifier or one of them without one. */
    public boolean same(KeyMapping other) {
        if (!key.equals(other.key)) return false;
        return keyModifier == other.keyModifier
                || keyModifier == KeyModifier.NONE || other.keyModifier == KeyModifier.NONE;
    }

    /** Whether a keyboard key event is this mapping's key (with its modifier held). */
    public boolean matches(int keyCode, int scanCode) {
        if (isUnbound() || !keyModifier.isActive()) return false;
        if (keyCode == -1) return key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scanCode;
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keyCode;
    }

    /** The bound key as a player sees it, e.g. "R" or "Shift + R". */
    public Component getTranslatedKeyMessage() {
        Component keyName = key.getDisplayName();
        if (keyModifier == KeyModifier.NONE || isUnbound()) return keyName;
        return Component.literal(keyModifier.label() + " + ").append(keyName);
    }

    @Override
    public int compareTo(KeyMapping other) {
        // Minecraft orders categories by a set order and names by their translated text; this
        // compares raw strings.
        int c = category.compareTo(other.category);
        return c != 0 ? c : name.compareTo(other.name);
    }

    @Override
    public String toString() {
        return name + "=" + (keyModifier == KeyModifier.NONE ? "" : keyModifier + "+") + key.getName();
    }
}
