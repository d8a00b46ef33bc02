// Stand-in for Minecraft: one player's advancement progress.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> new AdvancementProgress(h.value().criteria()));
    }

    /** Grants one criterion; true when that changed anything. */
    public boolean award(AdvancementHolder holder, String criterion) {
        // This stub only records progress; the game also gives rewards and announces completion.
        return getOrStartProgress(holder).grantProgress(criterion);
    }

    public void copyFrom(PlayerAdvancements other) {
        progress.putAll(other.progress);
    }
}
