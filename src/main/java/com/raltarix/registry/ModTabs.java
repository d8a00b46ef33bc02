/*
 * Registers one creative tab, placed after the vanilla combat tab, that lists every weapon in
 * catalog order followed by each armor set's pieces; orbs are not added.
 */
package com.raltarix.registry;

import com.raltarix.RaltaRix;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModTabs {

    private ModTabs() {}

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, RaltaRix.MODID);

    /**
     * The icon supplier runs when the icon is first needed and throws if no weapon with the id
     * "worldsplitter" was registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARSENAL =
            TABS.register("arsenal", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.raltarix"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> new ItemStack(ModItems.WEAPONS.get("worldsplitter").get()))
                    .displayItems((params, output) -> {
                        // Runs whenever the tab contents are built, after the items are bound; the
                        // LinkedHashMap keeps the listing in registration order.
                        ModItems.WEAPONS.values().forEach(item -> output.accept(item.get()));
                        // Each set contributes its pieces in helmet, chestplate, leggings, boots
                        // order, as stored in ModItems.ARMOR.
                        ModItems.ARMOR.values().forEach(set -> set.forEach(item -> output.accept(item.get())));
                    })
                    .build());
}
