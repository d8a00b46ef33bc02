// Stand-in for Minecraft: what a loot roll knows (its random source and, per NeoForge, the table id).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

public class LootContext {
    private final RandomSource random;
    @Nullable
    private final ResourceLocation queriedLootTableId;

    public LootContext(RandomSource random, @Nullable ResourceLocation queriedLootTableId) {
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public RandomSource getRandom() {
        return random;
    }

    @Nullable
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
