/*
 * Declares a fixed skill tree for every weapon archetype and keeps them in two static tables: one
 * tree per archetype, and every node by its archetype-qualified id. Everything is built once in
 * the static initializer, which chains the private Tree builder through branch calls and a final
 * register. Each branch call turns five N records into linked SkillNode objects, and register
 * freezes the collected lists into a SkillTree. Nodes come in three shapes, stat, notable and
 * keystone, which fix the rank count and cost; the stat prefabs at the end pair a rank-scaled
 * effect with a tooltip formatted by pct or num. The tables are written only during class
 * initialization, which fails with an exception if a node id repeats, a branch is not five nodes
 * long, or an archetype has no tree; get, node, all and nodesOf only read them.
 */
package com.raltarix.skill;

import com.raltarix.ability.Perks;
import com.raltarix.weapon.Archetype;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.core.Holder;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.Nullable;

/**
 * The skill trees of every archetype. Each tree is declared through the {@link Tree}
 * builder as a set of branches of five nodes each, ordered from the first tier to the keystone.
 */
public final class SkillTrees {
    /**
     * Only static members are used, and the private constructor keeps the class from being
     * instantiated.
     */
    private SkillTrees() {}

    /**
     * One SkillTree per archetype, filled by Tree.register while the static initializer runs.
     * These declarations must stay above the static block: static initializers run in textual
     * order, so moving them below it would leave both maps null when branch and register first use
     * them.
     */
    private static final Map<Archetype, SkillTree> TREES = new EnumMap<>(Archetype.class);
    /**
     * Every node of every tree, keyed by its full id: the archetype id, a dot, then the local id.
     * Branch writes each entry and throws on a key that is already present, so each node appears
     * here once across all archetypes.
     */
    private static final Map<String, SkillNode> NODES = new HashMap<>();

    /**
     * The check at the end of the static initializer guarantees a tree for every Archetype
     * constant once the class has loaded, so a non-null archetype always finds one here.
     */
    public static SkillTree get(Archetype a) { return TREES.get(a); }
    /**
     * Takes the full, archetype-qualified id that branch builds, not the local id passed to stat,
     * notable or keystone; an unknown id gives null.
     */
    @Nullable public static SkillNode node(String id) { return NODES.get(id); }
    /**
     * Read-only view over TREES. As an EnumMap it iterates in Archetype declaration order, and
     * because TREES is only written during class initialization the view does not change
     * afterwards.
     */
    public static Map<Archetype, SkillTree> all() { return Collections.unmodifiableMap(TREES); }

    // --- builder ---------------------------------------------------------------------

    private record N(String id, String name, SkillNode.Kind kind, int maxRank, int cost,
                     String icon, IntFunction<List<SkillEffect>> fx, IntFunction<String> text) {}

    /**
     * Collects one archetype's branches as the static initializer calls branch once per branch;
     * register then publishes the result. Branch writes NODES directly, so node lookup by id works
     * even before register runs, but the tree appears in TREES only after register is called.
     */
    private static final class Tree {
        final Archetype a;
        final String title;
        /**
         * Branch names and icons are kept in two parallel lists. Position b in both lists belongs
         * to branch b, the same index that is stored on that branch's nodes.
         */
        final List<String> names = new ArrayList<>();
        final List<String> icons = new ArrayList<>();
        /**
         * All nodes in declaration order: branch 0 tiers 0 to 4, then branch 1, and so on. Because
         * each branch has exactly five nodes, the node for branch b and tier t sits at index b * 5
         * + t, so the sword tree's Duelist keystone (b = 1, t = 4) is at index 9.
         */
        final List<SkillNode> nodes = new ArrayList<>();

        Tree(Archetype a, String title) { this.a = a; this.title = title; }

        /**
         * Adds one branch and its five nodes, links them into a chain by parent id, and returns
         * the builder so calls can be chained.
         */
        Tree branch(String name, String icon, N... tiers) {
            // Checked before any list or map is touched, so a rejected branch leaves both this
            // builder and NODES unchanged.
            if (tiers.length != 5) throw new IllegalArgumentException(a + " branch " + name + " needs 5 nodes");
            // The branch index is the number of branches added before this one: the first call
            // gets 0 and the third gets 2.
            int b = names.size();
            names.add(name);
            icons.add(icon);
            // The first tier has no parent; each later tier names the node declared just before
            // it.
            String parent = null;
            for (int t = 0; t < tiers.length; t++) {
                N n = tiers[t];
                // Local ids only need to be unique within one archetype, because the archetype
                // prefix keeps equal local ids in different trees apart.
                String id = a.id() + "." + n.id();
                // The SkillNode receives the branch index and tier, the rank count and cost from
                // the N shape, the parent id, and the two rank functions unchanged; fx and text
                // are not evaluated here.
                SkillNode node = new SkillNode(id, n.name(), n.kind(), b, t, n.maxRank(), n.cost(),
                        parent, n.icon(), n.fx(), n.text());
                // HashMap.put returns the value it replaced, so a non-null result means the full
                // id already exists in some tree. The throw then aborts the static initializer,
                // and class loading fails.
                if (NODES.put(id, node) != null) throw new IllegalStateException("Duplicate skill " + id);
                nodes.add(node);
                // Moving parent forward after storing the node makes tier t + 1 point at tier t;
                // for example, Firm Footing's parent is the full id of Steel Skin.
                parent = id;
            }
            return this;
        }

        void register() {
            // List.copyOf takes immutable snapshots, so later use of the builder would not change
            // the registered tree. Calling register again for the same archetype would replace the
            // earlier entry in TREES.
            TREES.put(a, new SkillTree(a, title, List.copyOf(names), List.copyOf(icons),
                    List.copyOf(nodes)));
        }
    }

    /**
     * Formats a fraction as a tooltip percentage. For example, 0.25 becomes "25%", and a value
     * that is not a whole percent after scaling keeps one decimal, so 0.125 becomes "12.5%".
     */
    private static String pct(float f) {
        float v = f * 100f;
        // The float is compared exactly with its rounded int, so a product that float rounding
        // leaves a hair off a whole number takes the one-decimal branch and prints with ".0".
        // String.format uses the default locale here, so the decimal separator follows that
        // locale.
        return (v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format("%.1f", v)) + "%";
    }

    private static String num(float f) {
        // Uses the same whole-number test as pct, without scaling or the percent sign: 3.0 prints
        // "3", 1.5 prints "1.5", and 0.25 rounds to "0.3" under %.1f.
        return f == Math.round(f) ? String.valueOf(Math.round(f)) : String.format("%.1f", f);
    }

    // --- node constructors -----------------------------------------------------------

    /** A scaling stat with three ranks. The effect grows with rank; the tooltip states the current value. */
    private static N stat(String id, String name, String icon,
                                       IntFunction<List<SkillEffect>> fx, IntFunction<String> text) {
        // Stats cost 1 and allow 3 ranks. The caller's fx and text are kept as functions, so
        // SkillNode can produce the effect list and the tooltip for whichever rank is requested.
        return new N(id, name, SkillNode.Kind.STAT, 3, 1, icon, fx, text);
    }

    /** A single-rank notable with a flat effect for two points. */
    private static N notable(String id, String name, String icon, String text, SkillEffect... fx) {
        // List.of copies the varargs into an immutable list once and throws if any element is
        // null; that same list is returned for every rank.
        List<SkillEffect> list = List.of(fx);
        // Both lambdas ignore the rank. The text is a separate literal from the effect arguments,
        // so editing one does not update the other.
        return new N(id, name, SkillNode.Kind.NOTABLE, 1, 2, icon, r -> list, r -> text);
    }

    /** A keystone — a build-defining mechanic for three points. */
    private static N keystone(String id, String name, String icon, String text, SkillEffect... fx) {
        // Identical to notable except for the kind and a cost of 3. The effect list is built once
        // and shared, and the tooltip string is independent of the effect arguments.
        List<SkillEffect> list = List.of(fx);
        return new N(id, name, SkillNode.Kind.KEYSTONE, 1, 3, icon, r -> list, r -> text);
    }

