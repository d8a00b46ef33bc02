/*
 * Builds, once at class load, a fixed registry of weapon techniques. The static block calls add
 * exactly six times per Archetype. Each call stores one Technique with an id of the form archetype
 * id, dot, name; the unlock level for its slot; a cooldown converted to ticks; a rank-dependent
 * description; and a cast lambda. Entries are kept both by id and per archetype in registration
 * order, and get, of and all only read these maps afterwards. The cast lambdas combine
 * TechniqueEngine, CombatUtil and SkillScheduler helpers to find targets, deal damage, apply
 * effects and play particles and sounds, and some return false when they find nothing to act on.
 * Class initialization fails if any archetype ends with other than six techniques.
 */
package com.raltarix.skill;

import com.raltarix.ability.CombatUtil;
import com.raltarix.weapon.Archetype;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The technique table: 6 techniques for every weapon, in unlock order (level 1, 4, 8, 13, 19, 25).
 */
public final class Techniques {
    /**
     * Every member is static, so the private constructor only prevents instances from being
     * created.
     */
    private Techniques() {
    }

    /**
     * Full technique id to Technique, filled only by add during static initialization. A second
     * registration of the same id makes add throw, so ids stay unique across all archetypes.
     */
    private static final Map<String, Technique> BY_ID = new HashMap<>();
    /**
     * Per-archetype lists in slot order, where a technique's index in its list is its slot. add
     * derives the unlock level from that index. EnumMap iterates in the enum's declaration order,
     * so all() lists archetypes predictably.
     */
    private static final Map<Archetype, List<Technique>> BY_TYPE = new EnumMap<>(Archetype.class);

    /**
     * Weapon-level requirements for slots 0-5 (index = slot).
     */
    private static final int[] UNLOCK = {1, 4, 8, 13, 19, 25};

    /**
     * Returns null for a null or empty id without consulting the map, and also for any id that was
     * never registered. Callers must therefore handle null in both cases.
     */
    public static @Nullable Technique get(String id) {
        return id == null || id.isEmpty() ? null : BY_ID.get(id);
    }

    /**
     * Gives the archetype's techniques in slot order. Once class initialization has passed its
     * final check, every archetype holds six, so the immutable empty default is returned only for
     * keys with no entry, such as null.
     */
    public static List<Technique> of(Archetype a) {
        return BY_TYPE.getOrDefault(a, List.of());
    }

    /**
     * Returns a read-only view over the live per-archetype map rather than a snapshot. The lists
     * inside it are the same list objects this class holds.
     */
    public static Map<Archetype, List<Technique>> all() {
        return Collections.unmodifiableMap(BY_TYPE);
    }

    /**
     * Formats a multiplier as a whole percentage for descriptions. For example, 1.1f times a power
     * of 1.0 gives about 110.0000024, Math.round makes it 110, and the result is "110%". Halves
     * round up, so 0.125f becomes "13%".
     */
    private static String pct(float mult) {
        return Math.round(mult * 100) + "%";
    }

    /**
     * Registers one technique in the next free slot of its archetype. Call order inside the static
     * block therefore fixes both the slot and the unlock level. A seventh add for one archetype
     * indexes past UNLOCK and throws ArrayIndexOutOfBoundsException during class loading. The
     * cooldown is multiplied by 20 to give ticks, so 6 seconds becomes 120. The constant 5 is
     * passed unchanged for every technique.
     */
    private static void add(Archetype a, String name, String label, String icon, int baseCdSeconds,
                            IntFunction<String> desc, Technique.Cast cast) {
        // computeIfAbsent creates the archetype's list on its first add. The first technique
        // registered for a weapon therefore lands in slot 0 with UNLOCK[0], level 1, and the sixth
        // in slot 5 with level 25.
        List<Technique> list = BY_TYPE.computeIfAbsent(a, k -> new ArrayList<>());
        int slot = list.size();
        Technique t = new Technique(a.id() + "." + name, a, label, UNLOCK[slot], 5, icon,
                baseCdSeconds * 20, desc, cast);
        // put has already stored the new entry when the duplicate is detected. The exception
        // aborts class initialization, and the list append below never runs for the duplicate.
        if (BY_ID.put(t.id(), t) != null) {
            throw new IllegalStateException("Duplicate technique " + t.id());
        }
        list.add(t);
    }

    /**
     * Shorthand the description lambdas use to turn a rank into Technique.power's factor. The cast
     * lambdas instead receive pw as a parameter and multiply by it directly.
     */
    private static float pw(int rank) {
        return Technique.power(rank);
    }

    // ================================================================
    //   The techniques themselves, weapon by weapon (slot order 1-6)
    // ================================================================
    // ===== common particle shorthands =====
    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(new Vector3f(0.7f, 0.05f, 0.08f), 1.2f);
    /**
     * Dust colors are RGB components in 0..1, and the final argument is the particle size. These
     * fields and the maps sit above the static block because static initializers run top to
     * bottom: add would meet a null BY_TYPE if the maps were moved below it.
     */
    private static final DustParticleOptions DIRT =
            new DustParticleOptions(new Vector3f(0.5f, 0.38f, 0.25f), 2.0f);

