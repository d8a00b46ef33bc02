// Stand-in for Minecraft: the client's options: the key mappings, whether the GUI is hidden, and save() (which keeps the bindings in memory; nothing is written to disk).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.client.settings.KeyModifier;

public class Options {
    /** Every registered key mapping, in registration order. */
    public KeyMapping[] keyMappings = new KeyMapping[0];
    /** F1: the HUD draws nothing while this is set. */
    public boolean hideGui;

    /** Stand-in: the bindings as the last save() wrote them, by mapping name ("key.keyboard.r", or "key.keyboard.r:SHIFT"). */
    public final Map<String, String> saved = new LinkedHashMap<>();
    /** Stand-in: how often save() ran. */
    public int saveCount;

    public void setKey(KeyMapping mapping, InputConstants.Key key) {
        // Minecraft's setKey also saves the options; this one only binds.
        mapping.setKey(key);
    }

    public void save() {
        saved.clear();
        for (KeyMapping m : keyMappings) {
            saved.put(m.getName(), m.getKey().getName()
                    + (m.getKeyModifier() == KeyModifier.NONE ? "" : ":" + m.getKeyModifier()));
        }
        saveCount++;
    }

    /** Stand-in: adds a mapping to keyMappings (the key mapping registration event does this). */
    public void addKeyMapping(KeyMapping mapping) {
        if (Arrays.asList(keyMappings).contains(mapping)) return;
        keyMappings = Arrays.copyOf(keyMappings, keyMappings.length + 1);
        keyMappings[keyMappings.length - 1] = mapping;
    }
}
