/*
 * Declares the common config for relic drops and weapon mastery, with every value defined on one
 * shared builder. Java runs static fields and static blocks in textual order, so each push opens a
 * section (skills, chests, bosses) that captures every define up to the matching pop. SPEC is
 * built last. Weight lists hold four non-negative ints for the Rare, Epic, Mythic and Legendary
 * tiers, and the weights helper turns any stored list into a fixed four-slot array. Keyword and id
 * lists accept any strings, including an empty list.
 */
package com.raltarix;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {

    /**
     * Shared by every define below, so declaration order decides which section each key lands in;
     * a new entry must sit between the right push and pop.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    /**
     * Defined before any push, so armorShare sits at the top level of the config rather than
     * inside a section.
     */
    public static final ModConfigSpec.DoubleValue ARMOR_SHARE = B.comment(
                    "When a relic drops (chest or boss), the chance it is an armor piece instead of a weapon")
            .defineInRange("armorShare", 0.35, 0.0, 1.0);

    // ── Weapon mastery skill trees ────────────────────────────────────────
    static {
        // The comment attaches to the section itself, and push nests every following key under
        // skills until the pop after respecCostLevels.
        B.comment("Weapon mastery skill trees. Using a relic weapon type earns mastery XP for that type;",
                  "each mastery level gives 1 skill point for that type's tree (a full tree costs 42 points).").push("skills");
    }
    public static final ModConfigSpec.BooleanValue SKILLS_ENABLED = B.define("enabled", true);
    public static final ModConfigSpec.IntValue SKILL_MAX_LEVEL = B.comment("Max mastery level per weapon type (= max skill points per tree)")
            .defineInRange("maxLevel", 30, 1, 100);
    public static final ModConfigSpec.IntValue SKILL_XP_BASE = B.comment("XP needed for mastery level 1")
            .defineInRange("xpBase", 60, 1, 1_000_000);
    public static final ModConfigSpec.IntValue SKILL_XP_STEP = B.comment("Extra XP needed for each further level")
            .defineInRange("xpStep", 40, 0, 1_000_000);
    public static final ModConfigSpec.DoubleValue SKILL_XP_MULTIPLIER = B.comment("Multiplier on all mastery XP (damage dealt + half the max health of kills)")
            .defineInRange("xpMultiplier", 1.0, 0.0, 100.0);
    /**
     * A lower bound of 1.0 keeps this multiplier from ever reducing boss kill XP.
     */
    public static final ModConfigSpec.DoubleValue SKILL_BOSS_XP_MULTIPLIER = B.comment("Multiplier on kill XP for bosses")
            .defineInRange("bossXpMultiplier", 5.0, 1.0, 100.0);
    public static final ModConfigSpec.IntValue SKILL_RESPEC_LEVELS = B.comment("XP levels it costs to reset one weapon tree (free in creative)")
            .defineInRange("respecCostLevels", 5, 0, 1000);
    static { B.pop(); }

    // ── Chest loot ────────────────────────────────────────────────────────
    static {
        B.comment("Structure chest loot. Any loot table whose path starts with 'chests/' "
                + "(vanilla or modded) can roll a relic.").push("chests");
    }
    public static final ModConfigSpec.DoubleValue BASIC_CHEST_CHANCE = B
            .comment("Chance for an ordinary structure chest to contain a relic")
            .defineInRange("basicChance", 0.07, 0.0, 1.0);
    public static final ModConfigSpec.DoubleValue DANGEROUS_CHEST_CHANCE = B
            .comment("Chance for a chest in a dangerous structure (see dangerousKeywords)")
            .defineInRange("dangerousChance", 0.15, 0.0, 1.0);
    public static final ModConfigSpec.DoubleValue END_CHEST_CHANCE = B
            .comment("Chance for an End chest (see endKeywords)")
            .defineInRange("endChance", 0.25, 0.0, 1.0);

    /**
     * The supplier gives 0 as the default for a newly added element, and isWeight rejects any
     * entry that is negative or not an integer.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> BASIC_WEIGHTS = B
            .comment("Tier weights [Rare, Epic, Mythic, Legendary] for ordinary chests")
            .defineList("basicWeights", List.of(75, 22, 3, 0), () -> 0, Config::isWeight);
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> DANGEROUS_WEIGHTS = B
            .comment("Tier weights for dangerous-structure chests")
            .defineList("dangerousWeights", List.of(35, 42, 20, 3), () -> 0, Config::isWeight);
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> END_WEIGHTS = B
            .comment("Tier weights for End chests")
            .defineList("endWeights", List.of(10, 35, 40, 15), () -> 0, Config::isWeight);

    /**
     * defineListAllowEmpty lets the keyword list be cleared entirely, and isString accepts any
     * string, including an empty one.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DANGEROUS_KEYWORDS = B
            .comment("If a chest loot table id contains any of these, it counts as dangerous")
            .defineListAllowEmpty("dangerousKeywords",
                    List.of("stronghold", "woodland_mansion", "ancient_city", "trial_chambers", "nether_bridge",
                            "bastion", "fortress", "dungeon", "tower", "castle", "citadel", "keep", "boss",
                            "vault", "crypt", "catacomb", "temple", "pyramid", "lair", "sanctum", "labyrinth"),
                    () -> "", Config::isString);
    public static final ModConfigSpec.ConfigValue<List<? extends String>> END_KEYWORDS = B
            .comment("If a chest loot table id contains any of these, it counts as an End chest (checked first)")
            .defineListAllowEmpty("endKeywords", List.of("end_city", "the_end", "/end/", "end_ship"),
                    () -> "", Config::isString);
    /**
     * This key shares the name blacklist with the boss section's list, and the separate sections
     * keep them apart as chests.blacklist and bosses.blacklist.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CHEST_BLACKLIST = B
            .comment("Loot table ids containing any of these never roll relics")
            .defineListAllowEmpty("blacklist",
                    List.of("spawn_bonus_chest", "chests/village/"), () -> "", Config::isString);
    static { B.pop(); }

    // ── Boss drops ────────────────────────────────────────────────────────
    static {
        B.comment("Boss drops. A boss is anything in the c:bosses or raltarix:bosses "
                + "entity tags, in extraBosses, or (optionally) any hostile mob over the health threshold.")
                .push("bosses");
    }
    /**
     * The range allows 0, so guaranteed relics per boss kill can be switched off.
     */
    public static final ModConfigSpec.IntValue BOSS_DROPS = B.comment("Guaranteed relics per boss kill")
            .defineInRange("guaranteedDrops", 1, 0, 10);
    public static final ModConfigSpec.DoubleValue BOSS_BONUS_DROP_CHANCE = B.comment("Chance of one extra relic")
            .defineInRange("bonusDropChance", 0.35, 0.0, 1.0);
    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> BOSS_WEIGHTS = B
            .comment("Tier weights for boss drops")
            .defineList("weights", List.of(5, 35, 38, 22), () -> 0, Config::isWeight);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXTRA_BOSSES = B
            .comment("Extra entity ids that count as bosses, e.g. \"somemod:some_boss\"")
            .defineListAllowEmpty("extraBosses", List.of(), () -> "", Config::isString);
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BOSS_BLACKLIST = B
            .comment("Entity ids that never drop relics, even if tagged as bosses")
            .defineListAllowEmpty("blacklist", List.of(), () -> "", Config::isString);

    public static final ModConfigSpec.BooleanValue HEALTH_FALLBACK = B
            .comment("Treat any hostile mob with at least healthThreshold max health as a boss "
                    + "(catches untagged modded bosses)")
            .define("healthFallback", true);
    public static final ModConfigSpec.DoubleValue HEALTH_THRESHOLD = B
            .defineInRange("healthThreshold", 150.0, 1.0, 100_000.0);

    public static final ModConfigSpec.DoubleValue BOSS_RELIC_CHANCE = B
            .comment("Chance that a boss drops its own Exalted boss relic (each boss has exactly one)")
            .defineInRange("bossRelicChance", 0.20, 0.0, 1.0);
    static { B.pop(); }

    /**
     * Must stay after the last define and pop, because static initializers run top to bottom and
     * building earlier would leave later values out of the spec.
     */
    public static final ModConfigSpec SPEC = B.build();

    /**
     * Element validator for the weight lists: a non-Integer such as 2.5 or a string fails, and so
     * does a negative number.
     */
    private static boolean isWeight(Object o) {
        return o instanceof Integer i && i >= 0;
    }

    private static boolean isString(Object o) {
        return o instanceof String;
    }

    /** Read a 4-int weight list safely into a fixed-size array. */
    public static int[] weights(ModConfigSpec.ConfigValue<List<? extends Integer>> value) {
        // Pads short lists with zeros and ignores anything past index 3. For example, a stored [5,
        // 35] yields [5, 35, 0, 0], and [1, 2, 3, 4, 9] yields [1, 2, 3, 4].
        List<? extends Integer> list = value.get();
        int[] out = new int[4];
        for (int i = 0; i < 4 && i < list.size(); i++) {
            // Clamps at zero in addition to isWeight's check, so the returned array never holds a
            // negative weight.
            out[i] = Math.max(0, list.get(i));
        }
        return out;
    }
}