    static {
        // ================================================================
        // SWORD
        // ================================================================
        add(Archetype.SWORD, "double_strike", "Double Strike", "minecraft:iron_sword", 3, r ->
                        "Strike the target in front of you twice for " + pct(1.1f * pw(r)) + " weapon damage each.",
                (lv, p, def, r, pw) -> {
                    // Double Strike looks for a target within 4.5. With none it returns false
                    // before any damage, sound or scheduling. The damage is fixed once here as
                    // melee(p) * 1.1 * pw, so with a melee base of 8 and pw 1.0 both strikes deal
                    // 8.8, whatever happens between them.
                    LivingEntity t = TechniqueEngine.target(p, 4.5);
                    if (t == null) return false;
                    float dmg = TechniqueEngine.melee(p) * 1.1f * pw;
                    TechniqueEngine.hit(p, t, dmg);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 1.4f);
                    // The second strike runs 5 ticks later and captures t, p and dmg from this
                    // call. invulnerableTime is zeroed first; otherwise the target's hurt-immunity
                    // window from the first strike would absorb most or all of the second.
                    SkillScheduler.later(5, () -> {
                        t.invulnerableTime = 0;
                        TechniqueEngine.hit(p, t, dmg);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_STRONG, 1, 1.2f);
                    });
                    return true;
                });

        add(Archetype.SWORD, "lunge_slash", "Lunge Slash", "minecraft:feather", 6, r ->
                        "Dash forward, slashing everything you pass for " + pct(1.5f * pw(r)) + " weapon damage.",
                (lv, p, def, r, pw) -> {
                    // Lunge Slash has no target requirement and always succeeds. dash moves the
                    // player first, then dashHits applies melee(p) * 1.5 * pw to what lies along
                    // the way, with 8 and the sweep particle as its further arguments.
                    TechniqueEngine.dash(p, 1.8, 0.15);
                    TechniqueEngine.dashHits(p, 8, TechniqueEngine.melee(p) * 1.5f * pw,
                            ParticleTypes.SWEEP_ATTACK);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 0.9f);
                    return true;
                });

        add(Archetype.SWORD, "whirling_blades", "Whirling Blades", "minecraft:diamond_sword", 9, r ->
                        "Spin three times, hitting all enemies within 3.5 blocks for "
                                + pct(0.8f * pw(r)) + " each spin.",
                (lv, p, def, r, pw) -> {
                    // Three spins. The callback returns true while i < 2, so with i counting from
                    // 0 it runs for i = 0, 1 and 2. Each spin draws an 8-point sweep ring of
                    // radius 2.5 at chest height, and the sound pitch rises 1.1, 1.2, 1.3 with i.
                    SkillScheduler.repeat(1, 6, i -> {
                        CombatUtil.ring(lv,
                                ParticleTypes.SWEEP_ATTACK,
                                p.position().add(0, 0.8, 0), 2.5, 8);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 0.8f, 1.1f + i * 0.1f);
                        // The area is queried again on every spin around the player's current
                        // position. An enemy that steps in after the first spin is still caught,
                        // and the ring follows a moving player. Clearing invulnerableTime lets
                        // each spin land on the same enemy.
                        for (LivingEntity e : TechniqueEngine.around(p, p.position(), 3.5)) {
                            e.invulnerableTime = 0;
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 0.8f * pw);
                        }
                        return i < 2;
                    });
                    return true;
                });

        add(Archetype.SWORD, "riposte_stance", "Riposte Stance", "minecraft:shield", 10, r ->
                        "For 3 seconds, the next melee hit against you is blocked and countered for "
                                + pct(3.0f * pw(r)) + " weapon damage.",
                (lv, p, def, r, pw) -> {
                    // The 60 passed to stance matches the description's 3 seconds at 20 ticks per
                    // second. 3.0 * pw is the counter multiplier. Blocking and countering are
                    // carried out inside TechniqueEngine, so this lambda only starts the stance
                    // and plays feedback.
                    TechniqueEngine.stance(p, 60, 3.0f * pw);
                    CombatUtil.burst(lv,
                            ParticleTypes.ENCHANTED_HIT,
                            p.position().add(0, 1, 0), 15, 0.5, 0.1);
                    TechniqueEngine.sound(lv, p.position(),
                            SoundEvents.ARMOR_EQUIP_IRON.value(), 1, 1.2f);
                    return true;
                });

        add(Archetype.SWORD, "blade_flurry", "Blade Flurry", "minecraft:golden_sword", 12, r ->
                        "Unleash 6 rapid strikes on your target for " + pct(0.6f * pw(r))
                                + " each; the last deals " + pct(2.0f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Blade Flurry requires a target within 4.5 and returns false without one. The
                    // strikes are scheduled against this single captured entity, which is not
                    // re-targeted even if the player turns away.
                    LivingEntity t = TechniqueEngine.target(p, 4.5);
                    if (t == null) return false;
                    // Six strikes: the callback continues while i < 5, and the step with i == 5
                    // uses 2.0 instead of 0.6. With melee 10 and pw 1 that is five hits of 6 then
                    // a final 20. Pitch climbs by 0.08 per strike from 1.2.
                    SkillScheduler.repeat(1, 4, i -> {
                        // A dead target ends the sequence early by returning false, so later
                        // strikes and their particles are skipped.
                        if (!t.isAlive()) return false;
                        t.invulnerableTime = 0;
                        TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * (i == 5 ? 2.0f : 0.6f) * pw);
                        CombatUtil.burst(lv,
                                ParticleTypes.CRIT,
                                t.position().add(0, 1, 0), 6, 0.3, 0.2);
                        TechniqueEngine.sound(lv, t.position(), SoundEvents.PLAYER_ATTACK_KNOCKBACK,
                                0.7f, 1.2f + i * 0.08f);
                        return i < 5;
                    });
                    return true;
                });

        add(Archetype.SWORD, "thousand_blades", "Thousand Blades", "minecraft:netherite_sword", 30, r ->
                        "Spectral blades rain on an area for 3 seconds, hitting enemies within 5 blocks for "
                                + pct(0.9f * pw(r)) + " every half second.",
                (lv, p, def, r, pw) -> {
                    // The center is fixed once from point(p, 16) at cast time, so the blade rain
                    // stays in place while the player moves. The callback runs while i < 5, giving
                    // six waves, and each wave draws six falling END_ROD lines from 6 blocks
                    // above.
                    Vec3 c = TechniqueEngine.point(p, 16);
                    SkillScheduler.repeat(1, 10, i -> {
                        for (int k = 0; k < 6; k++) {
                            // The angle uses 6.28 as two pi. d is uniform in 0..5, so marks crowd
                            // toward the center instead of spreading evenly over the disc. These
                            // lines are visual only, and damage below uses the full 5-block
                            // radius.
                            double angle = p.getRandom().nextDouble() * 6.28;
                            double d = p.getRandom().nextDouble() * 5;
                            Vec3 at = c.add(Math.cos(angle) * d, 0, Math.sin(angle) * d);
                            CombatUtil.line(lv,
                                    ParticleTypes.END_ROD,
                                    at.add(0, 6, 0), at, 0.7);
                        }
                        TechniqueEngine.sound(lv, c, SoundEvents.TRIDENT_HIT, 1, 1.4f);
                        // Every wave hits everything within 5 of c, with invulnerableTime cleared
                        // so consecutive waves all land. An enemy that stays inside for the whole
                        // duration takes six hits of 0.9 * pw times the melee base.
                        for (LivingEntity e : TechniqueEngine.around(p, c, 5)) {
                            e.invulnerableTime = 0;
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 0.9f * pw);
                        }
                        return i < 5;
                    });
                    return true;
                });

        // ================================================================
        // GREATSWORD
        // ================================================================
        add(Archetype.GREATSWORD, "heavy_strike", "Heavy Strike", "minecraft:iron_block", 4, r ->
                        "A crushing blow for " + pct(2.5f * pw(r)) + " weapon damage that hurls the target back.",
                (lv, p, def, r, pw) -> {
                    // Heavy Strike requires a target within 5.0. The hit is applied before the
                    // push. Boss types take the full 2.5 * pw damage but are never pushed, because
                    // the isBossType check guards only pushAway.
                    LivingEntity t = TechniqueEngine.target(p, 5.0);
                    if (t == null) return false;
                    TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 2.5f * pw);
                    if (!CombatUtil.isBossType(t))
                        CombatUtil.pushAway(p, t, 1.6, 0.4);
                    CombatUtil.burst(lv,
                            ParticleTypes.EXPLOSION,
                            t.position().add(0, 1, 0), 1, 0, 0);
                    TechniqueEngine.sound(lv, t.position(), SoundEvents.ANVIL_LAND, 0.7f, 0.6f);
                    return true;
                });

        add(Archetype.GREATSWORD, "ground_slam", "Ground Slam", "minecraft:cobblestone", 7, r ->
                        "Slam the ground, sending a shockwave 6 blocks ahead for "
                                + pct(1.8f * pw(r)) + " and launching enemies.",
                (lv, p, def, r, pw) -> {
                    // Ground Slam hits everything in cone(p, 6.0, 0.5). For non-bosses, push adds
                    // 0.6 upward velocity, and hurtMarked = true makes the server send the changed
                    // motion to clients so the launch is visible. Bosses take only the damage.
                    for (LivingEntity e : TechniqueEngine.cone(p, 6.0, 0.5)) {
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.8f * pw);
                        if (!CombatUtil.isBossType(e)) {
                            e.push(0, 0.6, 0);
                            e.hurtMarked = true;
                        }
                    }
                    // The line call here only draws DIRT particles 6 blocks ahead. Its returned
                    // list is ignored, so it adds no damage beyond the cone above.
                    TechniqueEngine.line(p, 6.0, 0.1, DIRT);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ANVIL_LAND, 1, 0.5f);
                    return true;
                });

        add(Archetype.GREATSWORD, "cleaving_sweep", "Cleaving Sweep", "minecraft:iron_axe", 8, r ->
                        "A full 360° sweep hitting everything within 4 blocks for "
                                + pct(2.0f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Cleaving Sweep is a single hit with no invulnerableTime reset. An enemy
                    // still inside its hurt-immunity window from another recent hit may not take
                    // the full amount. The 3.0 ring is visual, while the damage radius is 4.0.
                    CombatUtil.ring(lv,
                            ParticleTypes.SWEEP_ATTACK,
                            p.position().add(0, 0.8, 0), 3.0, 12);
                    for (LivingEntity e : TechniqueEngine.around(p, p.position(), 4.0))
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 2.0f * pw);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1.2f, 0.6f);
                    return true;
                });

        add(Archetype.GREATSWORD, "leap_slam", "Leap Slam", "minecraft:rabbit_foot", 12, r ->
                        "Leap forward and crash down, dealing " + pct(2.5f * pw(r))
                                + " to enemies within 4 blocks of where you land.",
                (lv, p, def, r, pw) -> {
                    // leap receives two launch values and a landing callback. Everything inside
                    // the callback uses at, the position leap passes in, so damage is centred
                    // there and not at the cast position. Bosses in the 4-block radius are damaged
                    // but not lifted.
                    TechniqueEngine.leap(p, 0.9, 1.3, at -> {
                        CombatUtil.ring(lv,
                                ParticleTypes.EXPLOSION, at, 2.5, 6);
                        TechniqueEngine.sound(lv, at, SoundEvents.GENERIC_BIG_FALL, 1.5f, 0.6f);
                        for (LivingEntity e : TechniqueEngine.around(p, at, 4.0)) {
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 2.5f * pw);
                            if (!CombatUtil.isBossType(e)) {
                                e.push(0, 0.5, 0);
                                e.hurtMarked = true;
                            }
                        }
                    });
                    return true;
                });

        add(Archetype.GREATSWORD, "earthquake", "Earthquake", "minecraft:cracked_stone_bricks", 16, r ->
                        "Shatter the earth: 3 expanding aftershocks (3, 5 and 7 blocks) each deal "
                                + pct(1.4f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // c is captured once, so all aftershocks spread from where the cast began. rad
                    // = 3 + i * 2 gives 3, 5 and 7 for i = 0, 1, 2, with 30, 50 and 70 ring
                    // particles. Each ring damages everything inside its radius, not only the new
                    // band, so an enemy near the center takes all three hits.
                    Vec3 c = p.position();
                    SkillScheduler.repeat(1, 8, i -> {
                        double rad = 3 + i * 2;
                        CombatUtil.ring(lv, DIRT, c, rad, (int) (rad * 10));
                        TechniqueEngine.sound(lv, c, SoundEvents.ANVIL_LAND, 1, 0.4f + i * 0.1f);
                        for (LivingEntity e : TechniqueEngine.around(p, c, rad)) {
                            e.invulnerableTime = 0;
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.4f * pw);
                        }
                        return i < 2;
                    });
                    return true;
                });

        add(Archetype.GREATSWORD, "titans_wrath", "Titan's Wrath", "minecraft:netherite_block", 30, r ->
                        "Gather strength for 1 second, then unleash a cataclysmic blow: "
                                + pct(5.0f * pw(r)) + " to all enemies within 8 blocks, stunning them.",
                (lv, p, def, r, pw) -> {
                    // The wind-up applies Slowness V (amplifier 4) for 20 ticks and Resistance III
                    // (amplifier 2) for 30 ticks. The resistance therefore outlasts the 20-tick
                    // delay before the blast by 10 ticks.
                    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 4));
                    p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, 2));
                    CombatUtil.ring(lv,
                            ParticleTypes.ENCHANT, p.position(), 2, 30);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.BEACON_ACTIVATE, 1, 0.5f);
                    // The blast reads the player's position when the delay ends, so moving during
                    // the wind-up moves the impact. Rings are drawn at 2, 4, 6 and 8 blocks with
                    // 20, 40, 60 and 80 particles. Slowness X (amplifier 9) for 60 ticks on each
                    // hit enemy is what the description calls stunning.
                    SkillScheduler.later(20, () -> {
                        Vec3 c = p.position();
                        CombatUtil.burst(lv,
                                ParticleTypes.EXPLOSION_EMITTER, c, 1, 0, 0);
                        for (int k = 2; k <= 8; k += 2)
                            CombatUtil.ring(lv, DIRT, c, k, k * 10);
                        TechniqueEngine.sound(lv, c, SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.6f);
                        for (LivingEntity e : TechniqueEngine.around(p, c, 8)) {
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 5.0f * pw);
                            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 9), p);
                        }
                    });
                    return true;
                });

        // ================================================================
        // DAGGER
        // ================================================================
        add(Archetype.DAGGER, "quick_stab", "Quick Stab", "minecraft:flint", 2, r ->
                        "Stab your target 3 times in quick succession for " + pct(0.6f * pw(r)) + " each"
                                + (r >= 3 ? ", poisoning it." : "."),
                (lv, p, def, r, pw) -> {
                    // Quick Stab requires a target within 4.0. The three stabs run while i < 2,
                    // that is for i = 0, 1, 2. Each stab stops early if the target has died.
                    LivingEntity t = TechniqueEngine.target(p, 4.0);
                    if (t == null) return false;
                    SkillScheduler.repeat(1, 3, i -> {
                        if (!t.isAlive()) return false;
                        t.invulnerableTime = 0;
                        TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 0.6f * pw);
                        TechniqueEngine.sound(lv, t.position(), SoundEvents.PLAYER_ATTACK_WEAK, 1.0f, 1.6f);
                        if (r >= 3)
                            t.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0), p);
                        return i < 2;
                    });
                    return true;
                });

        add(Archetype.DAGGER, "shadow_step", "Shadow Step", "minecraft:ender_pearl", 8, r ->
                        "Teleport behind a target up to 12 blocks away. Your next hit within 3s deals +"
                                + pct(1.0f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Shadow Step searches up to 12 blocks. Smoke is shown at the starting spot
                    // before any movement, so it marks where the player left from.
                    LivingEntity t = TechniqueEngine.target(p, 12);
                    if (t == null) return false;
                    CombatUtil.burst(lv,
                            ParticleTypes.LARGE_SMOKE,
                            p.position().add(0, 1, 0), 15, 0.3, 0.02);
                    // directionFromRotation with pitch 0 gives the target's horizontal facing.
                    // Subtracting 1.4 times that places the point 1.4 blocks behind the target at
                    // its feet height.
                    Vec3 behind = t.position().subtract(Vec3.directionFromRotation(0, t.getYRot()).scale(1.4));
                    // noCollision tests the player's bounding box shifted by the offset to behind.
                    // Only if the box fits does the player teleport there and turn to face the
                    // target's eyes. Otherwise teleportNear with -1.2 is used.
                    if (p.level().noCollision(p, p.getBoundingBox().move(behind.subtract(p.position())))) {
                        p.teleportTo(behind.x, behind.y, behind.z);
                        p.lookAt(EntityAnchorArgument.Anchor.EYES,
                                t.getEyePosition());
                    } else {
                        TechniqueEngine.teleportNear(p, t, -1.2);
                    }
                    // Grants one bonus charge worth 1.0 * pw for 60 ticks, which is the
                    // description's "next hit within 3s". The bonus itself is applied by
                    // TechniqueEngine when the player next hits.
                    TechniqueEngine.charges(p, 1, 1.0f * pw, 60);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ENDERMAN_TELEPORT, 0.8f, 1.6f);
                    return true;
                });

        add(Archetype.DAGGER, "fan_of_knives", "Fan of Knives", "minecraft:iron_nugget", 7, r ->
                        "Throw 7 knives in a fan, each dealing " + pct(0.7f * pw(r)) + " weapon damage.",
                (lv, p, def, r, pw) -> {
                    // i from -3 to 3 gives seven bolts at -24, -16, -8, 0, 8, 16 and 24 degrees of
                    // spread. Each carries 0.7 * pw of the melee base and 2.2 as its speed-like
                    // last argument.
                    for (int i = -3; i <= 3; i++)
                        TechniqueEngine.bolt(p, def,
                                TechniqueEngine.melee(p) * 0.7f * pw, i * 8.0f, 2.2f);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.TRIDENT_THROW.value(), 1, 1.6f);
                    return true;
                });

        add(Archetype.DAGGER, "smoke_bomb", "Smoke Bomb", "minecraft:gunpowder", 14, r ->
                        "Blind and slow enemies within 5 blocks and turn invisible for "
                                + (3 + r) + " seconds.",
                (lv, p, def, r, pw) -> {
                    // The smoke cloud of 80 particles spans 2.5 blocks and is purely visual. The
                    // effects below reach enemies within 5.
                    CombatUtil.burst(lv,
                            ParticleTypes.LARGE_SMOKE,
                            p.position().add(0, 1, 0), 80, 2.5, 0.02);
                    for (LivingEntity e : TechniqueEngine.around(p, p.position(), 5)) {
                        e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 80, 0), p);
                        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 2), p);
                        // Only a Mob whose current target is exactly this player has its target
                        // cleared. Mobs hunting someone else keep their targets.
                        if (e instanceof Mob m && m.getTarget() == p) m.setTarget(null);
                    }
                    // Invisibility lasts (3 + r) * 20 ticks. Rank 2 gives 100 ticks, the
                    // description's 5 seconds.
                    p.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, (3 + r) * 20, 0));
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.FIRE_EXTINGUISH, 1, 0.6f);
                    return true;
                });

        add(Archetype.DAGGER, "assassinate", "Assassinate", "minecraft:wither_skeleton_skull", 15, r ->
                        "Strike for " + pct(4.0f * pw(r)) + " from behind or against unaware targets "
                                + "(" + pct(2.0f * pw(r)) + " otherwise). Non-boss targets below 20% health die instantly.",
                (lv, p, def, r, pw) -> {
                    // Assassinate requires a target within 4.0 and checks the execute case first.
                    // A non-boss at or below 20% of max health, for example 4 of 20, is hit for
                    // its current health plus 100. Bosses never take this branch however low their
                    // health is.
                    LivingEntity t = TechniqueEngine.target(p, 4.0);
                    if (t == null) return false;
                    if (!CombatUtil.isBossType(t)
                            && t.getHealth() <= t.getMaxHealth() * 0.2f) {
                        TechniqueEngine.hit(p, t, t.getHealth() + 100);
                    } else {
                        // Outside the execute case, behindOrUnaware decides between 4.0 and 2.0
                        // times melee(p) * pw. With a base of 10 and pw 1, that is 40 from behind
                        // and 20 otherwise.
                        TechniqueEngine.hit(p, t, TechniqueEngine.melee(p)
                                * (TechniqueEngine.behindOrUnaware(p, t) ? 4.0f : 2.0f) * pw);
                    }
                    CombatUtil.burst(lv, BLOOD,
                            t.position().add(0, 1, 0), 20, 0.3, 0.05);
                    TechniqueEngine.sound(lv, t.position(), SoundEvents.PLAYER_ATTACK_CRIT, 1, 0.7f);
                    return true;
                });

        add(Archetype.DAGGER, "death_blossom", "Death Blossom", "minecraft:wither_rose", 28, r ->
                        "Spin and hurl knives in every direction, 3 times over 1.5 seconds "
                                + "(24 knives, " + pct(0.7f * pw(r)) + " each).",
                (lv, p, def, r, pw) -> {
                    // Three volleys run while i < 2. Each fires 8 bolts 45 degrees apart, turned
                    // by a further 15 degrees per volley: 0, 45 … 315, then 15, 60 … 330, then 30,
                    // 75 … 345. The 24 knives therefore never share a direction.
                    SkillScheduler.repeat(1, 10, i -> {
                        for (int k = 0; k < 8; k++)
                            TechniqueEngine.bolt(p, def,
                                    TechniqueEngine.melee(p) * 0.7f * pw, k * 45.0f + i * 15.0f, 1.8f);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.TRIDENT_THROW.value(), 1, 1.4f + i * 0.2f);
                        return i < 2;
                    });
                    return true;
                });

        // ================================================================
        // KATANA
        // ================================================================
        add(Archetype.KATANA, "swift_cut", "Swift Cut", "minecraft:bamboo", 4, r ->
                        "Dash 4 blocks through your enemies, cutting each for " + pct(1.3f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Swift Cut always succeeds. It uses a shorter dash than Lunge Slash (1.4
                    // against 1.8) and passes 6 to dashHits, with the damage fixed at cast time
                    // from melee(p) * 1.3 * pw.
                    TechniqueEngine.dash(p, 1.4, 0.1);
                    TechniqueEngine.dashHits(p, 6, TechniqueEngine.melee(p) * 1.3f * pw,
                            ParticleTypes.SWEEP_ATTACK);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 1.5f);
                    return true;
                });

        add(Archetype.KATANA, "iaido_draw", "Iaido Draw", "minecraft:tripwire_hook", 8, r ->
                        "Sheathe, focus... and after half a second cut a line 8 blocks long for "
                                + pct(2.5f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // The chain sound plays immediately. The cut is deferred 10 ticks, the
                    // description's half second. The line is measured from the player's position
                    // and facing at that later moment, because p is read inside the callback.
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ARMOR_EQUIP_CHAIN.value(), 1, 0.6f);
                    SkillScheduler.later(10, () -> {
                        // line draws sweep particles along 8 blocks with 1.4 as its width-like
                        // argument, and returns the entities it covers. Each of them takes
                        // melee(p) * 2.5 * pw.
                        for (LivingEntity e : TechniqueEngine.line(p, 8.0, 1.4,
                                ParticleTypes.SWEEP_ATTACK))
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 2.5f * pw);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_STRONG, 1.2f, 1.6f);
                    });
                    return true;
                });

        add(Archetype.KATANA, "crescent_moon", "Crescent Moon", "minecraft:white_dye", 9, r ->
                        "A wide crescent slash in front of you: " + pct(1.8f * pw(r))
                                + " to all enemies within 6 blocks, making them bleed.",
                (lv, p, def, r, pw) -> {
                    for (LivingEntity e : TechniqueEngine.cone(p, 6.0, 0.2)) {
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.8f * pw);
                        e.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0), p);
                    }
                    // look is the horizontal facing with pitch 0. Rotating it from -60 to 60
                    // degrees in steps of 10 gives 13 points on a 4-block arc, one block above the
                    // feet. These particles are visual only; damage comes from the cone above.
                    Vec3 look = Vec3.directionFromRotation(0, p.getYRot());
                    for (int angle = -60; angle <= 60; angle += 10) {
                        Vec3 d = look.yRot((float) Math.toRadians(angle)).scale(4.0);
                        lv.sendParticles(ParticleTypes.SWEEP_ATTACK,
                                p.getX() + d.x, p.getY() + 1, p.getZ() + d.z, 1, 0, 0, 0, 0);
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1.2f, 1.2f);
                    return true;
                });

        add(Archetype.KATANA, "counter_stance", "Counter Stance", "minecraft:shield", 10, r ->
                        "For 3 seconds, block the next melee hit and counter for "
                                + pct(3.5f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Same stance mechanism as the sword's Riposte Stance with the same 60-tick
                    // duration, but a stronger counter multiplier of 3.5 * pw.
                    TechniqueEngine.stance(p, 60, 3.5f * pw);
                    CombatUtil.burst(lv,
                            ParticleTypes.CHERRY_LEAVES,
                            p.position().add(0, 1, 0), 20, 0.6, 0.02);
                    TechniqueEngine.sound(lv, p.position(),
                            SoundEvents.ARMOR_EQUIP_IRON.value(), 1, 1.4f);
                    return true;
                });

        add(Archetype.KATANA, "flash_step", "Flash Step", "minecraft:phantom_membrane", 16, r ->
                        "Flash between up to 5 nearby enemies, striking each for "
                                + pct(1.5f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Up to five nearest enemies within 10 are chosen once, at cast time. An empty
                    // list fails the cast before any effect. Resistance III for 30 ticks covers
                    // the teleports.
                    List<LivingEntity> targets =
                            TechniqueEngine.nearestEnemies(p, p.position(), 10, 5);
                    if (targets.isEmpty()) return false;
                    p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, 2));
                    // The callback walks the captured list by index. It stops when i passes the
                    // list's end or the player dies. A target that has already died is skipped by
                    // returning true without teleporting, which still uses up that step. With
                    // three targets, steps 0 to 2 strike and step 3 ends the loop.
                    SkillScheduler.repeat(1, 4, i -> {
                        if (i >= targets.size() || !p.isAlive()) return false;
                        LivingEntity e = targets.get(i);
                        if (!e.isAlive()) return true;
                        CombatUtil.burst(lv,
                                ParticleTypes.CLOUD,
                                p.position().add(0, 1, 0), 6, 0.2, 0.02);
                        TechniqueEngine.teleportNear(p, e, -1.0);
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.5f * pw);
                        TechniqueEngine.sound(lv, e.position(),
                                SoundEvents.PLAYER_ATTACK_SWEEP, 1, 1.5f);
                        return true;
                    });
                    return true;
                });

        add(Archetype.KATANA, "omnislash", "Omnislash", "minecraft:nether_star", 35, r ->
                        "Become a blur: strike random enemies within 10 blocks 10 times for "
                                + pct(1.2f * pw(r)) + " each, barely touchable while it lasts.",
                (lv, p, def, r, pw) -> {
                    // The first area check makes the cast fail with nothing within 10. Resistance
                    // IV (amplifier 3) for 40 ticks is the "barely touchable" part.
                    if (TechniqueEngine.around(p, p.position(), 10).isEmpty()) return false;
                    p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 3));
                    // Ten strikes run while i < 9. Each step queries enemies around the player's
                    // current position again and picks one at random with the player's RNG. The
                    // same enemy can be struck repeatedly, and the search area moves with the
                    // player.
                    SkillScheduler.repeat(1, 3, i -> {
                        List<LivingEntity> near = TechniqueEngine.around(p, p.position(), 10);
                        if (near.isEmpty() || !p.isAlive()) return false;
                        LivingEntity e = near.get(p.getRandom().nextInt(near.size()));
                        TechniqueEngine.teleportNear(p, e, -1.0);
                        e.invulnerableTime = 0;
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.2f * pw);
                        CombatUtil.burst(lv,
                                ParticleTypes.SWEEP_ATTACK,
                                e.position().add(0, 1, 0), 2, 0.4, 0);
                        CombatUtil.burst(lv,
                                ParticleTypes.CHERRY_LEAVES,
                                e.position().add(0, 1, 0), 8, 0.5, 0.05);
                        TechniqueEngine.sound(lv, e.position(),
                                SoundEvents.PLAYER_ATTACK_SWEEP, 0.8f, 1.3f + i * 0.05f);
                        return i < 9;
                    });
                    return true;
                });

        // ================================================================
        // RAPIER
        // ================================================================
        add(Archetype.RAPIER, "double_thrust", "Double Thrust", "minecraft:arrow", 3, r ->
                        "Two quick thrusts for " + pct(0.9f * pw(r)) + " and " + pct(1.4f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Double Thrust requires a target within 5.0. The first thrust lands now. The
                    // thrust sound is played now at the target, before the second hit, because it
                    // sits outside the scheduled callback.
                    LivingEntity t = TechniqueEngine.target(p, 5.0);
                    if (t == null) return false;
                    TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 0.9f * pw);
                    // The second thrust runs 4 ticks later with invulnerableTime cleared. Its
                    // damage reads melee(p) again at that time rather than reusing a stored value.
                    SkillScheduler.later(4, () -> {
                        t.invulnerableTime = 0;
                        TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 1.4f * pw);
                        CombatUtil.burst(lv,
                                ParticleTypes.CRIT,
                                t.position().add(0, 1, 0), 10, 0.3, 0.2);
                    });
                    TechniqueEngine.sound(lv, t.position(), SoundEvents.PLAYER_ATTACK_CRIT, 1, 1.5f);
                    return true;
                });

        add(Archetype.RAPIER, "lunge", "Lunge", "minecraft:trident", 6, r ->
                        "Lunge forward 6 blocks, piercing the first enemy for " + pct(2.0f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // After the dash, the callback runs at most nine times, continuing while i <
                    // 8. It stops on the first step where anything is within 2 blocks of the
                    // player.
                    TechniqueEngine.dash(p, 2.0, 0.1);
                    Set<LivingEntity> done = new HashSet<>();
                    SkillScheduler.repeat(1, 1, i -> {
                        for (LivingEntity e : TechniqueEngine.around(p, p.position(), 2.0)) {
                            // done.isEmpty() && done.add(e) lets exactly one entity through. Once
                            // the first enemy is added, the emptiness test fails for every other
                            // entity in the same and later passes, so only the first enemy met is
                            // pierced.
                            if (done.isEmpty() && done.add(e)) {
                                TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 2.0f * pw);
                                CombatUtil.burst(lv,
                                        ParticleTypes.CRIT,
                                        e.position().add(0, 1, 0), 12, 0.3, 0.2);
                            }
                        }
                        return i < 8 && done.isEmpty();
                    });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 1.8f);
                    return true;
                });

        add(Archetype.RAPIER, "riposte", "Riposte", "minecraft:golden_sword", 9, r ->
                        "For 3 seconds, parry the next melee hit and riposte for "
                                + pct(3.0f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Same stance call as the sword's Riposte Stance, with 60 ticks and a 3.0 * pw
                    // multiplier. Only the sound differs.
                    TechniqueEngine.stance(p, 60, 3.0f * pw);
                    TechniqueEngine.sound(lv, p.position(),
                            SoundEvents.ARMOR_EQUIP_GOLD.value(), 1, 1.5f);
                    CombatUtil.burst(lv,
                            ParticleTypes.ENCHANTED_HIT,
                            p.position().add(0, 1, 0), 15, 0.5, 0.1);
                    return true;
                });

        add(Archetype.RAPIER, "feint", "Feint", "minecraft:glowstone_dust", 12, r ->
                        "Feint to open your opponent's guard: your next 3 hits within 6 seconds deal +"
                                + pct(0.6f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Three bonus charges of 0.6 * pw each, valid for 120 ticks, the description's
                    // 6 seconds. Consuming them is left to TechniqueEngine's hit handling.
                    TechniqueEngine.charges(p, 3, 0.6f * pw, 120);
                    CombatUtil.burst(lv,
                            ParticleTypes.WAX_ON,
                            p.position().add(0, 1, 0), 15, 0.4, 0.1);
                    TechniqueEngine.sound(lv, p.position(),
                            SoundEvents.PLAYER_ATTACK_NODAMAGE, 1, 1.5f);
                    return true;
                });

        add(Archetype.RAPIER, "flurry_of_thrusts", "Flurry of Thrusts", "minecraft:spectral_arrow", 14, r ->
                        "8 lightning-fast thrusts at your target for "
                                + pct(0.55f * pw(r)) + " each.",
                (lv, p, def, r, pw) -> {
                    LivingEntity t = TechniqueEngine.target(p, 5.0);
                    if (t == null) return false;
                    // Eight thrusts run while i < 7, stopping early if the target dies. Pitch
                    // rises 0.04 per thrust from 1.6, so the last plays at 1.88.
                    SkillScheduler.repeat(1, 2, i -> {
                        if (!t.isAlive()) return false;
                        t.invulnerableTime = 0;
                        TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 0.55f * pw);
                        CombatUtil.burst(lv,
                                ParticleTypes.CRIT,
                                t.position().add(0, 1.2, 0), 3, 0.2, 0.2);
                        TechniqueEngine.sound(lv, t.position(), SoundEvents.PLAYER_ATTACK_WEAK,
                                0.8f, 1.6f + i * 0.04f);
                        return i < 7;
                    });
                    return true;
                });

        add(Archetype.RAPIER, "perfect_strike", "Perfect Strike", "minecraft:end_rod", 24, r ->
                        "One flawless thrust: " + pct(6.0f * pw(r)) + " armor-ignoring damage. "
                                + "A kill instantly resets this cooldown.",
                (lv, p, def, r, pw) -> {
                    // Perfect Strike requires a target within 5.0. It deals damage through
                    // trueDamage instead of TechniqueEngine.hit, which the description presents as
                    // armor-ignoring.
                    LivingEntity t = TechniqueEngine.target(p, 5.0);
                    if (t == null) return false;
                    CombatUtil.line(lv,
                            ParticleTypes.END_ROD,
                            p.getEyePosition(), t.getEyePosition(), 0.3);
                    CombatUtil.trueDamage(p, t,
                            TechniqueEngine.melee(p) * 6.0f * pw);
                    TechniqueEngine.sound(lv, t.position(), SoundEvents.TRIDENT_HIT, 1.2f, 1.8f);
                    // isAlive is read right after trueDamage, so only a kill by this blow counts.
                    // The persistent-data key embeds this technique's id. Writing 0 is deferred
                    // one scheduler step, so it runs after this lambda has returned true.
                    if (!t.isAlive())
                        SkillScheduler.later(1, () ->
                                p.getPersistentData().putLong(
                                        "raltarix_tech_cd_rapier.perfect_strike", 0L));
                    return true;
                });

        // ================================================================
        // WARAXE
        // ================================================================
        add(Archetype.WARAXE, "cleave", "Cleave", "minecraft:iron_axe", 4, r ->
                        "A heavy cleave hitting all enemies in front of you for "
                                + pct(1.8f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Cleave damages everything in cone(p, 4.5, 0.3). The sweep particles are
                    // placed 2 blocks ahead along the horizontal facing and one block up, and are
                    // visual only.
                    for (LivingEntity e : TechniqueEngine.cone(p, 4.5, 0.3))
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.8f * pw);
                    CombatUtil.burst(lv,
                            ParticleTypes.SWEEP_ATTACK,
                            p.position().add(Vec3.directionFromRotation(0, p.getYRot()).scale(2)).add(0, 1, 0), 3, 0.6, 0);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 0.7f);
                    return true;
                });

        add(Archetype.WARAXE, "axe_throw", "Axe Throw", "minecraft:netherite_axe", 7, r ->
                        "Hurl a spinning axe for " + pct(2.6f * pw(r)) + " that knocks the target down.",
                (lv, p, def, r, pw) -> {
                    // withImpact attaches a callback run when the axe lands. e can be null for an
                    // impact without an entity, so Slowness IV for 40 ticks applies only when an
                    // entity was hit. The crit particles appear at pos in both cases.
                    TechniqueEngine.bolt(p, def, TechniqueEngine.melee(p) * 2.6f * pw, 0, 1.8f)
                            .withImpact((pos, e) -> {
                                if (e != null)
                                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 3), p);
                                CombatUtil.burst(lv,
                                        ParticleTypes.CRIT, pos, 12, 0.3, 0.2);
                            });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.TRIDENT_THROW.value(), 1, 0.7f);
                    return true;
                });

        add(Archetype.WARAXE, "berserker_rage", "Berserker Rage", "minecraft:blaze_powder", 20, r ->
                        "Fly into a rage for " + (6 + r) + " seconds: Strength II, Speed and Regeneration.",
                (lv, p, def, r, pw) -> {
                    // Duration is (6 + r) seconds in ticks, for example 160 at rank 2. Strength
                    // amplifier 1 is Strength II; Speed and Regeneration are level I. All three
                    // share the same duration.
                    int t = (6 + r) * 20;
                    p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, t, 1));
                    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, t, 0));
                    p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, t, 0));
                    CombatUtil.burst(lv, BLOOD,
                            p.position().add(0, 1, 0), 40, 0.6, 0.05);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.RAVAGER_ROAR, 0.8f, 1.2f);
                    return true;
                });

        add(Archetype.WARAXE, "rend", "Rend", "minecraft:redstone", 9, r ->
                        "Tear into your target for " + pct(1.5f * pw(r))
                                + " and make it bleed heavily (Wither II) for 6 seconds.",
                (lv, p, def, r, pw) -> {
                    // Rend requires a target within 4.5. The initial hit comes first, then Wither
                    // II (amplifier 1) for 120 ticks, the description's 6 seconds.
                    LivingEntity t = TechniqueEngine.target(p, 4.5);
                    if (t == null) return false;
                    TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 1.5f * pw);
                    t.addEffect(new MobEffectInstance(MobEffects.WITHER, 120, 1), p);
                    CombatUtil.burst(lv, BLOOD,
                            t.position().add(0, 1, 0), 25, 0.3, 0.05);
                    TechniqueEngine.sound(lv, t.position(), SoundEvents.PLAYER_ATTACK_CRIT, 1, 0.6f);
                    return true;
                });

        add(Archetype.WARAXE, "whirlwind", "Whirlwind", "minecraft:wind_charge", 16, r ->
                        "Spin for 2 seconds, hitting everything within 3.5 blocks for "
                                + pct(0.6f * pw(r)) + " every quarter second.",
                (lv, p, def, r, pw) -> {
                    // Speed II for 40 ticks lets the player move while spinning. Eight pulses run
                    // while i < 7, and the sequence ends early if the player dies. i % 3 cycles
                    // the pitch through 0.9, 1.0 and 1.1.
                    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 1));
                    SkillScheduler.repeat(1, 5, i -> {
                        if (!p.isAlive()) return false;
                        CombatUtil.ring(lv,
                                ParticleTypes.SWEEP_ATTACK,
                                p.position().add(0, 0.8, 0), 2.5, 6);
                        TechniqueEngine.sound(lv, p.position(),
                                SoundEvents.PLAYER_ATTACK_SWEEP, 0.6f, 0.9f + (i % 3) * 0.1f);
                        for (LivingEntity e : TechniqueEngine.around(p, p.position(), 3.5)) {
                            e.invulnerableTime = 0;
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 0.6f * pw);
                        }
                        return i < 7;
                    });
                    return true;
                });

        add(Archetype.WARAXE, "decapitate", "Decapitate", "minecraft:skeleton_skull", 26, r ->
                        "A executioner's swing: non-boss enemies below 30% health die instantly; "
                                + "anything else takes " + pct(4.0f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Decapitate uses the same execute pattern as Assassinate with a 30%
                    // threshold. For example, a non-boss at 15 of 50 health is hit for 115.
                    // Anything else, bosses included, takes 4.0 * pw times the melee base.
                    LivingEntity t = TechniqueEngine.target(p, 4.5);
                    if (t == null) return false;
                    if (!CombatUtil.isBossType(t)
                            && t.getHealth() <= t.getMaxHealth() * 0.3f) {
                        TechniqueEngine.hit(p, t, t.getHealth() + 100);
                    } else {
                        TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 4.0f * pw);
                    }
                    CombatUtil.burst(lv, BLOOD,
                            t.position().add(0, 1.5, 0), 40, 0.4, 0.08);
                    TechniqueEngine.sound(lv, t.position(),
                            SoundEvents.WITHER_SKELETON_HURT, 1, 0.6f);
                    return true;
                });

        // ================================================================
        // WARHAMMER
        // ================================================================
        add(Archetype.WARHAMMER, "smash", "Smash", "minecraft:anvil", 4, r ->
                        "Smash your target for " + pct(2.2f * pw(r)) + ", stunning it for 1 second.",
                (lv, p, def, r, pw) -> {
                    // Smash requires a target within 4.5. Slowness X (amplifier 9) for 20 ticks is
                    // the one-second stun, and it is applied to bosses as well.
                    LivingEntity t = TechniqueEngine.target(p, 4.5);
                    if (t == null) return false;
                    TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 2.2f * pw);
                    t.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 9), p);
                    CombatUtil.burst(lv,
                            ParticleTypes.EXPLOSION,
                            t.position().add(0, 1, 0), 1, 0, 0);
                    TechniqueEngine.sound(lv, t.position(), SoundEvents.ANVIL_LAND, 0.8f, 0.8f);
                    return true;
                });

        add(Archetype.WARHAMMER, "shockwave", "Shockwave", "minecraft:bell", 7, r ->
                        "Pound the ground: " + pct(1.5f * pw(r)) + " to enemies within 5 blocks, hurling them away.",
                (lv, p, def, r, pw) -> {
                    // The cloud ring of radius 4 is visual. The damage and knockback radius is 5,
                    // and pushAway is skipped for boss types.
                    CombatUtil.ring(lv,
                            ParticleTypes.CLOUD, p.position(), 4, 30);
                    for (LivingEntity e : TechniqueEngine.around(p, p.position(), 5)) {
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.5f * pw);
                        if (!CombatUtil.isBossType(e))
                            CombatUtil.pushAway(p, e, 1.4, 0.4);
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ANVIL_LAND, 1, 0.5f);
                    return true;
                });

        add(Archetype.WARHAMMER, "fissure", "Fissure", "minecraft:cracked_deepslate_bricks", 10, r ->
                        "Split the ground in a 10-block line: " + pct(2.0f * pw(r)) + " and launches enemies upward.",
                (lv, p, def, r, pw) -> {
                    // line covers 10 blocks with 1.6 as its width-like argument and draws DIRT.
                    // Every entity it returns is hit, and non-bosses get 0.7 upward velocity
                    // marked for client sync.
                    for (LivingEntity e : TechniqueEngine.line(p, 10, 1.6, DIRT)) {
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 2.0f * pw);
                        if (!CombatUtil.isBossType(e)) {
                            e.push(0, 0.7, 0);
                            e.hurtMarked = true;
                        }
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.GENERIC_EXPLODE.value(), 0.8f, 0.6f);
                    return true;
                });

        add(Archetype.WARHAMMER, "thunderclap", "Thunderclap", "minecraft:lightning_rod", 12, r ->
                        "Call lightning down on up to 4 enemies within 8 blocks for "
                                + pct(1.8f * pw(r)) + " each.",
                (lv, p, def, r, pw) -> {
                    // At most four nearest enemies within 8 are struck, and none found fails the
                    // cast. Damage goes through magic rather than hit, and no sound is played
                    // here.
                    List<LivingEntity> ts = TechniqueEngine.nearestEnemies(p, p.position(), 8, 4);
                    if (ts.isEmpty()) return false;
                    for (LivingEntity e : ts) {
                        CombatUtil.lightningVisual(lv, e.position());
                        TechniqueEngine.magic(p, e, TechniqueEngine.melee(p) * 1.8f * pw);
                    }
                    return true;
                });

        add(Archetype.WARHAMMER, "fortress", "Fortress", "minecraft:obsidian", 22, r ->
                        "Become an unmovable fortress for " + (5 + r)
                                + " seconds: Resistance III, immune to knockback, and nearby mobs "
                                + "attack you instead of your allies.",
                (lv, p, def, r, pw) -> {
                    // Lasts (5 + r) * 20 ticks, giving Resistance III and Slowness I.
                    int t = (5 + r) * 20;
                    p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, t, 2));
                    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, t, 0));
                    // Every Mob implementing Enemy inside the player's bounding box inflated by 12
                    // in each direction is made to target the player. This happens once, at cast
                    // time, so mobs arriving later are unaffected.
                    for (Mob m : lv.getEntitiesOfClass(
                            Mob.class, p.getBoundingBox().inflate(12),
                            m -> m instanceof Enemy))
                        m.setTarget(p);
                    CombatUtil.ring(lv,
                            ParticleTypes.ENCHANTED_HIT, p.position(), 2, 24);
                    TechniqueEngine.sound(lv, p.position(),
                            SoundEvents.IRON_GOLEM_REPAIR, 1, 0.7f);
                    return true;
                });

        add(Archetype.WARHAMMER, "meteor_hammer", "Meteor Hammer", "minecraft:mace", 32, r ->
                        "Launch yourself skyward and crash down like a meteor: "
                                + pct(6.0f * pw(r)) + " to everything within 10 blocks.",
                (lv, p, def, r, pw) -> {
                    // Vertical speed is set to 1.6 while horizontal momentum is kept. hurtMarked
                    // sends the change to the client. After 14 ticks the velocity is forced
                    // straight down at -3.0, removing any horizontal drift.
                    p.setDeltaMovement(p.getDeltaMovement().x, 1.6, p.getDeltaMovement().z);
                    p.hurtMarked = true;
                    SkillScheduler.later(14, () -> {
                        p.setDeltaMovement(0, -3.0, 0);
                        p.hurtMarked = true;
                    });
                    // The landing poll is given 16 as repeat's first argument, while the downward
                    // push uses later(14). Each poll resets fall distance so the drop causes no
                    // fall damage. The blast fires when the player is on the ground, or once i
                    // exceeds 60 if they never land.
                    SkillScheduler.repeat(16, 1, i -> {
                        if (!p.isAlive()) return false;
                        if (p.onGround() || i > 60) {
                            Vec3 c = p.position();
                            p.resetFallDistance();
                            CombatUtil.burst(lv,
                                    ParticleTypes.EXPLOSION_EMITTER, c, 2, 1, 0);
                            // Rings at 2, 4, 6, 8 and 10 blocks use 16, 32, 48, 64 and 80 flame
                            // particles. The damage radius of 10 matches the outermost ring.
                            for (int k = 2; k <= 10; k += 2)
                                CombatUtil.ring(lv,
                                        ParticleTypes.FLAME, c, k, k * 8);
                            TechniqueEngine.sound(lv, c, SoundEvents.GENERIC_EXPLODE.value(), 2, 0.5f);
                            for (LivingEntity e : TechniqueEngine.around(p, c, 10)) {
                                TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 6.0f * pw);
                                if (!CombatUtil.isBossType(e))
                                    CombatUtil.pushAway(p, e, 1.2, 0.6);
                            }
                            // Returning false after the blast ends polling, so the impact happens
                            // once. A player death ends it earlier without any blast.
                            return false;
                        }
                        p.resetFallDistance();
                        return true;
                    });
                    return true;
                });

        // ================================================================
        // SPEAR
        // ================================================================
        add(Archetype.SPEAR, "piercing_thrust", "Piercing Thrust", "minecraft:stick", 3, r ->
                        "Thrust through everything in a 5-block line for "
                                + pct(1.6f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Piercing Thrust always succeeds. Every entity the 5-block line returns, with
                    // 1.1 as its width-like argument, takes 1.6 * pw times the melee base, so it
                    // has no cap on targets.
                    for (LivingEntity e : TechniqueEngine.line(p, 5.0, 1.1,
                            ParticleTypes.CRIT))
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.6f * pw);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.TRIDENT_HIT, 1, 1.3f);
                    return true;
                });

        add(Archetype.SPEAR, "spear_throw", "Spear Throw", "minecraft:trident", 7, r ->
                        "Hurl a spectral spear for " + pct(3.0f * pw(r))
                                + " that pins the target in place for 2 seconds.",
                (lv, p, def, r, pw) -> {
                    // The bolt carries the full 3.0 * pw damage at speed-like value 2.6. On an
                    // entity impact, Slowness X for 40 ticks pins it for 2 seconds. A miss with a
                    // null entity does nothing extra.
                    TechniqueEngine.bolt(p, def, TechniqueEngine.melee(p) * 3.0f * pw, 0, 2.6f)
                            .withImpact((pos, e) -> {
                                if (e != null)
                                    e.addEffect(new MobEffectInstance(
                                            MobEffects.MOVEMENT_SLOWDOWN, 40, 9), p);
                            });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.TRIDENT_THROW.value(), 1, 1.0f);
                    return true;
                });

        add(Archetype.SPEAR, "sweep", "Sweep", "minecraft:iron_hoe", 8, r ->
                        "Sweep your spear around you: " + pct(1.5f * pw(r))
                                + " to enemies within 4.5 blocks, knocking them back.",
                (lv, p, def, r, pw) -> {
                    // The ring of radius 3.5 is visual, while hits reach 4.5. Knockback of 1.0 and
                    // 0.3 is skipped for boss types.
                    CombatUtil.ring(lv,
                            ParticleTypes.SWEEP_ATTACK,
                            p.position().add(0, 0.8, 0), 3.5, 12);
                    for (LivingEntity e : TechniqueEngine.around(p, p.position(), 4.5)) {
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.5f * pw);
                        if (!CombatUtil.isBossType(e))
                            CombatUtil.pushAway(p, e, 1.0, 0.3);
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 0.8f);
                    return true;
                });

        add(Archetype.SPEAR, "impale", "Impale", "minecraft:pointed_dripstone", 11, r ->
                        "Impale your target for " + pct(2.5f * pw(r)) + " and root it for 3 seconds.",
                (lv, p, def, r, pw) -> {
                    // Impale reaches 6 blocks, further than the other single-target spear and
                    // sword moves. Slowness X for 60 ticks is the 3-second root.
                    LivingEntity t = TechniqueEngine.target(p, 6);
                    if (t == null) return false;
                    TechniqueEngine.hit(p, t, TechniqueEngine.melee(p) * 2.5f * pw);
                    t.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 9), p);
                    CombatUtil.burst(lv, BLOOD,
                            t.position().add(0, 1, 0), 20, 0.3, 0.05);
                    TechniqueEngine.sound(lv, t.position(), SoundEvents.TRIDENT_HIT, 1.2f, 0.7f);
                    return true;
                });

        add(Archetype.SPEAR, "dragoon_dive", "Dragoon Dive", "minecraft:dragon_head", 16, r ->
                        "Leap high and dive onto your enemies: "
                                + pct(3.5f * pw(r)) + " within 4 blocks of where you land.",
                (lv, p, def, r, pw) -> {
                    // Leaps with 1.3 and 1.1, higher in the first value than Leap Slam's 0.9. The
                    // landing callback damages everything within 4 of at. Unlike Leap Slam, nobody
                    // is lifted.
                    TechniqueEngine.leap(p, 1.3, 1.1, at -> {
                        CombatUtil.burst(lv,
                                ParticleTypes.EXPLOSION, at, 3, 1, 0);
                        TechniqueEngine.sound(lv, at, SoundEvents.TRIDENT_THUNDER.value(), 0.8f, 1.2f);
                        for (LivingEntity e : TechniqueEngine.around(p, at, 4.0))
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 3.5f * pw);
                    });
                    return true;
                });

        add(Archetype.SPEAR, "lance_of_heaven", "Lance of Heaven", "minecraft:beacon", 30, r ->
                        "Five lances of light strike in a line ahead of you, each dealing "
                                + pct(2.5f * pw(r)) + " within 2.5 blocks.",
                (lv, p, def, r, pw) -> {
                    // dir and start are fixed at cast time with pitch 0, so the lances march along
                    // the ground-level facing even if the player turns or moves.
                    Vec3 dir = Vec3.directionFromRotation(0, p.getYRot());
                    Vec3 start = p.position();
                    SkillScheduler.repeat(1, 4, i -> {
                        // Offsets 3 + i * 2.5 give 3, 5.5, 8, 10.5 and 13 blocks for i = 0 to 4.
                        // The callback returns false once i reaches 4, so there are five lances.
                        Vec3 at = start.add(dir.scale(3 + i * 2.5));
                        CombatUtil.line(lv,
                                ParticleTypes.END_ROD, at.add(0, 12, 0), at, 0.4);
                        CombatUtil.burst(lv,
                                ParticleTypes.FLASH, at.add(0, 0.5, 0), 1, 0, 0);
                        TechniqueEngine.sound(lv, at, SoundEvents.TRIDENT_THUNDER.value(), 0.8f, 1.4f);
                        // Neighbouring lance centers are 2.5 apart with a 2.5 damage radius, so
                        // the circles overlap. With invulnerableTime cleared, an enemy between two
                        // centers can be struck by both.
                        for (LivingEntity e : TechniqueEngine.around(p, at, 2.5)) {
                            e.invulnerableTime = 0;
                            TechniqueEngine.magic(p, e, TechniqueEngine.melee(p) * 2.5f * pw);
                        }
                        return i < 4;
                    });
                    return true;
                });

        // ================================================================
        // SCYTHE
        // ================================================================
        add(Archetype.SCYTHE, "reap", "Reap", "minecraft:iron_hoe", 4, r ->
                        "A wide reaping arc: " + pct(1.5f * pw(r))
                                + " to enemies in front of you; heal 10% of damage dealt.",
                (lv, p, def, r, pw) -> {
                    // total sums the damage value passed to hit for each target in the cone.
                    // Healing is 10% of it, capped at 8. Three targets at 12 each give 36 and heal
                    // 3.6; ten such targets would give 12, capped to 8. With no targets, the heal
                    // is 0.
                    float total = 0;
                    for (LivingEntity e : TechniqueEngine.cone(p, 5.0, 0.1)) {
                        TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.5f * pw);
                        total += TechniqueEngine.melee(p) * 1.5f * pw;
                    }
                    p.heal(Math.min(8, total * 0.1f));
                    CombatUtil.burst(lv,
                            ParticleTypes.SWEEP_ATTACK,
                            p.position().add(Vec3.directionFromRotation(0, p.getYRot()).scale(2.5)).add(0, 1, 0), 4, 1.0, 0);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 0.6f);
                    return true;
                });

        add(Archetype.SCYTHE, "deaths_grasp", "Death's Grasp", "minecraft:chain", 8, r ->
                        "Drag every enemy within 8 blocks to you and wither them.",
                (lv, p, def, r, pw) -> {
                    // Non-boss enemies within 8 get a horizontal pull of length 1.3 toward the
                    // player, plus a fixed 0.35 lift. Bosses are not moved but still get Wither II
                    // for 80 ticks and the soul line. The technique deals no direct damage.
                    for (LivingEntity e : TechniqueEngine.around(p, p.position(), 8)) {
                        if (!CombatUtil.isBossType(e)) {
                            Vec3 v = p.position().subtract(e.position()).normalize().scale(1.3);
                            e.setDeltaMovement(v.x, 0.35, v.z);
                            e.hurtMarked = true;
                        }
                        e.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 1), p);
                        CombatUtil.line(lv,
                                ParticleTypes.SOUL,
                                e.getEyePosition(), p.getEyePosition(), 0.6);
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.SOUL_ESCAPE.value(), 1.2f, 0.6f);
                    return true;
                });

        add(Archetype.SCYTHE, "scythe_spin", "Scythe Spin", "minecraft:netherite_hoe", 9, r ->
                        "Spin your scythe twice: " + pct(1.2f * pw(r)) + " to enemies within 4.5 blocks each spin.",
                (lv, p, def, r, pw) -> {
                    // Two spins, because the callback returns true only for i = 0. Each spin
                    // clears invulnerableTime and hits everything within 4.5 for 1.2 * pw times
                    // the melee base.
                    SkillScheduler.repeat(1, 6, i -> {
                        CombatUtil.ring(lv,
                                ParticleTypes.SWEEP_ATTACK,
                                p.position().add(0, 0.8, 0), 3.5, 10);
                        for (LivingEntity e : TechniqueEngine.around(p, p.position(), 4.5)) {
                            e.invulnerableTime = 0;
                            TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.2f * pw);
                        }
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1, 0.7f);
                        return i < 1;
                    });
                    return true;
                });

        add(Archetype.SCYTHE, "soul_drain", "Soul Drain", "minecraft:sculk_catalyst", 15, r ->
                        "For 3 seconds, drain the life of all enemies within 6 blocks ("
                                + pct(0.5f * pw(r)) + " every half second), healing for half of it.",
                (lv, p, def, r, pw) -> {
                    // Six pulses run while i < 5, stopping if the player dies. Each damages every
                    // enemy within 6 through magic for 0.5 * pw times the melee base.
                    SkillScheduler.repeat(1, 10, i -> {
                        if (!p.isAlive()) return false;
                        float healed = 0;
                        for (LivingEntity e : TechniqueEngine.around(p, p.position(), 6)) {
                            TechniqueEngine.magic(p, e, TechniqueEngine.melee(p) * 0.5f * pw);
                            // healed adds 0.25, half of the drain multiplier, per target. It is
                            // capped at 6 per pulse, so with base 10 and four targets the pulse
                            // heals min(6, 10) = 6.
                            healed += TechniqueEngine.melee(p) * 0.25f * pw;
                            CombatUtil.line(lv,
                                    ParticleTypes.SCULK_SOUL,
                                    e.getEyePosition(), p.getEyePosition(), 0.8);
                        }
                        p.heal(Math.min(6, healed));
                        return i < 5;
                    });
                    // The shriek sound sits outside the scheduled callback, so it plays once at
                    // cast time rather than on each pulse.
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.SCULK_SHRIEKER_SHRIEK, 0.6f, 1.4f);
                    return true;
                });

        add(Archetype.SCYTHE, "grim_rush", "Grim Rush", "minecraft:soul_lantern", 14, r ->
                        "Rush 8 blocks forward, reaping every enemy you pass for "
                                + pct(2.5f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // Grim Rush has the longest dash of the three rush moves (2.2), passes 10 to
                    // dashHits, and uses soul particles. Damage is fixed at cast time.
                    TechniqueEngine.dash(p, 2.2, 0.1);
                    TechniqueEngine.dashHits(p, 10, TechniqueEngine.melee(p) * 2.5f * pw,
                            ParticleTypes.SOUL);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.WITHER_SHOOT, 0.6f, 1.4f);
                    return true;
                });

        add(Archetype.SCYTHE, "harvest_moon", "Harvest Moon", "minecraft:wither_skeleton_skull", 30, r ->
                        "Four expanding rings of spectral scythes (3 to 9 blocks) each deal "
                                + pct(1.8f * pw(r)) + ". Non-boss enemies below 15% health are reaped instantly.",
                (lv, p, def, r, pw) -> {
                    // c is fixed at the cast position. Radii 3 + i * 2 give 3, 5, 7 and 9 for i =
                    // 0 to 3, with 30 to 90 soul-flame particles. Each ring covers its whole disc,
                    // so an enemy near the center can be hit four times.
                    Vec3 c = p.position();
                    SkillScheduler.repeat(1, 6, i -> {
                        double rad = 3 + i * 2;
                        CombatUtil.ring(lv,
                                ParticleTypes.SOUL_FIRE_FLAME,
                                c.add(0, 0.6, 0), rad, (int) (rad * 10));
                        TechniqueEngine.sound(lv, c, SoundEvents.PLAYER_ATTACK_SWEEP, 1, 0.5f + i * 0.1f);
                        for (LivingEntity e : TechniqueEngine.around(p, c, rad)) {
                            e.invulnerableTime = 0;
                            // The execute check is made again on every ring. A non-boss pushed
                            // below 15% by an earlier ring, for example 2 of 20 health, is
                            // finished with its health plus 100 on the next ring.
                            if (!CombatUtil.isBossType(e)
                                    && e.getHealth() <= e.getMaxHealth() * 0.15f) {
                                TechniqueEngine.hit(p, e, e.getHealth() + 100);
                            } else {
                                TechniqueEngine.hit(p, e, TechniqueEngine.melee(p) * 1.8f * pw);
                            }
                        }
                        return i < 3;
                    });
                    return true;
                });

        // ================================================================
        // BOW
        // ================================================================
        add(Archetype.BOW, "double_shot", "Double Shot", "minecraft:arrow", 3, r ->
                        "Instantly loose two arrows, each at " + pct(1.0f * pw(r)) + " power.",
                (lv, p, def, r, pw) -> {
                    // Two arrows with angle offsets of -3 and +3 degrees. arrow receives 2.0 * pw,
                    // while the description shows 1.0 * pw as a percentage, so pw 1 reads "100%"
                    // while 2.0 is passed.
                    TechniqueEngine.arrow(p, 2.0f * pw, -3.0f, 3.0f);
                    TechniqueEngine.arrow(p, 2.0f * pw, 3.0f, 3.0f);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ARROW_SHOOT, 1, 1.2f);
                    return true;
                });

        add(Archetype.BOW, "split_arrow", "Split Arrow", "minecraft:spectral_arrow", 6, r ->
                        "Fire a fan of 5 arrows at " + pct(0.9f * pw(r)) + " power.",
                (lv, p, def, r, pw) -> {
                    // i from -2 to 2 spreads five arrows at -14, -7, 0, 7 and 14 degrees. Each is
                    // given 1.8 * pw, shown as 0.9 * pw in the description.
                    for (int i = -2; i <= 2; i++)
                        TechniqueEngine.arrow(p, 1.8f * pw, i * 7.0f, 3.0f);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ARROW_SHOOT, 1, 0.9f);
                    return true;
                });

        add(Archetype.BOW, "explosive_arrow", "Explosive Arrow", "minecraft:tnt", 9, r ->
                        "Fire a charged shot that explodes on impact for "
                                + pct(1.8f * pw(r)) + " of a full shot within 3.5 blocks.",
                (lv, p, def, r, pw) -> {
                    // dmg is shot(def) * 1.8 * pw. The bolt itself carries half of it, and the
                    // impact deals the full dmg through magic to everything within 3.5 of pos.
                    // With shot 10 and pw 1, that is 9 on the bolt and 18 in the blast, with the
                    // struck entity eligible for both because invulnerableTime is cleared.
                    float dmg = TechniqueEngine.shot(def) * 1.8f * pw;
                    TechniqueEngine.bolt(p, def, dmg * 0.5f, 0, 2.6f).withImpact((pos, e) -> {
                        CombatUtil.burst(lv,
                                ParticleTypes.EXPLOSION, pos, 2, 0.5, 0);
                        TechniqueEngine.sound(lv, pos, SoundEvents.DRAGON_FIREBALL_EXPLODE, 1, 1.2f);
                        for (LivingEntity x : TechniqueEngine.around(p, pos, 3.5)) {
                            x.invulnerableTime = 0;
                            TechniqueEngine.magic(p, x, dmg);
                        }
                    });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.CROSSBOW_SHOOT, 1, 0.8f);
                    return true;
                });

        add(Archetype.BOW, "rain_of_arrows", "Rain of Arrows", "minecraft:dispenser", 14, r ->
                        "Arrows rain down on the target area (radius 4) for 2 seconds: "
                                + (16 + r * 4) + " arrows.",
                (lv, p, def, r, pw) -> {
                    // The arrow count is 16 + r * 4, which is 28 at rank 3, aimed at point(p, 30)
                    // with radius 4. The 40 passed matches the description's 2 seconds, and each
                    // arrow gets 2.0 * pw.
                    TechniqueEngine.arrowRain(p, TechniqueEngine.point(p, 30), 4.0, 16 + r * 4, 40, 2.0f * pw);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ARROW_SHOOT, 1, 0.6f);
                    return true;
                });

        add(Archetype.BOW, "barrage", "Barrage", "minecraft:crossbow", 15, r ->
                        "Loose 10 arrows in rapid succession over 1 second, each at "
                                + pct(0.8f * pw(r)) + " power.",
                (lv, p, def, r, pw) -> {
                    // Ten arrows run while i < 9, stopping if the player dies. Each gets a random
                    // angle offset in -1.5..1.5 degrees, and the pitch rises 0.04 per arrow.
                    SkillScheduler.repeat(1, 2, i -> {
                        if (!p.isAlive()) return false;
                        TechniqueEngine.arrow(p, 1.6f * pw,
                                (p.getRandom().nextFloat() - 0.5f) * 3.0f, 3.2f);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.ARROW_SHOOT, 0.7f, 1.2f + i * 0.04f);
                        return i < 9;
                    });
                    return true;
                });

        add(Archetype.BOW, "sky_splitter", "Sky Splitter", "minecraft:lightning_rod", 30, r ->
                        "A shot that splits the sky: it explodes for " + pct(2.5f * pw(r))
                                + " on impact and calls down 24 arrows around the target.",
                (lv, p, def, r, pw) -> {
                    // The bolt carries 40% of dmg. On impact, everything within 4 takes the full
                    // dmg through magic, then arrowRain drops 24 arrows within 5 of pos, using 30
                    // and 2.0 * pw. The whole follow-up depends on the bolt's impact.
                    float dmg = TechniqueEngine.shot(def) * 2.5f * pw;
                    TechniqueEngine.bolt(p, def, dmg * 0.4f, 0, 3.0f).withImpact((pos, e) -> {
                        CombatUtil.burst(lv,
                                ParticleTypes.EXPLOSION_EMITTER, pos, 1, 0, 0);
                        TechniqueEngine.sound(lv, pos, SoundEvents.TRIDENT_THUNDER.value(), 1.2f, 1.0f);
                        for (LivingEntity x : TechniqueEngine.around(p, pos, 4)) {
                            x.invulnerableTime = 0;
                            TechniqueEngine.magic(p, x, dmg);
                        }
                        TechniqueEngine.arrowRain(p, pos, 5, 24, 30, 2.0f * pw);
                    });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.CROSSBOW_SHOOT, 1.2f, 0.6f);
                    return true;
                });

        // ================================================================
        // LONGBOW
        // ================================================================
        add(Archetype.LONGBOW, "power_shot", "Power Shot", "minecraft:string", 4, r ->
                        "A heavy arrow fired at 150% speed with "
                                + pct(2.0f * pw(r)) + " power.",
                (lv, p, def, r, pw) -> {
                    // Speed-like value 4.5 against the bow's 3.0 is the description's 150%. The
                    // 4.0 * pw power is displayed as 2.0 * pw.
                    TechniqueEngine.arrow(p, 4.0f * pw, 0, 4.5f);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ARROW_SHOOT, 1.2f, 0.6f);
                    return true;
                });

        add(Archetype.LONGBOW, "piercing_shot", "Piercing Shot", "minecraft:spectral_arrow", 7, r ->
                        "An arrow that tears through every enemy in a 24-block line for "
                                + pct(1.6f * pw(r)) + " of a full shot.",
                (lv, p, def, r, pw) -> {
                    // beam traces 24 blocks with crit particles and returns every entity along it.
                    // Each takes shot(def) * 1.6 * pw through magic, with no limit on targets.
                    for (LivingEntity e : TechniqueEngine.beam(p, 24, ParticleTypes.CRIT))
                        TechniqueEngine.magic(p, e, TechniqueEngine.shot(def) * 1.6f * pw);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ARROW_SHOOT, 1.2f, 1.5f);
                    return true;
                });

        add(Archetype.LONGBOW, "snipe", "Snipe", "minecraft:spyglass", 12, r ->
                        "Steady your aim for 1 second, then fire a perfect shot 48 blocks for "
                                + pct(4.0f * pw(r)) + " of a full shot.",
                (lv, p, def, r, pw) -> {
                    // Slowness IV for 20 ticks while aiming. The later beam reads the player's
                    // position and facing when it fires, 20 ticks later, so the aim can still be
                    // adjusted during the wait.
                    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 3));
                    TechniqueEngine.sound(lv, p.position(),
                            SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), 1, 0.6f);
                    SkillScheduler.later(20, () -> {
                        for (LivingEntity e : TechniqueEngine.beam(p, 48,
                                ParticleTypes.END_ROD))
                            TechniqueEngine.magic(p, e, TechniqueEngine.shot(def) * 4.0f * pw);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.CROSSBOW_SHOOT, 1.5f, 0.5f);
                    });
                    return true;
                });

        add(Archetype.LONGBOW, "pinning_volley", "Pinning Volley", "minecraft:cobweb", 12, r ->
                        "Three shots for " + pct(1.2f * pw(r))
                                + " each that root what they hit for 2 seconds.",
                (lv, p, def, r, pw) -> {
                    // Three bolts at -6, 0 and 6 degrees, each with its own impact callback. Any
                    // entity struck is rooted with Slowness X for 40 ticks, and a bolt hitting
                    // nothing applies no effect.
                    for (int i = -1; i <= 1; i++)
                        TechniqueEngine.bolt(p, def, TechniqueEngine.shot(def) * 1.2f * pw,
                                i * 6.0f, 2.8f).withImpact((pos, e) -> {
                            if (e != null)
                                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 9), p);
                        });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.ARROW_SHOOT, 1, 0.9f);
                    return true;
                });

        add(Archetype.LONGBOW, "ballista_bolt", "Ballista Bolt", "minecraft:crossbow", 18, r ->
                        "A massive bolt that explodes for " + pct(5.0f * pw(r))
                                + " of a full shot within 4 blocks, hurling enemies away.",
                (lv, p, def, r, pw) -> {
                    // dmg is shot(def) * 5.0 * pw. The bolt carries 30% and the blast the full
                    // amount within 4. With shot 10 and pw 1, that is 15 on the bolt and 50 in the
                    // blast. Non-bosses in the blast are pushed with 1.4 and 0.5.
                    float dmg = TechniqueEngine.shot(def) * 5.0f * pw;
                    TechniqueEngine.bolt(p, def, dmg * 0.3f, 0, 3.2f).withImpact((pos, e) -> {
                        CombatUtil.burst(lv,
                                ParticleTypes.EXPLOSION_EMITTER, pos, 1, 0, 0);
                        TechniqueEngine.sound(lv, pos, SoundEvents.GENERIC_EXPLODE.value(), 1.4f, 0.8f);
                        for (LivingEntity x : TechniqueEngine.around(p, pos, 4)) {
                            x.invulnerableTime = 0;
                            TechniqueEngine.magic(p, x, dmg);
                            if (!CombatUtil.isBossType(x))
                                CombatUtil.pushAway(p, x, 1.4, 0.5);
                        }
                    });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.CROSSBOW_SHOOT, 1.4f, 0.5f);
                    return true;
                });

        add(Archetype.LONGBOW, "starfall_volley", "Starfall Volley", "minecraft:nether_star", 32, r ->
                        "Fire into the heavens: 8 falling stars crash around your target over 2 seconds, "
                                + "each dealing " + pct(2.0f * pw(r)) + " of a full shot.",
                (lv, p, def, r, pw) -> {
                    // c is fixed from point(p, 40). Each star lands at a uniform offset within a
                    // 10 by 10 square, plus or minus 5 on each axis, around c. The last meteor
                    // argument staggers them at 10, 15, … 45 for i = 0 to 7.
                    Vec3 c = TechniqueEngine.point(p, 40);
                    for (int i = 0; i < 8; i++) {
                        Vec3 at = c.add((p.getRandom().nextDouble() - 0.5) * 10, 0,
                                (p.getRandom().nextDouble() - 0.5) * 10);
                        TechniqueEngine.meteor(p, at, 3.0,
                                TechniqueEngine.shot(def) * 2.0f * pw, 10 + i * 5);
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.FIREWORK_ROCKET_LAUNCH, 1.5f, 0.6f);
                    return true;
                });

        // ================================================================
        // STAFF
        // ================================================================
        add(Archetype.STAFF, "arcane_burst", "Arcane Burst", "minecraft:amethyst_shard", 3, r ->
                        "Fire 3 bolts in quick succession, each dealing "
                                + pct(1.0f * pw(r)) + " bolt damage.",
                (lv, p, def, r, pw) -> {
                    // Three bolts run while i < 2, each carrying def.boltDamage() * pw. The bolt
                    // damage comes from def, not from melee(p) as in the melee archetypes.
                    SkillScheduler.repeat(1, 4, i -> {
                        TechniqueEngine.bolt(p, def, def.boltDamage() * pw, 0, 2.2f);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.EVOKER_CAST_SPELL, 0.6f, 1.5f);
                        return i < 2;
                    });
                    return true;
                });

        add(Archetype.STAFF, "fireball", "Fireball", "minecraft:fire_charge", 6, r ->
                        "Hurl a fireball that explodes for " + pct(2.0f * pw(r))
                                + " bolt damage within 3 blocks and sets enemies ablaze.",
                (lv, p, def, r, pw) -> {
                    // The bolt carries half of dmg, while everything within 3 of the impact takes
                    // the full dmg through magic. Targets that are not fireImmune are set alight
                    // for 5 seconds. The explosion visuals play even when the bolt hits no entity.
                    float dmg = def.boltDamage() * 2.0f * pw;
                    TechniqueEngine.bolt(p, def, dmg * 0.5f, 0, 1.6f).withImpact((pos, e) -> {
                        CombatUtil.burst(lv,
                                ParticleTypes.FLAME, pos, 30, 1.2, 0.08);
                        CombatUtil.burst(lv,
                                ParticleTypes.EXPLOSION, pos, 1, 0, 0);
                        TechniqueEngine.sound(lv, pos, SoundEvents.BLAZE_SHOOT, 1, 0.6f);
                        for (LivingEntity x : TechniqueEngine.around(p, pos, 3)) {
                            x.invulnerableTime = 0;
                            TechniqueEngine.magic(p, x, dmg);
                            if (!x.fireImmune()) x.igniteForSeconds(5);
                        }
                    });
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.FIRECHARGE_USE, 1, 1.0f);
                    return true;
                });

        add(Archetype.STAFF, "frost_nova", "Frost Nova", "minecraft:blue_ice", 10, r ->
                        "Freeze enemies within 6 blocks solid for 3 seconds, dealing "
                                + pct(1.5f * pw(r)) + " bolt damage.",
                (lv, p, def, r, pw) -> {
                    // Rings at 2, 4 and 6 blocks with 16, 32 and 48 snowflakes. Damage, Slowness X
                    // for 60 ticks and freezing reach everything within 6.
                    for (int k = 2; k <= 6; k += 2)
                        CombatUtil.ring(lv,
                                ParticleTypes.SNOWFLAKE, p.position(), k, k * 8);
                    for (LivingEntity e : TechniqueEngine.around(p, p.position(), 6)) {
                        TechniqueEngine.magic(p, e, def.boltDamage() * 1.5f * pw);
                        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 9), p);
                        // Math.max keeps an existing longer freeze instead of shortening it. An
                        // entity already frozen for 300 ticks stays at 300, while one at 0 goes to
                        // 200.
                        e.setTicksFrozen(Math.max(e.getTicksFrozen(), 200));
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.GLASS_BREAK, 1.2f, 0.5f);
                    return true;
                });

        add(Archetype.STAFF, "chain_lightning", "Chain Lightning", "minecraft:lightning_rod", 11, r ->
                        "Lightning leaps between up to " + (4 + r) + " enemies, dealing "
                                + pct(1.8f * pw(r)) + " bolt damage to each.",
                (lv, p, def, r, pw) -> {
                    // The first target is whatever CombatUtil.look finds within 24 along the view.
                    // Failing that, it is the single nearest enemy within 12. With neither, the
                    // cast returns false.
                    LivingEntity first = CombatUtil.look(p, 24).entity();
                    if (first == null) {
                        List<LivingEntity> n = TechniqueEngine.nearestEnemies(p, p.position(), 12, 1);
                        if (n.isEmpty()) return false;
                        first = n.get(0);
                    }
                    Set<LivingEntity> hitSet = new HashSet<>();
                    LivingEntity cur = first;
                    Vec3 from = p.getEyePosition();
                    // Up to 4 + r jumps, for example 7 at rank 3. Each jump marks cur in hitSet,
                    // draws the spark line from the previous point and deals magic damage, then
                    // searches around cur for the next target.
                    for (int i = 0; i < 4 + r && cur != null; i++) {
                        hitSet.add(cur);
                        CombatUtil.line(lv,
                                ParticleTypes.ELECTRIC_SPARK,
                                from, cur.getEyePosition(), 0.35);
                        TechniqueEngine.magic(p, cur, def.boltDamage() * 1.8f * pw);
                        from = cur.getEyePosition();
                        LivingEntity next = null;
                        // best starts at 49, which is 7 squared, so a candidate must be strictly
                        // closer than 7. The closest entity not already in hitSet wins. If none is
                        // found, next stays null and the loop ends before 4 + r jumps.
                        double best = 49;
                        for (LivingEntity e : TechniqueEngine.around(p, cur.position(), 7))
                            if (!hitSet.contains(e) && e.distanceToSqr(cur) < best) {
                                best = e.distanceToSqr(cur);
                                next = e;
                            }
                        cur = next;
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.LIGHTNING_BOLT_IMPACT, 1, 1.4f);
                    return true;
                });

        add(Archetype.STAFF, "meteor", "Meteor", "minecraft:magma_block", 16, r ->
                        "Call a meteor down where you look: after 1 second it crashes for "
                                + pct(6.0f * pw(r)) + " bolt damage within 5 blocks.",
                (lv, p, def, r, pw) -> {
                    // meteor is given point(p, 32), radius 5, the damage and 20. The 20 matches
                    // the description's one-second delay before impact.
                    TechniqueEngine.meteor(p, TechniqueEngine.point(p, 32), 5.0,
                            def.boltDamage() * 6.0f * pw, 20);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.EVOKER_PREPARE_SUMMON, 1, 0.6f);
                    return true;
                });

        add(Archetype.STAFF, "arcane_cataclysm", "Arcane Cataclysm", "minecraft:end_crystal", 40, r ->
                        "Tear open the sky: 12 meteors rain within 8 blocks of your target over 3 seconds, "
                                + "each dealing " + pct(3.0f * pw(r)) + " bolt damage.",
                (lv, p, def, r, pw) -> {
                    // c is fixed from point(p, 32). The 12 impacts land uniformly within a 16 by
                    // 16 square around it and are staggered at 15, 20, … 70.
                    Vec3 c = TechniqueEngine.point(p, 32);
                    for (int i = 0; i < 12; i++) {
                        Vec3 at = c.add((p.getRandom().nextDouble() - 0.5) * 16, 0,
                                (p.getRandom().nextDouble() - 0.5) * 16);
                        TechniqueEngine.meteor(p, at, 3.5, def.boltDamage() * 3.0f * pw, 15 + i * 5);
                    }
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.END_PORTAL_SPAWN, 0.8f, 0.8f);
                    return true;
                });

        // ================================================================
        // WAND
        // ================================================================
        add(Archetype.WAND, "magic_missile", "Magic Missile", "minecraft:glowstone_dust", 2, r ->
                        "Fire 2 fast missiles, each dealing " + pct(1.2f * pw(r)) + " bolt damage.",
                (lv, p, def, r, pw) -> {
                    // Two missiles at -2 and +2 degrees, each with the full 1.2 * pw times
                    // boltDamage. The pair can both strike one target.
                    TechniqueEngine.bolt(p, def, def.boltDamage() * 1.2f * pw, -2.0f, 2.8f);
                    TechniqueEngine.bolt(p, def, def.boltDamage() * 1.2f * pw, 2.0f, 2.8f);
                    TechniqueEngine.sound(lv, p.position(), SoundEvents.EVOKER_CAST_SPELL, 0.6f, 1.8f);
                    return true;
                });

        add(Archetype.WAND, "hex", "Hex", "minecraft:fermented_spider_eye", 7, r ->
                        "Curse your target and enemies near it for " + (6 + r)
                                + " seconds: Weakness II, Slowness II and Wither.",
                (lv, p, def, r, pw) -> {
                    // c comes from point(p, 24), and everything within 3.5 of it is cursed for (6
                    // + r) * 20 ticks. Rank 2 gives 160 ticks of Weakness II, Slowness II and
                    // Wither I.
                    Vec3 c = TechniqueEngine.point(p, 24);
                    int t = (6 + r) * 20;
                    for (LivingEntity e : TechniqueEngine.around(p, c, 3.5)) {
                        e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, t, 1), p);
                        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, t, 1), p);
                        e.addEffect(new MobEffectInstance(MobEffects.WITHER, t, 0), p);
                    }
                    CombatUtil.burst(lv,
                            ParticleTypes.WITCH, c.add(0, 1, 0), 40, 1.5, 0.05);
                    TechniqueEngine.sound(lv, c, SoundEvents.WITCH_CELEBRATE, 1, 0.8f);
                    return true;
                });

        add(Archetype.WAND, "blink", "Blink", "minecraft:ender_eye", 6, r ->
                        "Teleport up to " + (8 + r) + " blocks in the direction you look.",
                (lv, p, def, r, pw) -> {
                    // A block-collider ray runs from the eyes up to 8 + r blocks along the full
                    // view vector, pitch included, ignoring fluids. When nothing is hit, the
                    // result's location is the ray's end.
                    Vec3 eye = p.getEyePosition();
                    Vec3 dir = p.getViewVector(1.0f);
                    BlockHitResult hitRes = lv.clip(new ClipContext(eye,
                            eye.add(dir.scale(8 + r)), ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, p));
                    // dest steps 0.6 back toward the player from the hit point, then lowers by eye
                    // height, turning an eye-level point into a feet position.
                    Vec3 dest = hitRes.getLocation().subtract(dir.scale(0.6)).subtract(0, p.getEyeHeight(), 0);
                    // Tries dest, then one and two blocks higher, teleporting to the first where
                    // the bounding box fits and resetting fall distance. If none of the three fit,
                    // the cast returns false and the player stays put.
                    for (int up = 0; up <= 2; up++) {
                        Vec3 d2 = dest.add(0, up, 0);
                        if (lv.noCollision(p, p.getBoundingBox().move(d2.subtract(p.position())))) {
                            CombatUtil.burst(lv,
                                    ParticleTypes.REVERSE_PORTAL,
                                    p.position().add(0, 1, 0), 20, 0.3, 0.05);
                            p.teleportTo(d2.x, d2.y, d2.z);
                            p.resetFallDistance();
                            TechniqueEngine.sound(lv, d2, SoundEvents.ENDERMAN_TELEPORT, 1, 1.4f);
                            return true;
                        }
                    }
                    return false;
                });

        add(Archetype.WAND, "orb_barrage", "Orb Barrage", "minecraft:snowball", 12, r ->
                        "Fire 8 orbs over 1.6 seconds, each dealing "
                                + pct(1.0f * pw(r)) + " bolt damage.",
                (lv, p, def, r, pw) -> {
                    // Eight orbs run while i < 7, stopping if the player dies. Each gets a random
                    // angle offset in -4..4 degrees and the full boltDamage * pw.
                    SkillScheduler.repeat(1, 4, i -> {
                        if (!p.isAlive()) return false;
                        TechniqueEngine.bolt(p, def, def.boltDamage() * pw,
                                (p.getRandom().nextFloat() - 0.5f) * 8.0f, 2.4f);
                        TechniqueEngine.sound(lv, p.position(), SoundEvents.EVOKER_CAST_SPELL, 0.5f, 1.6f + i * 0.04f);
                        return i < 7;
                    });
                    return true;
                });

        add(Archetype.WAND, "arcane_prison", "Arcane Prison", "minecraft:iron_bars", 18, r ->
                        "Imprison enemies within 5 blocks of the target point: they float helplessly "
                                + "for " + (2 + r / 2) + " seconds.",
                (lv, p, def, r, pw) -> {
                    // (2 + r / 2) uses integer division. Ranks 0–1 give 2 seconds, 2–3 give 3 and
                    // 4–5 give 4, that is 40, 60 or 80 ticks.
                    Vec3 c = TechniqueEngine.point(p, 24);
                    int t = (2 + r / 2) * 20;
                    for (LivingEntity e : TechniqueEngine.around(p, c, 5)) {
                        // Only non-bosses get Levitation. Slowness V and Weakness III apply to
                        // everything within 5, bosses included.
                        if (!CombatUtil.isBossType(e))
                            e.addEffect(new MobEffectInstance(MobEffects.LEVITATION, t, 0), p);
                        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, t, 4), p);
                        e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, t, 2), p);
                    }
                    CombatUtil.ring(lv,
                            ParticleTypes.ENCHANT, c, 4, 40);
                    CombatUtil.ring(lv,
                            ParticleTypes.WITCH, c.add(0, 2, 0), 3, 30);
                    TechniqueEngine.sound(lv, c, SoundEvents.ILLUSIONER_CAST_SPELL, 1, 1.0f);
                    return true;
                });

        add(Archetype.WAND, "singularity", "Arcane Singularity", "minecraft:ender_eye", 36, r ->
                        "Open a singularity where you look: for 3 seconds it drags enemies within 8 blocks "
                                + "inward (" + pct(0.8f * pw(r)) + " every half second), then detonates for "
                                + pct(4.0f * pw(r)) + ".",
                (lv, p, def, r, pw) -> {
                    // c is the aimed point raised one block. Six pulses run while i < 5. Each
                    // pulse pulls non-boss enemies within 8 toward c at speed 0.5, halving the
                    // vertical part and adding 0.05 lift, and deals 0.8 * pw times boltDamage.
                    Vec3 c = TechniqueEngine.point(p, 24).add(0, 1, 0);
                    SkillScheduler.repeat(1, 10, i -> {
                        // i % 3 cycles the ring radius through 2.5, 1.9 and 1.3, giving a
                        // contracting look.
                        CombatUtil.ring(lv,
                                ParticleTypes.REVERSE_PORTAL,
                                c, 2.5 - (i % 3) * 0.6, 20);
                        CombatUtil.burst(lv,
                                ParticleTypes.PORTAL, c, 30, 0.6, 0.6);
                        for (LivingEntity e : TechniqueEngine.around(p, c, 8)) {
                            if (!CombatUtil.isBossType(e)) {
                                Vec3 v = c.subtract(e.position()).normalize().scale(0.5);
                                e.setDeltaMovement(v.x, v.y * 0.5 + 0.05, v.z);
                                e.hurtMarked = true;
                            }
                            e.invulnerableTime = 0;
                            TechniqueEngine.magic(p, e, def.boltDamage() * 0.8f * pw);
                        }
                        // i == 5 is the step where i < 5 becomes false, so the detonation runs
                        // exactly once, in the same step as the final pull. Its radius is 6,
                        // smaller than the pull radius of 8.
                        if (i == 5) {
                            CombatUtil.burst(lv,
                                    ParticleTypes.EXPLOSION_EMITTER, c, 1, 0, 0);
                            TechniqueEngine.sound(lv, c, SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.8f);
                            for (LivingEntity e : TechniqueEngine.around(p, c, 6)) {
                                e.invulnerableTime = 0;
                                TechniqueEngine.magic(p, e, def.boltDamage() * 4.0f * pw);
                            }
                        }
                        return i < 5;
                    });
                    // This sound is outside the scheduled callback, so it plays at cast time, not
                    // at detonation.
                    TechniqueEngine.sound(lv, c, SoundEvents.END_PORTAL_SPAWN, 0.6f, 1.8f);
                    return true;
                });

        // Catch content authoring slips at startup: each weapon must be fully populated.
        for (Archetype a : Archetype.values())
            if (of(a).size() != UNLOCK.length)
                throw new IllegalStateException(a + " needs " + UNLOCK.length + " techniques");
    }
}
