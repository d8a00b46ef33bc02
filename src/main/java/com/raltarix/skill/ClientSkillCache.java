package com.raltarix.skill;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side copy of the local player's skill data and cooldowns.
 */
public final class ClientSkillCache {

    private ClientSkillCache() {}

    /**
     * Volatile so that a replaced instance is visible to the render thread.
     */
    public static volatile SkillData data = new SkillData();

    /** Id -> {startMs, endMs} for the cooldown sweep. */
    private static final Map<String, long[]> COOLDOWNS = new ConcurrentHashMap<>();

    public static void startCooldown(String id, int ticks) {
        long now = System.currentTimeMillis();
        // Ticks convert to wall-clock at 50 ms each, e.g. 40 ticks give 2000 ms.
        COOLDOWNS.put(id, new long[] { now, now + ticks * 50L });
    }

    /** Fraction remaining of a cooldown, 0 when ready. */
    public static float cooldownFraction(String id) {
        long[] cd = COOLDOWNS.get(id);
        if (cd == null) return 0F;
        long now = System.currentTimeMillis();
        if (now >= cd[1]) return 0F;
        // Max guards against division by zero for a zero-tick cooldown.
        return (float) (cd[1] - now) / Math.max(1L, cd[1] - cd[0]);
    }

    public static int secondsLeft(String id) {
        long[] cd = COOLDOWNS.get(id);
        if (cd == null) return 0;
        long left = cd[1] - System.currentTimeMillis();
        // Rounds up, so 1 ms left still shows 1 second.
        return left <= 0 ? 0 : (int) Math.ceil(left / 1000.0);
    }
}
