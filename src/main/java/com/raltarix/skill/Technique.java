package com.raltarix.skill;

import com.raltarix.weapon.Archetype;
import com.raltarix.weapon.WeaponDef;

import java.util.function.IntFunction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * An activated technique: learned by spending mastery points and bound to one of the
 * archetype's loadout slots. Unlike the passive skill trees, techniques run server-side
 * through TechniqueEngine.
 */
public record Technique(
        String id,              // archetype-prefixed ("sword.charge") — keys NBT, so keep stable
        Archetype archetype,
        String name,
        int unlockLevel,        // archetype mastery level required to learn
        int maxRank,
        String icon,            // item id
        int baseCooldown,       // ticks at rank 1; -5% per rank
        IntFunction<String> text,   // one readable line of a rank's numbers
        Cast cast
) {
    /** Rank power multiplier: +15% per rank beyond the first. */
    public static float power(int rank) {
        // Rank 1 gives 1.0, rank 3 gives 1.3; rank 0 would give 0.85.
        return 1 + 0.15f * (rank - 1);
    }

    /** Cooldown for a rank: 5% shorter per rank beyond the first. */
    public int cooldown(int rank) {
        // Rank 5 with a 200-tick base gives 200 × 0.8 = 160. Ranks beyond 20 would make the
        // cooldown zero or negative.
        return Math.round(baseCooldown * (1 - 0.05f * (rank - 1)));
    }

    public interface Cast {
        /** Fires the technique; returns whether it went off. */
        boolean run(ServerLevel level, ServerPlayer player, WeaponDef def, int rank, float power);
    }
}
