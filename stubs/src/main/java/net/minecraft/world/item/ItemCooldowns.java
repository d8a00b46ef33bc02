// Stand-in for Minecraft: per-item use cooldowns of a player, counted in the player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>(); // {end tick, total}
    private int tick;

    public void addCooldown(Item item, int ticks) {
        cooldowns.put(item, new int[] { tick + ticks, ticks });
    }

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0) > 0;
    }

    public float getCooldownPercent(Item item, float partialTicks) {
        int[] cd = cooldowns.get(item);
        if (cd == null || cd[0] <= tick) return 0;
        return (cd[0] - tick - partialTicks) / cd[1];
    }

    public void tick() {
        tick++;
        cooldowns.values().removeIf(cd -> cd[0] <= tick);
    }
}