    // --- the constellations ----------------------------------------------------------

    private static final SkillEffects.PlayerCondition ALWAYS = p -> true;

    static {
        // Sword tree, with branches indexed 0 Vanguard, 1 Duelist and 2 Champion by call order.
        // Every branch declared in this block follows one tier pattern (stat, stat, notable, stat,
        // keystone), although branch enforces only the count of five. Notables and keystones state
        // their numbers twice, once in the text and once in the effect arguments. Parry's 15% and
        // 100% match Parry(0.15f, 1.0f), and Second Wind's 3 hearts and 60 seconds sit beside 6.0f
        // and 1200, which are half-heart points and ticks.
        new Tree(Archetype.SWORD, "Way of the Blade")
            .branch("Vanguard", "minecraft:shield",
                armor("steel_skin", "Steel Skin", "minecraft:iron_chestplate", 1.0f),
                kbr("firm_footing", "Firm Footing", "minecraft:iron_boots", 0.10f),
                notable("parry", "Parry", "minecraft:shield",
                    "15% chance to negate a melee hit and counterattack for 100% of your attack damage. Your next strike is empowered.",
                    new SkillEffects.Parry(0.15f, 1.0f)),
                health("vigor", "Vigor", "minecraft:golden_apple", 2.0f),
                keystone("bulwark", "Bulwark", "minecraft:netherite_chestplate",
                    "Take 20% less damage while not sprinting. Empowered strikes deal +60% damage.",
                    new SkillEffects.Reduction(0.20f, p -> !p.isSprinting()),
                    new SkillEffects.EmpoweredStrike(0.60f)))
            .branch("Duelist", "minecraft:iron_sword",
                damage("keen_edge", "Keen Edge", "minecraft:flint", 0.04f),
                crit("precision", "Precision", "minecraft:spectral_arrow", 0.05f),
                notable("riposte", "Riposte Mastery", "minecraft:golden_sword",
                    "+60% damage for 3 seconds after being hit.",
                    new SkillEffects.FromPerk(new Perks.Riposte(0.6f))),
                speed("swift_blade", "Swift Blade", "minecraft:feather", 0.04f),
                keystone("blade_dance", "Blade Dance", "minecraft:diamond_sword",
                    "Consecutive hits on the same target within 3 seconds stack +8% damage, up to 6 times.",
                    new SkillEffects.Momentum("blade_dance", 0.08f, 6, 60)))
            .branch("Champion", "minecraft:totem_of_undying",
                leech("bloodletting", "Bloodletting", "minecraft:redstone", 0.02f),
                health("fortitude", "Fortitude", "minecraft:apple", 2.0f),
                notable("second_wind", "Second Wind", "minecraft:glistering_melon_slice",
                    "Dropping below 30% health heals 3 hearts and grants Regeneration II (60s cooldown).",
                    new SkillEffects.SecondWind(0.30f, 6.0f, 1200)),
                cooldown("tactics", "Battle Tactics", "minecraft:clock", 0.06f),
                keystone("heroic_strike", "Heroic Strike", "minecraft:nether_star",
                    "Every 5th hit deals +150% damage and hurls the target back.",
                    new SkillEffects.NthHit("heroic", 5, 1.5f, SkillEffects.knockback(1.2f))))
            .register();

        // Greatsword tree: Colossus, Juggernaut and Executioner. Two cleaves stack here: the Wide
        // Swings stat at 3 blocks and the Sweeping Arc notable at 4.5 blocks, both through
        // Perks.Cleave. Earthsplitter passes 0.0f to NthHit because its text gives the struck
        // target no extra damage, unlike Heroic Strike's 1.5f for +150%; its 150% sits in the wave
        // action instead. Unstoppable adds 1.0 knockback resistance, the attribute's full range.
        // Titan's Grip's ArmorScaling(1.0f) is the +1 per 2 armor that Iron Fortress halves.
        new Tree(Archetype.GREATSWORD, "Path of the Colossus")
            .branch("Colossus", "minecraft:anvil",
                cleave("wide_swings", "Wide Swings", "minecraft:iron_sword", 3.0f, 0.08f),
                damage("heft", "Heft", "minecraft:iron_block", 0.04f),
                notable("sweeping_arc", "Sweeping Arc", "minecraft:wind_charge",
                    "Your swings also cleave enemies within 4.5 blocks for 50% damage.",
                    new SkillEffects.FromPerk(new Perks.Cleave(4.5f, 0.5f))),
                speed("momentum", "Momentum", "minecraft:sugar", 0.04f),
                keystone("earthsplitter", "Earthsplitter", "minecraft:cracked_stone_bricks",
                    "Every 4th hit sends a shockwave 8 blocks forward, dealing 150% damage to everything in its path.",
                    new SkillEffects.NthHit("earthsplitter", 4, 0.0f, SkillEffects.wave(1.5f, 8.0f))))
            .branch("Juggernaut", "minecraft:netherite_chestplate",
                armor("plated", "Plated", "minecraft:iron_chestplate", 1.5f),
                health("brawn", "Brawn", "minecraft:cooked_beef", 2.0f),
                notable("unstoppable", "Unstoppable", "minecraft:obsidian",
                    "Immune to knockback and Slowness while wielding a greatsword.",
                    new SkillEffects.Attr(Attributes.KNOCKBACK_RESISTANCE, 1.0, Operation.ADD_VALUE),
                    new SkillEffects.ClearEffect(MobEffects.MOVEMENT_SLOWDOWN)),
                reduction("iron_will", "Iron Will", "minecraft:iron_bars", 0.03f),
                keystone("titans_grip", "Titan's Grip", "minecraft:netherite_ingot",
                    "Gain +1 damage for every 2 points of armor you wear.",
                    new SkillEffects.ArmorScaling(1.0f)))
            .branch("Executioner", "minecraft:wither_skeleton_skull",
                crit("brutal", "Brutal Strikes", "minecraft:bone", 0.05f),
                execute("finisher", "Finisher", "minecraft:skeleton_skull", 0.35f, 0.10f),
                notable("bloodlust", "Bloodlust", "minecraft:redstone_block",
                    "Kills grant Strength I for 5 seconds.",
                    new SkillEffects.SelfEffectOnKill(MobEffects.DAMAGE_BOOST, 100, 0)),
                damage("crushing_weight", "Crushing Weight", "minecraft:anvil", 0.05f),
                keystone("guillotine", "Guillotine", "minecraft:wither_skeleton_skull",
                    "Hits on enemies below 15% health kill them outright. Bosses and players take +100% damage instead.",
                    new SkillEffects.Guillotine(0.15f, 1.0f)))
            .register();

        // Dagger tree: Assassin, Shadow and Venom. Toxic Blades uses AfflictOnHit with chance 1.0
        // for every hit, 80 ticks for 4 seconds and amplifier 1 for Poison II, the same units the
        // afflict prefab formats for Toxin. Venom's later tiers test through
        // targetHas(MobEffects.POISON) for the poison that its earlier tiers apply. Septic Strikes
        // adds SpreadOnKill with a 4.0f radius, matching its 4 blocks. Vanishing Act passes two
        // SelfEffectOnKill entries, showing that one node can hold several effects.
        new Tree(Archetype.DAGGER, "Way of the Shadow")
            .branch("Assassin", "minecraft:ender_eye",
                backstab("backstabber", "Backstabber", "minecraft:flint", 0.15f),
                speed("quick_hands", "Quick Hands", "minecraft:feather", 0.05f),
                notable("ambush", "Ambush", "minecraft:spider_eye",
                    "+100% damage against enemies that aren't targeting you.",
                    new SkillEffects.Conditional(1.00f, SkillEffects.TARGET_UNAWARE)),
                crit("vital_points", "Vital Points", "minecraft:fermented_spider_eye", 0.06f),
                keystone("death_mark", "Death Mark", "minecraft:wither_rose",
                    "Every hit marks the target. The 5th hit detonates the mark for 200% bonus armor-ignoring damage.",
                    new SkillEffects.MarkDetonate(5, 2.0f)))
            .branch("Shadow", "minecraft:ink_sac",
                move("light_feet", "Light Feet", "minecraft:leather_boots", 0.03f),
                dodge("elusive", "Elusive", "minecraft:phantom_membrane", 0.04f, false),
                notable("vanishing_act", "Vanishing Act", "minecraft:glass_bottle",
                    "Kills make you invisible and fast for 3 seconds.",
                    new SkillEffects.SelfEffectOnKill(MobEffects.INVISIBILITY, 60, 0),
                    new SkillEffects.SelfEffectOnKill(MobEffects.MOVEMENT_SPEED, 60, 1)),
                cooldown("shadow_tempo", "Shadow Tempo", "minecraft:clock", 0.06f),
                keystone("shadowstep", "Shadowstep", "minecraft:ender_pearl",
                    "Every 8 seconds, your next hit teleports you behind the target and deals +50% damage.",
                    new SkillEffects.Shadowstep(160, 0.5f)))
            .branch("Venom", "minecraft:spider_eye",
                afflict("toxin", "Toxin", "minecraft:poisonous_potato", MobEffects.POISON, 60, 0, 0.10f, "to poison"),
                damage("serrated", "Serrated Edge", "minecraft:prismarine_shard", 0.04f),
                notable("toxic_blades", "Toxic Blades", "minecraft:spider_eye",
                    "Every hit inflicts Poison II for 4 seconds.",
                    new SkillEffects.AfflictOnHit(MobEffects.POISON, 80, 1, 1.0f)),
                conditional("predator", "Predator", "minecraft:fermented_spider_eye", 0.06f,
                    SkillEffects.targetHas(MobEffects.POISON), "against poisoned targets"),
                keystone("septic", "Septic Strikes", "minecraft:slime_ball",
                    "+30% damage to poisoned targets. When a poisoned enemy dies, its poison spreads to enemies within 4 blocks.",
                    new SkillEffects.Conditional(0.30f, SkillEffects.targetHas(MobEffects.POISON)),
                    new SkillEffects.SpreadOnKill(MobEffects.POISON, 100, 1, 4.0f)))
            .register();

        // The Draw Cut text is built from the same expression as its effect, 0.20f * r. Rank 1
        // reads "+20%" and rank 3 reads "+60.0%". Quickdraw adds a separate Iaido perk with its own
        // 40-tick readiness; the text's "2 seconds" is 40 ticks at 20 ticks per second.
        new Tree(Archetype.KATANA, "Way of the Samurai")
            .branch("Iaido", "minecraft:bamboo",
                stat("draw_cut", "Draw Cut", "minecraft:bamboo",
                    r -> List.of(new SkillEffects.FromPerk(new Perks.Iaido(0.20f * r, 60))),
                    r -> "Your iaido strike deals +" + pct(0.20f * r) + " more damage"),
                crit("clean_cut", "Clean Cut", "minecraft:shears", 0.05f),
                notable("quickdraw", "Quickdraw", "minecraft:tripwire_hook",
                    "An extra +50% iaido bonus that is ready after only 2 seconds.",
                    new SkillEffects.FromPerk(new Perks.Iaido(0.50f, 40))),
                damage("honed", "Honed Steel", "minecraft:iron_ingot", 0.04f),
                keystone("thousand_cuts", "Thousand Cuts", "minecraft:cherry_sapling",
                    "Every 3rd hit cuts every enemy in a cone in front of you for 70% damage.",
                    new SkillEffects.NthHit("thousand_cuts", 3, 0.0f, SkillEffects.cone(0.7f, 4.5f))))
            .branch("Wind", "minecraft:feather",
                speed("flowing", "Flowing Water", "minecraft:water_bucket", 0.04f),
                move("swift_steps", "Swift Steps", "minecraft:feather", 0.03f),
                notable("wind_step", "Wind Step", "minecraft:phantom_membrane",
                    "Kills grant Speed II and Jump Boost for 3 seconds.",
                    new SkillEffects.SelfEffectOnKill(MobEffects.MOVEMENT_SPEED, 60, 1),
                    new SkillEffects.SelfEffectOnKill(MobEffects.JUMP, 60, 0)),
                cooldown("breath", "Breath Control", "minecraft:clock", 0.06f),
                keystone("gale_slash", "Gale Slash", "minecraft:wind_charge",
                    "Every 3rd hit sends a wind blade 6 blocks forward, dealing 60% damage.",
                    new SkillEffects.NthHit("gale_slash", 3, 0.0f, SkillEffects.wave(0.6f, 6.0f))))
            .branch("Bushido", "minecraft:red_banner",
                leech("blood_oath", "Blood Oath", "minecraft:redstone", 0.02f),
                conditional("focus", "Focus", "minecraft:spyglass", 0.07f,
                    SkillEffects.STANDING_STILL, "while standing still"),
                notable("honor_guard", "Honor Guard", "minecraft:shield",
                    "12% chance to parry melee attacks, countering for 120% damage.",
                    new SkillEffects.Parry(0.12f, 1.2f)),
                health("discipline", "Discipline", "minecraft:golden_apple", 2.0f),
                keystone("final_stand", "Final Stand", "minecraft:totem_of_undying",
                    "Below 25% health, your hits deal +50% damage and heal you for 15% of damage dealt.",
                    new SkillEffects.FinalStand(0.25f, 0.50f, 0.15f)))
            .register();

        // Rapier tree: Fencer, Grace and Flourish. Lunge reuses Perks.Impale with a 3-block
        // threshold and its own label, the same perk the impale prefab builds. Perfect Thrust
        // passes null as NthHit's fourth argument, where the other NthHit keystones pass a
        // knockback, wave, cone or slam action. Rhythm is an inline stat: Momentum's per-hit bonus
        // is 0.02 * r, while the cap of 5 and the 30 stay fixed across ranks. Coup de Grâce pairs
        // a fixed Execute(0.35f, 0.80f) with a 30% cooldown refund.
        new Tree(Archetype.RAPIER, "Art of the Fencer")
            .branch("Fencer", "minecraft:spectral_arrow",
                crit("pinpoint", "Pinpoint", "minecraft:arrow", 0.05f),
                reach("extension", "Extension", "minecraft:stick", 0.25f),
                notable("lunge", "Lunge", "minecraft:trident",
                    "+40% damage to enemies 3 or more blocks away.",
                    new SkillEffects.FromPerk(new Perks.Impale(3.0f, 0.40f, "Lunge", ""))),
                damage("finesse", "Finesse", "minecraft:gold_ingot", 0.04f),
                keystone("perfect_thrust", "Perfect Thrust", "minecraft:end_rod",
                    "Every hit deals an extra 20% as armor-ignoring damage, and every 4th hit deals +100%.",
                    new SkillEffects.TrueDamage(0.20f),
                    new SkillEffects.NthHit("perfect_thrust", 4, 1.0f, null)))
            .branch("Grace", "minecraft:phantom_membrane",
                move("footwork", "Footwork", "minecraft:leather_boots", 0.03f),
                dodge("evasion", "Evasion", "minecraft:feather", 0.04f, false),
                notable("counterstrike", "Counterstrike", "minecraft:golden_sword",
                    "5% chance to dodge attacks. After any dodge, your next hit within 3 seconds deals +100% damage.",
                    new SkillEffects.Dodge(0.05f, false, true),
                    new SkillEffects.EmpoweredStrike(1.0f)),
                speed("tempo", "Tempo", "minecraft:sugar", 0.04f),
                keystone("untouchable", "Untouchable", "minecraft:elytra",
                    "20% chance to dodge any attack. Every dodge empowers your next strike (+50%).",
                    new SkillEffects.Dodge(0.20f, false, true),
                    new SkillEffects.EmpoweredStrike(0.5f)))
            .branch("Flourish", "minecraft:gold_nugget",
                speed("flourish", "Flourish", "minecraft:glowstone_dust", 0.04f),
                stat("rhythm", "Rhythm", "minecraft:note_block",
                    r -> List.of(new SkillEffects.Momentum("rhythm", 0.02f * r, 5, 30)),
                    r -> "+" + pct(0.02f * r) + " damage per consecutive hit on the same target (max 5)"),
                notable("pressure", "Pressure", "minecraft:piston",
                    "Hits inflict Weakness I and Slowness I for 2 seconds.",
                    new SkillEffects.AfflictOnHit(MobEffects.WEAKNESS, 40, 0, 1.0f),
                    new SkillEffects.AfflictOnHit(MobEffects.MOVEMENT_SLOWDOWN, 40, 0, 1.0f)),
                execute("opening", "Find the Opening", "minecraft:ender_eye", 0.35f, 0.08f),
                keystone("coup_de_grace", "Coup de Grâce", "minecraft:nether_star",
                    "+80% damage to enemies below 35% health. Kills refund 30% of your ability's remaining cooldown.",
                    new SkillEffects.FromPerk(new Perks.Execute(0.35f, 0.80f)),
                    new SkillEffects.CooldownRefundOnKill(0.30f)))
            .register();

        // Waraxe tree: Berserker, Sunder and Reaver. Harvester's HealOnKill(4.0f, 0.0f) reads "2
        // hearts", while the scythe's Grim Harvest passes (0, 0.10f) for 10% of max health, so
        // each caller fills one of the two amounts and sets the other to zero. Headsman's
        // Execute(0.40f, 1.0f) is a separate effect from the Butcher stat's Execute at 30%, even
        // though both sit in one branch. Rampage's KillStreak cap of 5 and its 200 sit beside the
        // text's 5 stacks and 10 seconds.
        new Tree(Archetype.WARAXE, "Path of the Berserker")
            .branch("Berserker", "minecraft:blaze_powder",
                berserk("rage", "Rage", "minecraft:blaze_powder", 0.15f),
                damage("brutality", "Brutality", "minecraft:iron_axe", 0.04f),
                notable("bloodrage", "Bloodrage", "minecraft:fermented_spider_eye",
                    "Kills grant Strength I and Speed I for 5 seconds.",
                    new SkillEffects.SelfEffectOnKill(MobEffects.DAMAGE_BOOST, 100, 0),
                    new SkillEffects.SelfEffectOnKill(MobEffects.MOVEMENT_SPEED, 100, 0)),
                health("thick_skin", "Thick Skin", "minecraft:leather", 2.0f),
                keystone("rampage", "Rampage", "minecraft:netherite_axe",
                    "Each kill within 10 seconds of the last stacks +10% damage, up to 5 times.",
                    new SkillEffects.KillStreak("rampage", 0.10f, 5, 200)))
            .branch("Sunder", "minecraft:iron_block",
                sunder("sunder", "Sunder", "minecraft:flint", 0.75f),
                crit("cleaver", "Cleaver", "minecraft:iron_axe", 0.05f),
                notable("rend", "Rend", "minecraft:wither_rose",
                    "Hits inflict Wither I and Weakness I for 3 seconds.",
                    new SkillEffects.AfflictOnHit(MobEffects.WITHER, 60, 0, 1.0f),
                    new SkillEffects.AfflictOnHit(MobEffects.WEAKNESS, 60, 0, 1.0f)),
                execute("butcher", "Butcher", "minecraft:bone", 0.30f, 0.10f),
                keystone("headsman", "Headsman", "minecraft:wither_skeleton_skull",
                    "+100% damage to enemies below 40% health.",
                    new SkillEffects.FromPerk(new Perks.Execute(0.40f, 1.0f))))
            .branch("Reaver", "minecraft:redstone_block",
                leech("thirst", "Thirst", "minecraft:redstone", 0.02f),
                armor("scarred_hide", "Scarred Hide", "minecraft:leather_chestplate", 1.0f),
                notable("harvester", "Harvester", "minecraft:golden_apple",
                    "Kills heal 2 hearts.", new SkillEffects.HealOnKill(4.0f, 0.0f)),
                cooldown("war_cry", "War Cry", "minecraft:goat_horn", 0.06f),
                keystone("reavers_hunger", "Reaver's Hunger", "minecraft:enchanted_golden_apple",
                    "Heal 12% of damage dealt, tripled against bosses.",
                    new SkillEffects.Hunger(0.12f, 3.0f)))
            .register();

        // Warhammer tree: Earthshaker, Bastion and Thunder. Aftershock's radius is 2.5 + 0.5 * r,
        // so ranks 1 to 3 give 3, 3.5 and 4 blocks, which num prints as "3", "3.5" and "4"; the
        // second argument, 0.30 * r, does not appear in its text. Concussion's 30 ticks are the
        // text's 1.5 seconds, and amplifiers 3 and 1 are Slowness IV and Weakness II. Iron
        // Fortress stacks an always-on Reduction with ArmorScaling(0.5f), half the factor of the
        // greatsword keystone.
        new Tree(Archetype.WARHAMMER, "Path of the Earthshaker")
            .branch("Earthshaker", "minecraft:cobblestone",
                stat("aftershock", "Aftershock", "minecraft:gravel",
                    r -> List.of(new SkillEffects.FromPerk(new Perks.Shockwave(2.5f + 0.5f * r, 0.30f * r))),
                    r -> "An extra shockwave knocks back enemies within " + num(2.5f + 0.5f * r) + " blocks"),
                damage("weighty", "Weighty Blows", "minecraft:anvil", 0.05f),
                notable("concussion", "Concussion", "minecraft:bell",
                    "Hits stun: Slowness IV and Weakness II for 1.5 seconds.",
                    new SkillEffects.AfflictOnHit(MobEffects.MOVEMENT_SLOWDOWN, 30, 3, 1.0f),
                    new SkillEffects.AfflictOnHit(MobEffects.WEAKNESS, 30, 1, 1.0f)),
                speed("hammer_rhythm", "Hammer Rhythm", "minecraft:note_block", 0.04f),
                keystone("seismic_slam", "Seismic Slam", "minecraft:mace",
                    "Every 4th hit slams the ground: 200% damage to enemies within 4 blocks, launching them upward.",
                    new SkillEffects.NthHit("seismic", 4, 0.0f, SkillEffects.slam(2.0f, 4.0f))))
            .branch("Bastion", "minecraft:shield",
                armor("bulwark_plate", "Bulwark Plate", "minecraft:iron_chestplate", 1.5f),
                health("stone_heart", "Stone Heart", "minecraft:golden_apple", 2.0f),
                notable("stalwart", "Stalwart", "minecraft:obsidian",
                    "Immune to knockback while wielding a warhammer.",
                    new SkillEffects.Attr(Attributes.KNOCKBACK_RESISTANCE, 1.0, Operation.ADD_VALUE)),
                reduction("bracing", "Bracing", "minecraft:iron_bars", 0.03f),
                keystone("iron_fortress", "Iron Fortress", "minecraft:netherite_block",
                    "Take 25% less damage, and gain +1 damage for every 4 points of armor you wear.",
                    new SkillEffects.Reduction(0.25f, ALWAYS),
                    new SkillEffects.ArmorScaling(0.5f)))
            .branch("Thunder", "minecraft:lightning_rod",
                stat("static_charge", "Static Charge", "minecraft:copper_ingot",
                    r -> List.of(new SkillEffects.FromPerk(new Perks.ChainLightning(2, 0.35f, 0.08f * r))),
                    r -> pct(0.08f * r) + " chance for hits to arc to 2 enemies for 35% damage"),
                cooldown("conduit", "Conduit", "minecraft:lightning_rod", 0.06f),
                notable("thunderstruck", "Thunderstruck", "minecraft:lightning_rod",
                    "15% chance for hits to call down lightning for 6 damage.",
                    new SkillEffects.FromPerk(new Perks.Lightning(0.15f, 6.0f))),
                damage("charged_head", "Charged Head", "minecraft:copper_block", 0.04f),
                keystone("stormbringer", "Stormbringer", "minecraft:trident",
                    "Kills call lightning down on up to 3 nearby enemies for 8 damage each.",
                    new SkillEffects.LightningOnKill(3, 8.0f, 8.0f)))
            .register();

        // Spear tree: Phalanx, Hunter and Dragoon. Pinning Strike roots by applying Slowness at
        // amplifier 9 (level X) for 20 ticks, and its damage bonus tests for Slowness, so the
        // node's second effect sets up the condition of its first. Hunter's Reach keeps a fixed
        // 3.5-block distance, which num prints as "3.5+", while only its bonus grows. Apex
        // Predator lists two separate effects, an Execute below 50% health and a TARGET_UNAWARE
        // Conditional, one for each condition in its text.
        new Tree(Archetype.SPEAR, "Way of the Dragoon")
            .branch("Phalanx", "minecraft:shield",
                reach("long_reach", "Long Reach", "minecraft:stick", 0.30f),
                armor("phalanx", "Phalanx", "minecraft:iron_chestplate", 1.0f),
                notable("hold_the_line", "Hold the Line", "minecraft:white_banner",
                    "+25% damage and +50% knockback resistance while standing still.",
                    new SkillEffects.Conditional(0.25f, SkillEffects.STANDING_STILL),
                    new SkillEffects.Attr(Attributes.KNOCKBACK_RESISTANCE, 0.5, Operation.ADD_VALUE)),
                damage("tempered_tip", "Tempered Tip", "minecraft:iron_nugget", 0.04f),
                keystone("impaler", "Impaler", "minecraft:trident",
                    "Your thrusts pierce through, hitting enemies up to 3 blocks behind the target for 70% damage.",
                    new SkillEffects.PierceBehind(0.7f, 3.0f)))
            .branch("Hunter", "minecraft:lead",
                impale("hunters_reach", "Hunter's Reach", "minecraft:arrow", 3.5f, 0.08f),
                afflict("hamstring", "Hamstring", "minecraft:cobweb", MobEffects.MOVEMENT_SLOWDOWN, 60, 1, 0.15f, "to slow"),
                notable("pinning_strike", "Pinning Strike", "minecraft:cobweb",
                    "+40% damage to slowed enemies. Hits root enemies in place for 1 second.",
                    new SkillEffects.Conditional(0.40f, SkillEffects.targetHas(MobEffects.MOVEMENT_SLOWDOWN)),
                    new SkillEffects.AfflictOnHit(MobEffects.MOVEMENT_SLOWDOWN, 20, 9, 1.0f)),
                crit("weak_point", "Weak Point", "minecraft:spectral_arrow", 0.05f),
                keystone("apex_predator", "Apex Predator", "minecraft:skeleton_skull",
                    "+60% damage to enemies below 50% health, and +60% to enemies that aren't targeting you.",
                    new SkillEffects.FromPerk(new Perks.Execute(0.50f, 0.60f)),
                    new SkillEffects.Conditional(0.60f, SkillEffects.TARGET_UNAWARE)))
            .branch("Dragoon", "minecraft:dragon_head",
                move("charge", "Charge", "minecraft:saddle", 0.03f),
                conditional("lancer", "Lancer", "minecraft:iron_horse_armor", 0.08f,
                    SkillEffects.SPRINTING, "while sprinting"),
                notable("dragoons_leap", "Dragoon's Leap", "minecraft:rabbit_foot",
                    "Jump Boost II while wielding a spear.",
                    new SkillEffects.FromPerk(new Perks.HeldEffect(MobEffects.JUMP, 1, "Leap"))),
                damage("dragon_steel", "Dragon Steel", "minecraft:netherite_scrap", 0.04f),
                keystone("skyfall", "Skyfall", "minecraft:dragon_head",
                    "Strikes while falling deal +100% damage and 50% to everything around the target.",
                    new SkillEffects.Skyfall(1.0f, 0.5f)))
            .register();

        // Scythe tree: Reaper, Harvest and Soul. Soul Shell's effect counts absorption in
        // half-heart points while its text shows hearts: AbsorbOnKill(1.0f * r, 4.0f * r) reads
        // "0.5 absorption hearts (max 2)" at rank 1 and "1.5" with "max 6" at rank 3. Soul Siphon
        // passes 0.10f twice together with an undead tag test, which the text presents as 10% or
        // 20%. Deathless's 6000 is the 5 minutes of its text at 20 ticks per second, and Soul
        // Reap's 600 is its 30 seconds.
        new Tree(Archetype.SCYTHE, "Path of the Reaper")
            .branch("Reaper", "minecraft:iron_hoe",
                cleave("long_reap", "Long Reap", "minecraft:iron_hoe", 3.0f, 0.08f),
                damage("grim_edge", "Grim Edge", "minecraft:flint", 0.04f),
                notable("wide_reap", "Wide Reap", "minecraft:netherite_hoe",
                    "Your swings also cleave enemies within 4 blocks for 50% damage.",
                    new SkillEffects.FromPerk(new Perks.Cleave(4.0f, 0.5f))),
                speed("reaping_rhythm", "Reaping Rhythm", "minecraft:wheat", 0.04f),
                keystone("grim_harvest", "Grim Harvest", "minecraft:soul_lantern",
                    "Kills restore 10% of your max health and grant Speed I.",
                    new SkillEffects.HealOnKill(0, 0.10f),
                    new SkillEffects.SelfEffectOnKill(MobEffects.MOVEMENT_SPEED, 60, 0)))
            .branch("Harvest", "minecraft:wither_rose",
                execute("culling", "Culling", "minecraft:bone_meal", 0.30f, 0.10f),
                afflict("decay", "Decay", "minecraft:wither_rose", MobEffects.WITHER, 60, 0, 0.15f, "to wither"),
                notable("mark_of_death", "Mark of Death", "minecraft:wither_skeleton_skull",
                    "Hits inflict Wither II for 4 seconds.",
                    new SkillEffects.AfflictOnHit(MobEffects.WITHER, 80, 1, 1.0f)),
                conditional("withering", "Withering", "minecraft:soul_sand", 0.06f,
                    SkillEffects.targetHas(MobEffects.WITHER), "against withered targets"),
                keystone("soul_reap", "Soul Reap", "minecraft:soul_campfire",
                    "Each kill reaps a soul: +4% damage per soul, up to 10. Souls fade 30 seconds after your last kill.",
                    new SkillEffects.KillStreak("souls", 0.04f, 10, 600)))
            .branch("Soul", "minecraft:soul_lantern",
                stat("soul_shell", "Soul Shell", "minecraft:ghast_tear",
                    r -> List.of(new SkillEffects.FromPerk(new Perks.AbsorbOnKill(1.0f * r, 4.0f * r))),
                    r -> "Kills grant " + num(r / 2f) + " absorption hearts (max " + num(r * 2f) + ")"),
                leech("soul_drinker", "Soul Drinker", "minecraft:redstone", 0.02f),
                notable("soul_siphon", "Soul Siphon", "minecraft:sculk_catalyst",
                    "Heal 10% of damage dealt, or 20% against undead.",
                    new SkillEffects.ConditionalLifesteal(0.10f, 0.10f,
                        (p, t) -> t.getType().is(EntityTypeTags.UNDEAD))),
                health("undying", "Undying", "minecraft:totem_of_undying", 2.0f),
                keystone("deathless", "Deathless", "minecraft:totem_of_undying",
                    "Once every 5 minutes, fatal damage leaves you at half a heart with Resistance V for 4 seconds.",
                    new SkillEffects.Deathless(6000)))
            .register();

        // Bow tree: Marksman, Ranger and Volley. Hunter's Mark applies Glowing for 100 ticks, and
        // its Conditional tests for Glowing, so the bonus follows the mark the node lays. Windward
        // is the only dodge stat in this tree with projectiles set to true, so its text says
        // "projectiles". Quick Nock grows a one-arrow chance by 0.08 per rank, beside Twin Shot's
        // fixed 25% for two arrows. Piercing Shot calls ArrowPower directly with 0 in the second
        // slot, the one arrowVel fills.
        new Tree(Archetype.BOW, "Way of the Ranger")
            .branch("Marksman", "minecraft:target",
                arrowDmg("draw_weight", "Draw Weight", "minecraft:string", 0.06f),
                arrowVel("fletching", "Fletching", "minecraft:feather", 0.08f),
                notable("headhunter", "Headhunter", "minecraft:target",
                    "+50% damage to targets more than 20 blocks away.",
                    new SkillEffects.FromPerk(new Perks.Impale(20.0f, 0.50f, "Headhunter", ""))),
                crit("steady_aim", "Steady Aim", "minecraft:spyglass", 0.05f),
                keystone("piercing_shot", "Piercing Shot", "minecraft:spectral_arrow",
                    "Arrows deal +25% damage and punch through, hitting enemies up to 4 blocks behind the target for 60% damage.",
                    new SkillEffects.ArrowPower(0.25f, 0), new SkillEffects.PierceBehind(0.6f, 4.0f)))
            .branch("Ranger", "minecraft:leather_boots",
                move("trail_runner", "Trail Runner", "minecraft:leather_boots", 0.03f),
                dodge("windward", "Windward", "minecraft:feather", 0.06f, true),
                notable("hunters_mark", "Hunter's Mark", "minecraft:glow_ink_sac",
                    "Arrows mark targets (Glowing). Marked targets take +30% damage from you.",
                    new SkillEffects.AfflictOnHit(MobEffects.GLOWING, 100, 0, 1.0f),
                    new SkillEffects.Conditional(0.30f, SkillEffects.targetHas(MobEffects.GLOWING))),
                cooldown("quiver_tricks", "Quiver Tricks", "minecraft:clock", 0.06f),
                keystone("predators_sense", "Predator's Sense", "minecraft:spyglass",
                    "Hostile mobs within 24 blocks glow through walls, and your shots deal +60% damage to unaware enemies.",
                    new SkillEffects.SenseAura(24.0f),
                    new SkillEffects.Conditional(0.60f, SkillEffects.TARGET_UNAWARE)))
            .branch("Volley", "minecraft:arrow",
                stat("quick_nock", "Quick Nock", "minecraft:arrow",
                    r -> List.of(new SkillEffects.ExtraArrows(0.08f * r, 1)),
                    r -> pct(0.08f * r) + " chance to fire an extra arrow"),
                arrowDmg("broadheads", "Broadheads", "minecraft:flint", 0.05f),
                notable("twin_shot", "Twin Shot", "minecraft:crossbow",
                    "25% chance to fire two extra arrows.",
                    new SkillEffects.ExtraArrows(0.25f, 2)),
                afflict("barbed", "Barbed Arrows", "minecraft:sweet_berries", MobEffects.WITHER, 40, 0, 0.10f,
                    "to inflict bleeding (Wither)"),
                keystone("rain_of_arrows", "Rain of Arrows", "minecraft:dispenser",
                    "Every 5th shot also fires a fan of 5 arrows.",
                    new SkillEffects.EveryNthShot(5, 5)))
            .register();

        // Longbow tree: Deadeye, Siege and Warden. One Shot's 1.5f is the +150% of its text, gated
        // by TARGET_FULL_HEALTH. Blast Tips scales only Explode's chance, by 0.05 per rank, with
        // damage 3.0f and radius 2.5f fixed; the notable raises these to 6.0f and 3.0f. Verdant
        // Arrows heals 0.5 * r points and halves that for hearts, so rank 2 reads "0.5 hearts" and
        // rank 1's 0.25 rounds to "0.3". Nature's Wrath's condition is an inline lambda that
        // accepts poisoned or slowed targets.
        new Tree(Archetype.LONGBOW, "Way of the Deadeye")
            .branch("Deadeye", "minecraft:spyglass",
                arrowDmg("heavy_draw", "Heavy Draw", "minecraft:string", 0.06f),
                crit("deadeye", "Deadeye", "minecraft:ender_eye", 0.05f),
                notable("long_shot", "Long Shot", "minecraft:spyglass",
                    "+30% damage to targets more than 25 blocks away.",
                    new SkillEffects.FromPerk(new Perks.Impale(25.0f, 0.30f, "Long Shot", ""))),
                arrowVel("aerodynamics", "Aerodynamics", "minecraft:phantom_membrane", 0.08f),
                keystone("one_shot", "One Shot", "minecraft:target",
                    "+150% damage to enemies at full health.",
                    new SkillEffects.Conditional(1.5f, SkillEffects.TARGET_FULL_HEALTH)))
            .branch("Siege", "minecraft:tnt",
                stat("blast_tips", "Blast Tips", "minecraft:gunpowder",
                    r -> List.of(new SkillEffects.Explode(0.05f * r, 3.0f, 2.5f)),
                    r -> pct(0.05f * r) + " chance for arrows to explode for 3 damage"),
                stat("impact", "Impact", "minecraft:piston",
                    r -> List.of(new SkillEffects.Knockback(0.3f * r)),
                    r -> "Arrows knock targets back (strength " + num(0.3f * r) + ")"),
                notable("explosive_tips", "Explosive Tips", "minecraft:tnt",
                    "20% chance for arrows to explode, dealing 6 damage within 3 blocks.",
                    new SkillEffects.Explode(0.20f, 6.0f, 3.0f)),
                arrowDmg("siege_heads", "Siege Heads", "minecraft:iron_block", 0.05f),
                keystone("ballista", "Ballista", "minecraft:crossbow",
                    "Arrows deal +20% damage, hurl targets back and punch through to enemies 5 blocks behind (80%).",
                    new SkillEffects.ArrowPower(0.20f, 0), new SkillEffects.Knockback(1.2f),
                    new SkillEffects.PierceBehind(0.8f, 5.0f)))
            .branch("Warden", "minecraft:oak_sapling",
                afflict("thornshot", "Thornshot", "minecraft:sweet_berries", MobEffects.MOVEMENT_SLOWDOWN, 60, 1, 0.10f, "to slow"),
                health("barkskin", "Barkskin", "minecraft:oak_log", 2.0f),
                notable("rooting_shot", "Rooting Shot", "minecraft:cobweb",
                    "Arrows root targets: Slowness IV for 2 seconds.",
                    new SkillEffects.AfflictOnHit(MobEffects.MOVEMENT_SLOWDOWN, 40, 3, 1.0f)),
                stat("verdant_arrows", "Verdant Arrows", "minecraft:glistering_melon_slice",
                    r -> List.of(new SkillEffects.HealOnHit(0.5f * r)),
                    r -> "Arrow hits heal you " + num(0.5f * r / 2f) + " hearts"),
                keystone("natures_wrath", "Nature's Wrath", "minecraft:flowering_azalea",
                    "Arrows heal you 1 heart and poison targets; +30% damage to poisoned or slowed enemies.",
                    new SkillEffects.HealOnHit(2.0f), new SkillEffects.AfflictOnHit(MobEffects.POISON, 80, 0, 1.0f),
                    new SkillEffects.Conditional(0.30f,
                        (p, t) -> t.hasEffect(MobEffects.POISON) || t.hasEffect(MobEffects.MOVEMENT_SLOWDOWN))))
            .register();

        // Staff tree: Archmage, Elementalist and Battlemage. The texts line up EveryNthCast's
        // numbers as follows: Arcane Surge's (4, 0, 2.0f) is double damage on every 4th bolt, and
        // the wand's Barrage (6, 3, 1.0f) is three extra bolts on every 6th cast. EmpoweredCast is
        // given 1.8f for +80%, a multiplier form, whereas EmpoweredStrike elsewhere takes only the
        // bonus, such as 0.60f for +60%. Mana Shield's ShieldPulse(8.0f, 400) matches the 4 hearts
        // and 20 seconds of its text.
        new Tree(Archetype.STAFF, "Path of the Archmage")
            .branch("Archmage", "minecraft:enchanted_book",
                boltDmg("focus_crystal", "Focus Crystal", "minecraft:amethyst_shard", 0.06f),
                castSpeed("channeling", "Channeling", "minecraft:clock", 0.06f),
                notable("arcane_surge", "Arcane Surge", "minecraft:experience_bottle",
                    "Every 4th bolt deals double damage.",
                    new SkillEffects.EveryNthCast("surge", 4, 0, 2.0f)),
                cooldown("attunement", "Attunement", "minecraft:lapis_lazuli", 0.06f),
                keystone("spell_echo", "Spell Echo", "minecraft:echo_shard",
                    "25% chance for each cast to fire a second bolt for free.",
                    new SkillEffects.ExtraBolt(0.25f)))
            .branch("Elementalist", "minecraft:blaze_powder",
                stat("infusion", "Infusion", "minecraft:blaze_powder",
                    r -> List.of(new SkillEffects.RandomAffliction(0.08f * r)),
                    r -> pct(0.08f * r) + " chance for bolts to burn, poison, slow, weaken or wither"),
                boltDmg("potency", "Potency", "minecraft:glowstone_dust", 0.05f),
                notable("elemental_infusion", "Elemental Infusion", "minecraft:dragon_breath",
                    "Every bolt inflicts a random element: burn, poison, slow, weaken or wither.",
                    new SkillEffects.RandomAffliction(1.0f)),
                cleave("volatility", "Volatility", "minecraft:gunpowder", 2.5f, 0.08f),
                keystone("overload", "Overload", "minecraft:end_crystal",
                    "Bolts explode on impact, dealing 60% damage within 3 blocks.",
                    new SkillEffects.FromPerk(new Perks.Cleave(3.0f, 0.6f))))
            .branch("Battlemage", "minecraft:iron_chestplate",
                armor("warded_robes", "Warded Robes", "minecraft:leather_chestplate", 1.0f),
                health("vitality", "Vitality", "minecraft:golden_carrot", 2.0f),
                notable("mana_shield", "Mana Shield", "minecraft:prismarine_crystals",
                    "Every 20 seconds, gain a 4-heart absorption shield.",
                    new SkillEffects.ShieldPulse(8.0f, 400)),
                move("battle_stride", "Battle Stride", "minecraft:leather_boots", 0.03f),
                keystone("arcane_ward", "Arcane Ward", "minecraft:beacon",
                    "Every cast grants Resistance I for 2 seconds. Being hit empowers your next bolt for +80% damage.",
                    new SkillEffects.CastWard(MobEffects.DAMAGE_RESISTANCE, 40, 0),
                    new SkillEffects.EmpowerWhenHit(), new SkillEffects.EmpoweredCast(1.8f)))
            .register();

        // Wand tree: Spellslinger, Hexer and Trickster. Rapid Fire is a flat CastSpeed(0.25f), the
        // same effect type that the Flick stat scales by 0.06 per rank. Curse applies Weakness and
        // Slowness on every bolt, and Malice and Hex of Ruin test for Weakness, so the Hexer
        // branch builds on its own debuff. Blink Reflex and Mirror Image each pair a defensive
        // effect with EmpoweredCast(2.0f), which Mirror Image's text gives as +100%.
        new Tree(Archetype.WAND, "Path of the Hexer")
            .branch("Spellslinger", "minecraft:blaze_rod",
                castSpeed("flick", "Flick", "minecraft:blaze_rod", 0.06f),
                stat("double_cast", "Double Cast", "minecraft:amethyst_shard",
                    r -> List.of(new SkillEffects.ExtraBolt(0.06f * r)),
                    r -> pct(0.06f * r) + " chance to cast an extra bolt"),
                notable("rapid_fire", "Rapid Fire", "minecraft:sugar",
                    "Cast 25% faster.", new SkillEffects.CastSpeed(0.25f)),
                boltDmg("sharpened_focus", "Sharpened Focus", "minecraft:quartz", 0.05f),
                keystone("barrage", "Barrage", "minecraft:fire_charge",
                    "Every 6th cast fires 3 extra bolts in a spread.",
                    new SkillEffects.EveryNthCast("barrage", 6, 3, 1.0f)))
            .branch("Hexer", "minecraft:fermented_spider_eye",
                afflict("jinx", "Jinx", "minecraft:fermented_spider_eye", MobEffects.WEAKNESS, 60, 0, 0.12f, "to weaken"),
                afflict("hobble", "Hobble", "minecraft:cobweb", MobEffects.MOVEMENT_SLOWDOWN, 60, 0, 0.12f, "to slow"),
                notable("curse", "Curse", "minecraft:wither_rose",
                    "Bolts always inflict Weakness and Slowness for 3 seconds.",
                    new SkillEffects.AfflictOnHit(MobEffects.WEAKNESS, 60, 0, 1.0f),
                    new SkillEffects.AfflictOnHit(MobEffects.MOVEMENT_SLOWDOWN, 60, 0, 1.0f)),
                conditional("malice", "Malice", "minecraft:spider_eye", 0.06f,
                    SkillEffects.targetHas(MobEffects.WEAKNESS), "against weakened targets"),
                keystone("hex_of_ruin", "Hex of Ruin", "minecraft:wither_skeleton_skull",
                    "+40% damage to weakened targets, and your bolts wither them.",
                    new SkillEffects.Conditional(0.40f, SkillEffects.targetHas(MobEffects.WEAKNESS)),
                    new SkillEffects.AfflictOnHit(MobEffects.WITHER, 60, 0, 1.0f)))
            .branch("Trickster", "minecraft:ender_pearl",
                move("sleight_of_foot", "Sleight of Foot", "minecraft:rabbit_foot", 0.03f),
                dodge("slippery", "Slippery", "minecraft:slime_ball", 0.04f, false),
                notable("blink_reflex", "Blink Reflex", "minecraft:ender_pearl",
                    "25% chance for projectiles to miss you. Each dodge empowers your next bolt.",
                    new SkillEffects.Dodge(0.25f, true, true),
                    new SkillEffects.EmpoweredCast(2.0f)),
                cooldown("misdirection", "Misdirection", "minecraft:clock", 0.06f),
                keystone("mirror_image", "Mirror Image", "minecraft:glass",
                    "When hit, 25% chance to vanish (invisible; nearby mobs lose track of you) and empower your next bolt for +100%.",
                    new SkillEffects.MirrorImage(0.25f), new SkillEffects.EmpoweredCast(2.0f)))
            .register();

        // Guarantee nothing was left bare.
        for (Archetype a : Archetype.values())
            if (!TREES.containsKey(a)) throw new IllegalStateException("No skill tree for " + a);
    }

