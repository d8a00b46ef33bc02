package com.raltarix.skill;

import com.raltarix.RaltaRix;
import com.raltarix.armor.ArmorSetDef;
import com.raltarix.armor.ArmorSets;
import com.raltarix.weapon.Archetype;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/**
 * Awards tutorial advancements. Each check tests the player's current state, so progress earned
 * earlier is picked up by the catch-up method.
 */
public final class Milestones {

    private Milestones() {}

    public static final int[] MASTERY_STEPS = {1, 5, 10, 20, 30};
    public static final int[] TYPE_STEPS = {10, 25};

    /** Grants one advancement, doing nothing if it is missing or already done. */
    public static void award(ServerPlayer p, String key) {
        // No server means an unattached player; nothing can be awarded.
        if (p.server == null) return;
        AdvancementHolder adv = p.server.getAdvancements()
                .get(RaltaRix.id("tutorial/" + key));
        // Missing advancements are ignored so that absent JSON does not throw.
        if (adv != null && !p.getAdvancements().getOrStartProgress(adv).isDone()) {
            p.getAdvancements().award(adv, "done");
        }
    }

    /** Mastery milestones for one archetype: any-type levels and same-type levels are separate lines. */
    public static void mastery(ServerPlayer p, Archetype a, int level) {
        for (int step : MASTERY_STEPS) {
            // Every step up to the level is awarded, so skipped levels still grant the earlier
            // steps.
            if (level >= step) award(p, "mastery_" + step);
        }
        for (int step : TYPE_STEPS) {
            // Per-type keys take the form "mastery_<archetype id>_<step>".
            if (level >= step) award(p, "mastery_" + a.id() + "_" + step);
        }
    }

    /** Awards everything the player's current skill data already qualifies for. */
    public static void catchUp(ServerPlayer p) {
        SkillData d = SkillManager.data(p);
        int keystones = 0;
        for (Archetype a : Archetype.values()) {
            int lvl = d.level(a);
            if (lvl > 0) mastery(p, a, lvl);

            for (SkillNode n : SkillTrees.get(a).nodes()) {
                // Only ranked nodes count; award is idempotent, so repeating it per node is
                // harmless.
                if (d.rank(n.id()) <= 0) continue;
                award(p, "first_skill");
                if (n.kind() == SkillNode.Kind.NOTABLE) award(p, "first_notable");
                if (n.kind() == SkillNode.Kind.KEYSTONE) {
                    award(p, "first_keystone");
                    keystones++;
                }
            }
            // deep_tree needs 30 points spent inside a single tree.
            if (d.spent(a) >= 30) award(p, "deep_tree");

            for (Technique t : Techniques.of(a)) {
                int r = d.techRank(t.id());
                if (r > 0) award(p, "first_technique");
                if (r >= t.maxRank()) award(p, "technique_mastered");
                // Ultimates are techniques that unlock at level 25 or above.
                if (r > 0 && t.unlockLevel() >= 25) award(p, "first_ultimate");
            }

            boolean full = true;
            // An empty string marks an empty slot; an empty loadout counts as full.
            for (String s : d.loadout(a)) full &= !s.isEmpty();
            if (full) award(p, "full_loadout");
        }
        // Keystones are counted across all archetypes combined.
        if (keystones >= 3) award(p, "three_keystones");
    }

    /** Armor milestones from the number of worn pieces per set. */
    public static void armor(ServerPlayer p) {
        // Counts are per set; pieces from different sets do not add together.
        for (Map.Entry<ArmorSetDef, Integer> e : ArmorSets.pieceCounts(p).entrySet()) {
            if (e.getValue() >= 1) award(p, "wear_relic_armor");
            if (e.getValue() >= 2) award(p, "set_bonus_2");
            if (e.getValue() >= 4) award(p, "set_bonus_4");
        }
    }
}
