// Stand-in for NeoForge: the client extensions registered per item.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class ClientExtensionsManager {
    private ClientExtensionsManager() {}

    static final Map<Item, IClientItemExtensions> ITEMS = new LinkedHashMap<>();

    /** Stand-in accessor: every item with registered extensions. */
    public static Map<Item, IClientItemExtensions> items() {
        return Collections.unmodifiableMap(ITEMS);
    }
}
