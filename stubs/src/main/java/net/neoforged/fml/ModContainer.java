// Stand-in for NeoForge: one loaded mod and its bus; registering a config loads it.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /** Loads the spec at once: every value then reads its default until set. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        // The type is ignored and no config file is read or written, unlike NeoForge.
        spec.load();
    }

}