    // --- stat prefabs ----------------------------------------------------------------

    private static N damage(String id, String name, String icon, float per) {
        // Every prefab below follows one pattern: the effect receives per * r, so per is the rank
        // 1 value and rank 3 is three times that, and the tooltip formats the same product. Keen
        // Edge's 0.04 per rank, for example, reaches 0.12 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.Damage(per * r)), r -> "+" + pct(per * r) + " damage");
    }
    /**
     * ADD_MULTIPLIED_TOTAL scales the final attack speed by 1 + amount, so 0.04 per rank becomes a
     * 1.12 multiplier at rank 3.
     */
    private static N speed(String id, String name, String icon, float per) {
        return stat(id, name, icon, r -> List.of(new SkillEffects.Attr(Attributes.ATTACK_SPEED, per * r, Operation.ADD_MULTIPLIED_TOTAL)), r -> "+" + pct(per * r) + " attack speed");
    }
    private static N crit(String id, String name, String icon, float per) {
        // Uses the Precision perk with a fixed 0.5 bonus, which the tooltip spells out as +50%;
        // only the chance scales with rank.
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.Precision(per * r, 0.5f))), r -> pct(per * r) + " chance for hits to deal +50% damage");
    }
    private static N leech(String id, String name, String icon, float per) {
        // Lifesteal fraction per rank; 0.02 gives 0.06 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.Lifesteal(per * r))), r -> "Heal " + pct(per * r) + " of damage dealt");
    }
    private static N armor(String id, String name, String icon, float per) {
        // Adds flat armor through ADD_VALUE and shows it with num, so 1.5 per rank reads "+1.5",
        // "+3" and "+4.5 armor" across the three ranks.
        return stat(id, name, icon, r -> List.of(new SkillEffects.Attr(Attributes.ARMOR, per * r, Operation.ADD_VALUE)), r -> "+" + num(per * r) + " armor");
    }
    private static N health(String id, String name, String icon, float per) {
        // MAX_HEALTH counts half-heart points, so the tooltip halves the product: 2.0 per rank
        // reads "+1", "+2" and "+3 max hearts".
        return stat(id, name, icon, r -> List.of(new SkillEffects.Attr(Attributes.MAX_HEALTH, per * r, Operation.ADD_VALUE)), r -> "+" + num(per * r / 2f) + " max hearts");
    }
    private static N move(String id, String name, String icon, float per) {
        // Movement speed uses the same multiplicative operation as attack speed, so 0.03 per rank
        // multiplies final speed by 1.09 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.Attr(Attributes.MOVEMENT_SPEED, per * r, Operation.ADD_MULTIPLIED_TOTAL)), r -> "+" + pct(per * r) + " movement speed");
    }
    private static N reach(String id, String name, String icon, float per) {
        // Adds flat blocks to ENTITY_INTERACTION_RANGE. With 0.25 per rank the tooltip rounds to
        // one decimal, so rank 1 reads "+0.3 blocks reach" while the effect is 0.25; rank 2 reads
        // "+0.5" and rank 3 "+0.8".
        return stat(id, name, icon, r -> List.of(new SkillEffects.Attr(Attributes.ENTITY_INTERACTION_RANGE, per * r, Operation.ADD_VALUE)), r -> "+" + num(per * r) + " blocks reach");
    }
    private static N cooldown(String id, String name, String icon, float per) {
        // Passes Cooldown(per * r), which the text words as faster recharge; 0.06 per rank gives
        // 0.18 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.Cooldown(per * r)), r -> "Relic abilities recharge " + pct(per * r) + " faster");
    }
    private static N kbr(String id, String name, String icon, float per) {
        // Knockback resistance is added flat here and shown through pct as a percentage, so 0.10
        // per rank reads as 10% at rank 1.
        return stat(id, name, icon, r -> List.of(new SkillEffects.Attr(Attributes.KNOCKBACK_RESISTANCE, per * r, Operation.ADD_VALUE)), r -> "+" + pct(per * r) + " knockback resistance");
    }
    private static N sunder(String id, String name, String icon, float per) {
        // Flat armor-ignoring damage shown with num. At 0.75 per rank, rank 2's 1.5 prints
        // exactly, while rank 1's 0.75 and rank 3's 2.25 appear as "0.8" and "2.3" in the text.
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.ArmorPierce(per * r))), r -> "Hits deal " + num(per * r) + " extra armor-ignoring damage");
    }
    private static N execute(String id, String name, String icon, float threshold, float per) {
        // Only the bonus scales. The threshold goes unchanged to Execute at every rank and appears
        // in the tooltip as a constant, so Finisher reads "below 35% health" at any rank.
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.Execute(threshold, per * r))),
            r -> "+" + pct(per * r) + " damage to enemies below " + pct(threshold) + " health");
    }
    private static N backstab(String id, String name, String icon, float per) {
        // Backstab bonus per rank; 0.15 reaches 0.45 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.Backstab(per * r))), r -> "+" + pct(per * r) + " damage from behind");
    }
    private static N cleave(String id, String name, String icon, float radius, float per) {
        // The radius stays fixed and only the splash fraction scales. num prints a whole radius
        // without decimals, so 3.0 reads "3 blocks" and Volatility's 2.5 reads "2.5 blocks".
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.Cleave(radius, per * r))),
            r -> "Hits also strike enemies within " + num(radius) + " blocks for " + pct(per * r) + " damage");
    }
    private static N berserk(String id, String name, String icon, float per) {
        // Only the cap value per * r reaches Berserk; 0.15 per rank gives 0.45 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.Berserk(per * r))), r -> "Up to +" + pct(per * r) + " damage the lower your health");
    }
    private static N impale(String id, String name, String icon, float dist, float per) {
        // Passes the node's display name as the perk's label, where the Lunge, Headhunter and Long
        // Shot notables pass their own. The distance is fixed, so Hunter's Reach reads "3.5+
        // blocks away" at every rank.
        return stat(id, name, icon, r -> List.of(new SkillEffects.FromPerk(new Perks.Impale(dist, per * r, name, ""))),
            r -> "+" + pct(per * r) + " damage to enemies " + num(dist) + "+ blocks away");
    }
    private static N arrowDmg(String id, String name, String icon, float per) {
        // ArrowPower takes two amounts. arrowDmg fills the first and leaves the second at 0;
        // arrowVel below does the reverse.
        return stat(id, name, icon, r -> List.of(new SkillEffects.ArrowPower(per * r, 0)), r -> "+" + pct(per * r) + " arrow damage");
    }
    private static N arrowVel(String id, String name, String icon, float per) {
        // The first ArrowPower amount is 0 here, and the rank product goes into the second slot
        // only.
        return stat(id, name, icon, r -> List.of(new SkillEffects.ArrowPower(0, per * r)), r -> "+" + pct(per * r) + " arrow speed (and damage)");
    }
    private static N castSpeed(String id, String name, String icon, float per) {
        // Uses the same CastSpeed type as Rapid Fire's flat 0.25, here 0.06 per rank, reaching
        // 0.18 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.CastSpeed(per * r)), r -> "Cast " + pct(per * r) + " faster");
    }
    private static N boltDmg(String id, String name, String icon, float per) {
        // Passes BoltDamage(per * r); 0.05 per rank reaches 0.15 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.BoltDamage(per * r)), r -> "+" + pct(per * r) + " bolt damage");
    }
    /**
     * Amplifier 0 is level I, so Hamstring's amp of 1 applies Slowness II while its chance grows
     * by 0.15 per rank; the tooltip names the effect only through what and shows no level.
     */
    private static N afflict(String id, String name, String icon, Holder<MobEffect> effect, int ticks, int amp, float per, String what) {
        // The duration and amplifier are fixed and only the chance scales. Ticks are shown as
        // seconds at 20 ticks per second, so 60 ticks reads "3s". The what string is inserted
        // verbatim after "chance".
        return stat(id, name, icon, r -> List.of(new SkillEffects.AfflictOnHit(effect, ticks, amp, per * r)),
            r -> pct(per * r) + " chance " + what + " for " + num(ticks / 20f) + "s");
    }
    private static N conditional(String id, String name, String icon, float per, SkillEffects.Condition c, String when) {
        // The Condition decides when the bonus applies and is shared across all three ranks. The
        // when string is appended as written, so Focus ends its text with "damage while standing
        // still".
        return stat(id, name, icon, r -> List.of(new SkillEffects.Conditional(per * r, c)),
            r -> "+" + pct(per * r) + " damage " + when);
    }
    private static N dodge(String id, String name, String icon, float per, boolean projectiles) {
        // The projectiles flag goes to Dodge and also picks the noun in the tooltip. The third
        // Dodge argument is false for every stat built here, while Counterstrike, Untouchable and
        // Blink Reflex pass true.
        return stat(id, name, icon, r -> List.of(new SkillEffects.Dodge(per * r, projectiles, false)),
            r -> pct(per * r) + " chance to dodge " + (projectiles ? "projectiles" : "attacks"));
    }
    private static N reduction(String id, String name, String icon, float per) {
        // An unconditional reduction through the shared ALWAYS condition; Bulwark builds the same
        // effect with a not-sprinting condition instead. 0.03 per rank reaches 0.09 at rank 3.
        return stat(id, name, icon, r -> List.of(new SkillEffects.Reduction(per * r, ALWAYS)), r -> "Take " + pct(per * r) + " less damage");
    }

    /** The ordered nodes of an archetype's tree. */
    static List<SkillNode> nodesOf(Archetype a) { return TREES.get(a).nodes(); }
}
