package com.raltarix.skill;

import com.mojang.serialization.Codec;
import com.raltarix.Config;
import com.raltarix.weapon.Archetype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/**
 * The player's skill progress per archetype: mastery XP (one point per level), the rank held
 * in each allocated node, technique ranks and loadouts. Stored as a player attachment.
 */
public class SkillData {
    /**
     * Persisted as a plain compound tag, so the attachment round-trips through save and load,
     * including their pruning of unknown ids.
     */
    public static final Codec<SkillData> CODEC = CompoundTag.CODEC.xmap(SkillData::load, SkillData::save);

    /**
     * Keyed by archetype id; this is lifetime XP, and the level is derived from it rather than
     * stored.
     */
    private final Map<String, Long> xp = new HashMap<>();
    /**
     * Keyed by node id, which already carries its archetype prefix, so one map serves every
     * archetype.
     */
    private final Map<String, Integer> ranks = new HashMap<>();

    // active techniques: per-technique rank (0 = locked) and a 3-slot loadout per archetype
    private final Map<String, Integer> techRanks = new HashMap<>();
    private final Map<String, String[]> loadouts = new HashMap<>();
    /** Technique slots granted per archetype. */
    public static final int SLOTS = 3;

    /** Rank invested in a technique (0 = locked). */
    public int techRank(String id) {
        return techRanks.getOrDefault(id, 0);
    }

    /**
     * A rank of zero or below removes the entry, so "locked" is only ever stored as absence.
     */
    public void setTechRank(String id, int rank) {
        if (rank <= 0) {
            techRanks.remove(id);
        } else {
            techRanks.put(id, rank);
        }
    }

    /**
     * Sums ranks only over this archetype's techniques, so ranks in other archetypes do not
     * consume its points.
     */
    public int techSpent(Archetype a) {
        int total = 0;
        for (Technique t : Techniques.of(a)) {
            total += techRank(t.id());
        }
        return total;
    }

    /**
     * Techniques draw on the same level count as passive nodes but are tracked separately, so each
     * pool gets the full level.
     */
    public int techPoints(Archetype a) {
        return level(a) - techSpent(a);
    }

    /** The archetype's 3 activation slots — the stored mutable array (entries hold technique ids or ""). */
    public String[] loadout(Archetype a) {
        // Returns the stored array itself, so a caller writing a slot changes the saved loadout
        // directly.
        return loadouts.computeIfAbsent(a.id(), k -> new String[]{"", "", ""});
    }

    public void resetTechniques(Archetype a) {
        for (Technique t : Techniques.of(a)) {
            techRanks.remove(t.id());
        }
        // Dropping the loadout also clears every slot binding, since loadout recreates an empty
        // one on the next read.
        loadouts.remove(a.id());
    }

    public long xp(Archetype a) {
        return xp.getOrDefault(a.id(), 0L);
    }

    public void addXp(Archetype a, long amount) {
        xp.merge(a.id(), amount, Long::sum);
    }

    /** Rank invested in a node (0 = not allocated). */
    public int rank(String nodeId) {
        return ranks.getOrDefault(nodeId, 0);
    }

    /**
     * As with techniques, zero or a negative rank deletes the node entry rather than storing 0.
     */
    public void setRank(String nodeId, int rank) {
        if (rank <= 0) {
            ranks.remove(nodeId);
        } else {
            ranks.put(nodeId, rank);
        }
    }

    public int level(Archetype a) {
        return levelFor(xp(a));
    }

    public int spent(Archetype a) {
        int total = 0;
        for (SkillNode n : SkillTrees.get(a).nodes()) {
            // Each rank costs the node's per-rank cost, e.g. rank 2 of a 3-point node counts as 6
            // spent.
            total += rank(n.id()) * n.cost();
        }
        return total;
    }

    public int points(Archetype a) {
        // Can go negative if the configured XP curve is raised after points were spent; callers
        // compare with a cost rather than assuming it is non-negative.
        return level(a) - spent(a);
    }

    public void reset(Archetype a) {
        // Clears only this archetype's nodes, and technique ranks stay untouched.
        for (SkillNode n : SkillTrees.get(a).nodes()) {
            ranks.remove(n.id());
        }
    }

    /** XP needed to advance FROM {@code level} to {@code level + 1}. */
    public static long xpForLevel(int level) {
        // Linear curve: with base 100 and step 50, level 0 to 1 needs 100, 1 to 2 needs 150, and
        // reaching level 2 needs 250 in total.
        return Config.SKILL_XP_BASE.get() + (long) Config.SKILL_XP_STEP.get() * level;
    }

    /** The level reached with {@code totalXp} lifetime XP in an archetype. */
    public static int levelFor(long totalXp) {
        int max = Config.SKILL_MAX_LEVEL.get();
        int level = 0;
        // Consumes each level's cost in turn and stops at the configured cap, so XP beyond the cap
        // never raises the level.
        while (level < max && totalXp >= xpForLevel(level)) {
            totalXp -= xpForLevel(level);
            level++;
        }
        return level;
    }

    /** XP progress within the current level: {progress, needed}. */
    public long[] progress(Archetype a) {
        long total = xp(a);
        int max = Config.SKILL_MAX_LEVEL.get();
        int level = 0;
        while (level < max && total >= xpForLevel(level)) {
            total -= xpForLevel(level);
            level++;
        }
        // At the cap, {1, 1} reports a full bar and avoids a zero or undefined "needed" value.
        return level >= max ? new long[]{1, 1} : new long[]{total, xpForLevel(level)};
    }

    // ---- persistence ----

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        CompoundTag x = new CompoundTag();
        xp.forEach(x::putLong);
        CompoundTag r = new CompoundTag();
        ranks.forEach(r::putInt);
        tag.put("xp", x);
        tag.put("ranks", r);
        CompoundTag t = new CompoundTag();
        techRanks.forEach(t::putInt);
        tag.put("techniques", t);
        CompoundTag l = new CompoundTag();
        // Slots are joined with commas; empty slots leave empty fields, e.g. "a,,".
        loadouts.forEach((k, v) -> l.putString(k, String.join(",", v)));
        tag.put("loadouts", l);
        return tag;
    }

    public static SkillData load(CompoundTag tag) {
        SkillData d = new SkillData();
        CompoundTag x = tag.getCompound("xp");
        for (String k : x.getAllKeys()) {
            d.xp.put(k, x.getLong(k));
        }
        CompoundTag r = tag.getCompound("ranks");
        for (String k : r.getAllKeys()) {
            if (SkillTrees.node(k) != null) {
                // Ranks are not clamped to maxRank here; the active method caps them when effects
                // are applied.
                d.ranks.put(k, r.getInt(k)); // drop ids that no longer exist
            }
        }
        CompoundTag t = tag.getCompound("techniques");
        for (String k : t.getAllKeys()) {
            if (Techniques.get(k) != null) {
                d.techRanks.put(k, t.getInt(k));
            }
        }
        CompoundTag l = tag.getCompound("loadouts");
        for (String k : l.getAllKeys()) {
            // The -1 limit keeps trailing empty fields, so "a,," still yields three parts and the
            // slot positions hold.
            String[] parts = l.getString(k).split(",", -1);
            String[] slots = {"", "", ""};
            // Extra parts are ignored and missing ones stay "", so every loaded loadout has
            // exactly SLOTS entries.
            for (int i = 0; i < Math.min(SLOTS, parts.length); i++) {
                slots[i] = Techniques.get(parts[i]) != null ? parts[i] : ""; // drop stale ids
            }
            d.loadouts.put(k, slots);
        }
        return d;
    }
}
