// Stand-in for Minecraft: a loot table by id; the stand-in's tables roll no vanilla items, then the global loot modifiers apply, as NeoForge runs them.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public class LootTable {
    private final ResourceLocation id;

    public LootTable(ResourceLocation id) {
        this.id = id;
    }

    public ObjectArrayList<ItemStack> getRandomItems(RandomSource random) {
        return LootModifierManager.apply(new ObjectArrayList<>(), new LootContext(random, id));
    }
}
