package com.raltarix.skill;

import com.raltarix.ability.CombatUtil;
import com.raltarix.ability.Perk;
import com.raltarix.weapon.WeaponDef;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Reusable effect primitives that skills are composed of.
 */
public final class SkillEffects {

    private SkillEffects() {}

    // key prefix for per-player working storage in persistent data
    private static final String P = "raltarix_skill_";

    private static CompoundTag data(Player p) {
        return p.getPersistentData();
    }

    private static boolean roll(Player p, float chance) {
        return p.getRandom().nextFloat() < chance;
    }

    // ═══ stat effects ════════════════════════════════════════════════════════════

    /** Bonus damage as a fraction of base damage. */
    public record Damage(float pct) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) { return base * pct; }
    }

    /** Add an attribute modifier while equipped (armor/toughness, movement, max health, …). */
    public record Attr(Holder<Attribute> attribute, double amount,
            AttributeModifier.Operation op) implements SkillEffect {
        public void attributes(AttributeSink sink) { sink.add(attribute, amount, op); }
    }

    /** Reduce all of the player's active-skill cooldowns by a fraction (0.20 = −20%). */
    public record Cooldown(float fraction) implements SkillEffect {
        public float cooldownReduction() { return fraction; }
    }

    /** Speed up mana-skill cast time by a fraction. */
    public record CastSpeed(float fraction) implements SkillEffect {
        public float castSpeed() { return fraction; }
    }

    /** Adapter: reuse an existing Perk's reaction logic (bonus/hit/kill/tick) as a skill effect. */
    public record FromPerk(Perk perk) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) { return perk.bonusDamage(p, t, base); }
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) { perk.onHit(p, t, dmg, d); }
        public void onKill(Player p, LivingEntity v, WeaponDef d) { perk.onKill(p, v, d); }
        public void onTick(Player p) { perk.onHeldTick(p); }
    }

    // ═══ conditions — reusable predicates over (player, target) ══════════════════

    public interface Condition { boolean test(Player player, LivingEntity target); }

    public static final Condition SPRINTING = (p, t) -> p.isSprinting();
    /**
     * A horizontal speed below 0.05 blocks per tick (0.05² = 0.0025) counts as standing still.
     * Vertical motion is ignored.
     */
    public static final Condition STANDING_STILL = (p, t) -> p.getDeltaMovement().horizontalDistanceSqr() < 0.0025;
    public static final Condition FALLING = (p, t) -> p.fallDistance > 1.5f && !p.onGround();
    /** The target is not actively attacking the player (won't see the strike). */
    public static final Condition TARGET_UNAWARE =
            (p, t) -> !(t instanceof Mob m) || m.getTarget() != p;
    /**
     * A tolerance of 0.01 allows for float rounding at full health.
     */
    public static final Condition TARGET_FULL_HEALTH = (p, t) -> t.getHealth() >= t.getMaxHealth() - 0.01f;
    public static final Condition SELF_LOW_HEALTH = (p, t) -> p.getHealth() <= p.getMaxHealth() * 0.30f;
    public static final Condition TARGET_IS_BOSS = (p, t) -> CombatUtil.isBossType(t);

    public static Condition targetHas(Holder<MobEffect> effect) {
        return (p, t) -> t.hasEffect(effect);
    }

    // ═══ conditional bonus damage — +pct when an arbitrary condition holds ═══════

    /** Adds {@code pct} of base damage on any hit made while the condition holds. Combine conditions. */
    public record Conditional(float pct, Condition condition) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            return condition.test(p, t) ? base * pct : 0f;
        }
    }

    // ═══ on-hit effects ══════════════════════════════════════════════════════════

    /** Chance to afflict the target with a mob effect. */
    public record AfflictOnHit(Holder<MobEffect> effect, int ticks, int amplifier, float chance) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            if (roll(p, chance)) t.addEffect(new MobEffectInstance(effect, ticks, amplifier), p);
        }
    }

    /** Give yourself an effect when an enemy dies. */
    public record SelfEffectOnKill(Holder<MobEffect> effect, int ticks, int amplifier) implements SkillEffect {
        public void onKill(Player p, LivingEntity v, WeaponDef d) {
            p.addEffect(new MobEffectInstance(effect, ticks, amplifier));
        }
    }

    /** Heal flat + a percent of your max health on kill (e.g. vampirism). */
    public record HealOnKill(float flat, float pctMax) implements SkillEffect {
        public void onKill(Player p, LivingEntity v, WeaponDef d) {
            p.heal(flat + p.getMaxHealth() * pctMax);
        }
    }

    /** Flat heal on every hit. */
    public record HealOnHit(float amount) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) { p.heal(amount); }
    }

    /** Heal a fraction of the damage dealt (scaled against bosses), capped at 10 per hit. */
    public record Hunger(float fraction, float bossMultiplier) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            float frac = CombatUtil.isBossType(t) ? fraction * bossMultiplier : fraction;
            // For example, 30 damage with fraction 0.2 gives 6. Against a boss with multiplier 0.5
            // the fraction is 0.1, giving 3. The heal never exceeds 10.
            p.heal(Math.min(10f, dmg * frac));
        }
    }

    /** Lifesteal AND bonus damage while low on health (berserker). */
    public record FinalStand(float threshold, float bonus, float lifesteal) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            return p.getHealth() <= p.getMaxHealth() * threshold ? base * bonus : 0f;
        }
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            // The condition is checked at hit time, after the bonus damage already applied, using
            // the same threshold fraction.
            if (p.getHealth() <= p.getMaxHealth() * threshold) p.heal(dmg * lifesteal);
        }
    }

    // ═══ stacking / streak effects ═══════════════════════════════════════════════

    /** Ramping damage on the same target within a window. */
    public record Momentum(String key, float perStack, int maxStacks, int windowTicks) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            CompoundTag tag = data(p);
            // The target UUID may not be stored yet. Then last stays null, equals(null) is false,
            // and no bonus applies.
            UUID last = tag.hasUUID(P + key + "_t") ? tag.getUUID(P + key + "_t") : null;
            boolean same = t.getUUID().equals(last);
            // Momentum reads the stored stack count, not the count after this hit. The first hit
            // on a new target gets no bonus, and the second gets perStack times 1.
            boolean fresh = p.level().getGameTime() - tag.getLong(P + key + "_time") <= windowTicks;
            return (same && fresh) ? base * perStack * tag.getInt(P + key + "_n") : 0f;
        }
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            CompoundTag tag = data(p);
            long now = p.level().getGameTime();
            UUID last = tag.hasUUID(P + key + "_t") ? tag.getUUID(P + key + "_t") : null;
            boolean same = t.getUUID().equals(last);
            boolean fresh = now - tag.getLong(P + key + "_time") <= windowTicks;
            // A different target, or a gap longer than windowTicks, restarts at 1 instead of 0. So
            // the next hit on the same target gets one stack of bonus. With maxStacks 5 the count
            // stops at 5.
            int stacks = (same && fresh) ? Math.min(maxStacks, tag.getInt(P + key + "_n") + 1) : 1;
            tag.putUUID(P + key + "_t", t.getUUID());
            tag.putInt(P + key + "_n", stacks);
            tag.putLong(P + key + "_time", now);
        }
    }

    /** A kill streak with stacking damage + a counter display. */
    public record KillStreak(String key, float perStack, int maxStacks, int windowTicks) implements SkillEffect {
        private int stacks(Player p) {
            CompoundTag tag = data(p);
            // Stacks count as expired once the window since the last kill has passed. The stored
            // count is left in place, and the next kill restarts from 0 + 1.
            return (p.level().getGameTime() - tag.getLong(P + key + "_time") <= windowTicks)
                    ? tag.getInt(P + key + "_n") : 0;
        }
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            return base * perStack * stacks(p);
        }
        public void onKill(Player p, LivingEntity v, WeaponDef d) {
            int n = Math.min(maxStacks, stacks(p) + 1);
            data(p).putInt(P + key + "_n", n);
            data(p).putLong(P + key + "_time", p.level().getGameTime());
            // The first letter of key is capitalized for the action-bar text, so key must not be
            // empty. For example, "rampage" with 3 stacks shows "Rampage x3".
            p.displayClientMessage(Component.literal(key.substring(0, 1).toUpperCase() + key.substring(1) + " x" + n)
                    .withStyle(ChatFormatting.GOLD), true);
        }
    }

    // ═══ every-Nth-hit combos ════════════════════════════════════════════════════

    public interface HitAction { void run(Player p, LivingEntity target, float damage); }

    /** Every Nth hit gets +bonus damage; on that hit, run an extra action. */
    public record NthHit(String key, int n, float bonus, HitAction action) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            // This tests the count before onHit increments it, so the bonus lands on the hit that
            // onHit then resets. With n = 3 the counts go 0, 1, 2: the third hit, seeing 2 >= 2,
            // gets the bonus.
            return data(p).getInt(P + key) >= n - 1 ? base * bonus : 0f;
        }
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            int c = data(p).getInt(P + key) + 1;
            // With n <= 1 every hit triggers and the counter stays at 0. The action may be null,
            // in which case only the damage bonus applies.
            if (c >= n) {
                data(p).putInt(P + key, 0);
                if (action != null) action.run(p, t, dmg);
            } else data(p).putInt(P + key, c);
        }
    }

    /** Mark an enemy: every Nth hit detonates the mark for true damage. */
    public record MarkDetonate(int hits, float multiplier) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            // The mark count lives on the target's persistent data under a fixed key. It is
            // therefore shared by every player hitting that target and by every MarkDetonate
            // instance.
            CompoundTag tag = t.getPersistentData();
            int c = tag.getInt(P + "mark") + 1;
            // A dead target never detonates. Its count is still incremented and it is made to
            // glow, as on any non-triggering hit.
            if (c >= hits && t.isAlive()) {
                tag.putInt(P + "mark", 0);
                if (p.level() instanceof ServerLevel sl) {
                    CombatUtil.burst(sl, ParticleTypes.SOUL_FIRE_FLAME,
                            t.position().add(0, t.getBbHeight() / 2, 0), 25, 0.4, 0.08);
                    sl.playSound(null, t.getX(), t.getY(), t.getZ(), SoundEvents.WITHER_SKELETON_HURT, SoundSource.PLAYERS, 1f, 0.6f);
                }
                // The extra true damage scales with the damage of this hit. For example, 8 damage
                // with multiplier 2.5 gives 20.
                CombatUtil.trueDamage(p, t, dmg * multiplier);
            } else {
                tag.putInt(P + "mark", c);
                t.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0), p);
            }
        }
    }

    /** Ordinary mobs below a health threshold die (huge damage); bosses and players take a big hit. */
    public record Guillotine(float threshold, float bossBonus) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            // The threshold is a fraction of max health. With 0.2 and 50 max health, the effect
            // needs health at or below 10.
            if (t.getHealth() > t.getMaxHealth() * threshold) return 0f;
            return (CombatUtil.isBossType(t) || t instanceof Player)
                    ? base * bossBonus
                    : t.getHealth() + t.getAbsorptionAmount() + 100f;
        }
    }

    // ═══ defense / armor ═════════════════════════════════════════════════════════

    /** Bonus damage scaling with the player's armor points. */
    public record ArmorScaling(float perTwoArmor) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            // The bonus is flat and ignores base damage. For example, 15 armor with perTwoArmor
            // 0.5 gives 15 / 2 × 0.5 = 3.75.
            return (p.getArmorValue() / 2f) * perTwoArmor;
        }
    }

    // ═══ movement / on-hit teleport, displacement, AoE ═══════════════════════════

    /** When off cooldown, a hit deals bonus damage and teleports you behind the target. */
    public record Shadowstep(int cooldownTicks, float bonus) implements SkillEffect {
        /**
         * The stored value is the game time when the skill becomes ready. A missing key reads as
         * 0, so a player who has never used it is ready.
         */
        private boolean ready(Player p) { return p.level().getGameTime() >= data(p).getLong(P + "shadowstep"); }
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            return ready(p) ? base * bonus : 0f;
        }
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            if (!ready(p) || !(p.level() instanceof ServerLevel sl)) return;
            // The destination is 1.5 blocks opposite the target's facing, on the horizontal plane
            // only (pitch 0).
            Vec3 behind = t.position().subtract(Vec3.directionFromRotation(0, t.getYRot()).scale(1.5));
            // If the player's box would collide at the destination, the teleport is skipped. The
            // cooldown is not consumed in that case, although bonusDamage already applied.
            if (!sl.noCollision(p, p.getBoundingBox().move(behind.subtract(p.position())))) return;
            // The cooldown is set before the teleport, so any re-entrant hit in the same tick sees
            // it as not ready.
            data(p).putLong(P + "shadowstep", p.level().getGameTime() + cooldownTicks);
            CombatUtil.burst(sl, ParticleTypes.LARGE_SMOKE, p.position().add(0, 1, 0), 15, 0.3, 0.02);
            p.teleportTo(behind.x, behind.y, behind.z);
            p.lookAt(EntityAnchorArgument.Anchor.EYES, t.getEyePosition());
            sl.playSound(null, behind.x, behind.y, behind.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7f, 1.6f);
        }
    }

    /** Each hit also strikes enemies behind the target. */
    public record PierceBehind(float fraction, float distance) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            // If the player and target share a horizontal position, normalize returns a zero
            // vector. The sphere then centers on the target.
            Vec3 dir = t.position().subtract(p.position()).multiply(1, 0, 1).normalize();
            // The search sphere is centered past the target along the horizontal line from the
            // player. Its radius reaches back to about the target and forward to distance + 1
            // beyond it.
            Vec3 center = t.position().add(dir.scale(distance / 2 + 0.5));
            for (LivingEntity e : CombatUtil.enemiesAround(p, center, distance / 2 + 0.5, t))
                CombatUtil.physical(p, e, dmg * fraction);
        }
    }

    /** Bonus damage while falling + an AoE burst on hit. */
    public record Skyfall(float bonus, float splash) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            return FALLING.test(p, t) ? base * bonus : 0f;
        }
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            if (!FALLING.test(p, t) || !(p.level() instanceof ServerLevel sl)) return;
            CombatUtil.burst(sl, ParticleTypes.EXPLOSION, t.position(), 1, 0, 0);
            for (LivingEntity e : CombatUtil.enemiesAround(p, t.position(), 3, t))
                CombatUtil.physical(p, e, dmg * splash);
        }
    }

    // ═══ on-hit area/affliction ══════════════════════════════════════════════════

    /** Chance to explode the target (AoE burst scaling with weapon power). */
    public record Explode(float chance, float damage, float radius) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            if (!roll(p, chance) || !(p.level() instanceof ServerLevel sl)) return;
            CombatUtil.burst(sl, ParticleTypes.EXPLOSION, t.position().add(0, 0.5, 0), 1, 0, 0);
            sl.playSound(null, t.getX(), t.getY(), t.getZ(), SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.PLAYERS, 0.7f, 1.3f);
            // Passing null as the exclusion means the exploded target itself is also caught in the
            // blast.
            for (LivingEntity e : CombatUtil.enemiesAround(p, t.position(), radius, null))
                CombatUtil.physical(p, e, damage * d.power());
        }
    }

    /** Inflict a random elemental affliction (poison/slow/weakness/wither/burn). */
    public record RandomAffliction(float chance) implements SkillEffect {
        private static final List<Holder<MobEffect>> EFFECTS = List.of(
                MobEffects.POISON, MobEffects.MOVEMENT_SLOWDOWN, MobEffects.WEAKNESS, MobEffects.WITHER);
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            if (!roll(p, chance)) return;
            // A 1-in-5 roll picks fire over a status effect. Fire-immune targets get nothing on
            // that roll. Otherwise one of the four effects is applied at amplifier 1 for 4
            // seconds.
            if (p.getRandom().nextInt(5) == 0) { if (!t.fireImmune()) t.igniteForSeconds(4); }
            else t.addEffect(new MobEffectInstance(EFFECTS.get(p.getRandom().nextInt(EFFECTS.size())), 80, 1), p);
        }
    }

    /** On kill, spread an effect to nearby enemies. */
    public record SpreadOnKill(Holder<MobEffect> effect, int ticks, int amplifier, float radius) implements SkillEffect {
        public void onKill(Player p, LivingEntity v, WeaponDef d) {
            for (LivingEntity e : CombatUtil.enemiesAround(p, v.position(), radius, v))
                e.addEffect(new MobEffectInstance(effect, ticks, amplifier), p);
            if (p.level() instanceof ServerLevel sl)
                CombatUtil.burst(sl, ParticleTypes.ITEM_SLIME, v.position(), 20, radius / 2, 0.05);
        }
    }

    /** On kill, summon lightning onto nearby enemies. */
    public record LightningOnKill(int strikes, float damage, float radius) implements SkillEffect {
        public void onKill(Player p, LivingEntity v, WeaponDef d) {
            if (!(p.level() instanceof ServerLevel sl)) return;
            var near = CombatUtil.enemiesAround(p, v.position(), radius, v);
            // At most `strikes` enemies are hit, taken in the order enemiesAround returns them.
            for (int i = 0; i < Math.min(strikes, near.size()); i++) {
                var e = near.get(i);
                CombatUtil.lightningVisual(sl, e.position());
                CombatUtil.magic(p, e, damage * d.power());
            }
        }
    }

    /** Killing refunds a fraction of the weapon's remaining active cooldown. */
    public record CooldownRefundOnKill(float fraction) implements SkillEffect {
        public void onKill(Player p, LivingEntity v, WeaponDef d) {
            if (d.active() == null) return;
            // This key is built without the skill prefix P, so it must match whatever stores the
            // weapon's active cooldown.
            String key = "raltarix_cd_" + d.active().id();
            long now = p.level().getGameTime(), ready = data(p).getLong(key);
            // Only the remaining time shrinks. With 200 ticks left and fraction 0.25, ready
            // becomes now + 150. An expired cooldown is left untouched.
            if (ready > now) data(p).putLong(key, now + Math.round((ready - now) * (1f - fraction)));
        }
    }

    /** Bonus damage while the empowered window is open; any hit closes it. */
    public record EmpoweredStrike(float bonus) implements SkillEffect {
        public float bonusDamage(Player p, LivingEntity t, float base, WeaponDef d) {
            // The window ends inclusively at the stored tick. Writing 0 closes it because game
            // time is never below 0.
            return p.level().getGameTime() <= data(p).getLong(P + "empowered") ? base * bonus : 0f;
        }
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            // Any hit clears the window, even if this effect's bonus did not apply. EmpoweredCast
            // consumes the same key.
            data(p).putLong(P + "empowered", 0L);
        }
    }

    // ═══ conditions on the PLAYER (movement / health / recent events) ════════════

    public interface PlayerCondition { boolean test(Player p); }

    /** Set the shared "empowered" window (read by EmpoweredStrike and EmpoweredCast). */
    static void empower(Player p, int ticks) {
        // Later calls overwrite earlier ones, so a shorter empower can cut a longer window short.
        data(p).putLong(P + "empowered", p.level().getGameTime() + ticks);
    }

    // ── shared hit actions ─

    /** Forward sweep: hits enemies in a line ahead out to {@code length}. */
    public static HitAction wave(float fraction, float length) {
        return (p, t, dmg) -> {
            if (!(p.level() instanceof ServerLevel sl)) return;
            var dir = Vec3.directionFromRotation(0, p.getYRot());
            Set<LivingEntity> hit = new HashSet<>();
            // Samples are taken at whole-block steps from 1 to floor(length). A HashSet keeps an
            // enemy caught by overlapping spheres from being hit twice.
            for (int i = 1; i <= length; i++) {
                var pt = p.position().add(dir.scale(i));
                CombatUtil.burst(sl, ParticleTypes.SWEEP_ATTACK, pt.add(0, 0.6, 0), 1, 0.1, 0);
                hit.addAll(CombatUtil.enemiesAround(p, pt, 1.6, t));
            }
            sl.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1f, 0.7f);
            for (LivingEntity e : hit) CombatUtil.physical(p, e, dmg * fraction);
        };
    }

    /** Forward cone ahead of the player out to {@code range}. */
    public static HitAction cone(float fraction, float range) {
        return (p, t, dmg) -> {
            if (!(p.level() instanceof ServerLevel sl)) return;
            var look = Vec3.directionFromRotation(0, p.getYRot());
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), range, t)) {
                var to = e.position().subtract(p.position()).multiply(1, 0, 1).normalize();
                // A dot product above 0.4 keeps enemies within roughly 66° either side of the
                // horizontal facing.
                if (to.dot(look) > 0.4) CombatUtil.physical(p, e, dmg * fraction);
            }
            CombatUtil.burst(sl, ParticleTypes.SWEEP_ATTACK, p.position().add(look.scale(2.0)).add(0, 1, 0), 4, 1.0, 0);
        };
    }

    /** Ground slam around the target: splash damage to other enemies, launches non-boss foes. */
    public static HitAction slam(float fraction, float radius) {
        return (p, t, dmg) -> {
            if (!(p.level() instanceof ServerLevel sl)) return;
            CombatUtil.ring(sl, ParticleTypes.CLOUD, t.position(), radius * 0.6, 20);
            CombatUtil.ring(sl, ParticleTypes.CLOUD, t.position(), radius, 30);
            sl.playSound(null, t.getX(), t.getY(), t.getZ(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.8f, 0.5f);
            for (LivingEntity e : CombatUtil.enemiesAround(p, t.position(), radius, null)) {
                if (e != t) CombatUtil.physical(p, e, dmg * fraction);
                // Setting hurtMarked makes the upward push reach the client. Bosses are never
                // launched, while the struck target can be.
                if (!CombatUtil.isBossType(e)) { e.push(0, 0.55, 0); e.hurtMarked = true; }
            }
        };
    }

    /** Hard knockback away from the player. */
    public static HitAction knockback(float strength) {
        return (p, t, dmg) -> CombatUtil.pushAway(p, t, strength, 0.35);
    }

    /** While the condition holds, incoming damage is reduced by a fraction (e.g. at low health). */
    public record Reduction(float fraction, PlayerCondition condition) implements SkillEffect {
        public float onHurt(Player p, DamageSource source, float amount) {
            // Damage that bypasses invulnerability is never reduced.
            return (!source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && condition.test(p))
                    ? amount * (1f - fraction) : amount;
        }
    }

    // ═══ on-hurt reactions (tank defense) ════════════════════════════════════════

    /** Chance to fully dodge an incoming hit; optionally only projectiles; optionally EMPOWER
     *  the next strike (dodge → counter loops). */
    public record Dodge(float chance, boolean projectilesOnly, boolean empowers) implements SkillEffect {
        public float onHurt(Player p, DamageSource source, float amount) {
            // Damage without an attacking entity, and damage that bypasses invulnerability, can
            // never be dodged.
            if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || source.getEntity() == null) return amount;
            if (projectilesOnly && !source.is(DamageTypeTags.IS_PROJECTILE)) return amount;
            if (!roll(p, chance)) return amount;
            if (p.level() instanceof ServerLevel sl) {
                CombatUtil.burst(sl, ParticleTypes.CLOUD, p.position().add(0, 1, 0), 10, 0.3, 0.05);
                sl.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.PHANTOM_FLAP, SoundSource.PLAYERS, 0.6f, 1.8f);
            }
            if (empowers) empower(p, 60);
            return 0f;
        }
    }

    /** Chance to parry a melee hit: negate it, counter-strike the attacker, and EMPOWER the next strike. */
    public record Parry(float chance, float counterMultiplier) implements SkillEffect {
        public float onHurt(Player p, DamageSource source, float amount) {
            // This requires a direct melee attacker, since getDirectEntity must be the attacker
            // itself. Projectiles and self-damage cannot be parried.
            if (!(source.getEntity() instanceof LivingEntity attacker) || source.getDirectEntity() != attacker
                    || attacker == p || !roll(p, chance)) return amount;
            if (p.level() instanceof ServerLevel sl) {
                CombatUtil.burst(sl, ParticleTypes.CRIT, p.getEyePosition(), 12, 0.3, 0.2);
                sl.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1f, 1.4f);
            }
            // The counter scales with the player's attack damage attribute, not with the incoming
            // amount.
            float counter = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE) * counterMultiplier;
            CombatUtil.physical(p, attacker, counter);
            empower(p, 60);
            return 0f;
        }
    }

    /** On a hit that drops you below a health threshold (once per cooldown): heal + brief regen. */
    public record SecondWind(float threshold, float heal, int cooldownTicks) implements SkillEffect {
        public float onHurt(Player p, DamageSource source, float amount) {
            long now = p.level().getGameTime();
            // The amount checked is the pre-reduction amount, and absorption is ignored. The hit
            // itself is still applied in full after the heal.
            if (p.getHealth() - amount > p.getMaxHealth() * threshold || now < data(p).getLong(P + "second_wind"))
                return amount;
            data(p).putLong(P + "second_wind", now + cooldownTicks);
            p.heal(heal);
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 1));
            if (p.level() instanceof ServerLevel sl) CombatUtil.burst(sl, ParticleTypes.HEART, p.position().add(0, 1.5, 0), 6, 0.4, 0);
            return amount;
        }
    }

    /** A lethal hit leaves you at 1 HP + Resistance (once per cooldown). */
    public record Deathless(int cooldownTicks) implements SkillEffect {
        public float onHurt(Player p, DamageSource source, float amount) {
            long now = p.level().getGameTime();
            if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                    || amount < p.getHealth() + p.getAbsorptionAmount()
                    || now < data(p).getLong(P + "deathless")) return amount;
            data(p).putLong(P + "deathless", now + cooldownTicks);
            p.setHealth(1f);
            // Amplifier 4 means Resistance V for 4 seconds.
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 80, 4));
            if (p.level() instanceof ServerLevel sl) {
                CombatUtil.burst(sl, ParticleTypes.SOUL, p.position().add(0, 1, 0), 40, 0.6, 0.05);
                sl.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.8f, 0.6f);
            }
            return 0f;
        }
    }

    /** Chance on being struck to vanish: brief invisibility, drop aggro, and EMPOWER the next strike. */
    public record MirrorImage(float chance) implements SkillEffect {
        public float onHurt(Player p, DamageSource source, float amount) {
            if (!(source.getEntity() instanceof LivingEntity) || !roll(p, chance)) return amount;
            p.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 60, 0));
            // Only mobs within 12 blocks that currently target this player lose their target. The
            // damage is still taken.
            for (var m : p.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(12),
                    mm -> mm.getTarget() == p)) m.setTarget(null);
            empower(p, 80);
            if (p.level() instanceof ServerLevel sl) CombatUtil.burst(sl, ParticleTypes.WITCH, p.position().add(0, 1, 0), 20, 0.4, 0.05);
            return amount;
        }
    }

    // ═══ periodic + combat-state effects ═════════════════════════════════════════

    /** Grant a burst of absorption (a shield) on a cooldown. */
    public record ShieldPulse(float absorption, int intervalTicks) implements SkillEffect {
        public void onTick(Player p) {
            long now = p.level().getGameTime();
            if (now < data(p).getLong(P + "shield_pulse")) return;
            data(p).putLong(P + "shield_pulse", now + intervalTicks);
            // The new absorption value is not added to existing absorption. It only raises
            // absorption up to `absorption`, so a pulse never lowers a larger shield.
            p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), absorption));
        }
    }

    /** Persistent-data flag set on arrows spawned by the extra-arrow effects. */
    public static final String EXTRA_ARROW = "raltarix:extra_arrow";

    // ═══ ranged effects (onArrow) ════════════════════════════════════════════════

    /** Always-on projectile power (speed + damage). */
    public record ArrowPower(float damagePct, float velocityPct) implements SkillEffect {
        public void onArrow(Player p, AbstractArrow arrow, WeaponDef d) {
            if (damagePct != 0f) arrow.setBaseDamage(arrow.getBaseDamage() * (1f + damagePct));
            if (velocityPct != 0f) arrow.setDeltaMovement(arrow.getDeltaMovement().scale(1f + velocityPct));
        }
    }

    /** Schedule one extra arrow for the next server tick, using a copy of the shot's weapon, with
     *  {@code yawOffset} added to the aim. */
    private static void fireExtra(Player p, AbstractArrow original, float yawOffset) {
        if (!(p.level() instanceof ServerLevel sl)) return;
        float speed = (float) original.getDeltaMovement().length();
        boolean crit = original.isCritArrow();
        // The weapon is copied now because the extra arrow is spawned a tick later, after the held
        // stack may have changed.
        var weapon = (original.getWeaponItem() != null ? original.getWeaponItem() : p.getMainHandItem()).copy();
        // The TickTask runs on the server's task queue, so the arrow spawns after the current shot
        // finishes and onArrow for it cannot re-enter this call.
        sl.getServer().tell(new TickTask(0,
                () -> spawnExtra(p, weapon, speed, crit, yawOffset)));
    }

    /** Spawn the extra arrow from the player; it can only be picked up in creative. */
    private static void spawnExtra(Player p, ItemStack weapon, float speed, boolean crit, float yawOffset) {
        // The player may have died or left before the task ran.
        if (!p.isAlive()) return;
        Arrow shaft = new Arrow(p.level(), p, new ItemStack(Items.ARROW), weapon);
        shaft.getPersistentData().putBoolean(EXTRA_ARROW, true);
        shaft.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        // The speed is floored at 1, so a barely drawn shot still produces a moving extra arrow.
        // Extras use the player's current aim, not the original arrow's direction.
        shaft.shootFromRotation(p, p.getXRot(), p.getYRot() + yawOffset, 0f, Math.max(1f, speed), 1f);
        shaft.setCritArrow(crit);
        p.level().addFreshEntity(shaft);
    }

    /** Chance for {@code count} extra arrows fanned out beside a shot. Only real shots roll: the
     *  extras carry EXTRA_ARROW and never re-roll. */
    public record ExtraArrows(float chance, int count) implements SkillEffect {
        public void onArrow(Player p, AbstractArrow arrow, WeaponDef d) {
            if (arrow.getPersistentData().getBoolean(EXTRA_ARROW) || !roll(p, chance)) return;
            for (int i = 1; i <= count; i++)
                fireExtra(p, arrow, (i % 2 == 0 ? 1 : -1) * 5f * ((i + 1) / 2));
        }
    }

    /** Every {@code n}th shot is a volley of {@code arrows} fanned extra arrows. */
    public record EveryNthShot(int n, int arrows) implements SkillEffect {
        public void onArrow(Player p, AbstractArrow arrow, WeaponDef d) {
            // Extra arrows never advance the shot counter, so a volley cannot trigger another
            // volley.
            if (arrow.getPersistentData().getBoolean(EXTRA_ARROW)) return;
            int c = data(p).getInt(P + "shots") + 1;
            if (c < n) { data(p).putInt(P + "shots", c); return; }
            data(p).putInt(P + "shots", 0);
            for (int i = 0; i < arrows; i++)
                fireExtra(p, arrow, (i - (arrows - 1) / 2f) * 6f);
        }
    }

    // ═══ on-hit displacement ═════════════════════════════════════════════════════

    /** Push the hit target away from the player (no effect on bosses). */
    public record Knockback(float strength) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            if (!CombatUtil.isBossType(t)) CombatUtil.pushAway(p, t, strength, 0.25);
        }
    }

    // ═══ cast effects (mana skills mutate a CastContext before the bolts fly) ═════

    public record BoltDamage(float pct) implements SkillEffect {
        public void onCast(Player p, CastContext ctx) { ctx.damage *= (1f + pct); }
    }

    public record ExtraBolt(float chance) implements SkillEffect {
        public void onCast(Player p, CastContext ctx) { if (roll(p, chance)) ctx.bolts++; }
    }

    /** Every {@code n}th cast fires extra bolts with a damage multiplier. */
    public record EveryNthCast(String key, int n, int extraBolts, float damageMultiplier) implements SkillEffect {
        public void onCast(Player p, CastContext ctx) {
            // The counter is keyed by key. Two EveryNthCast effects sharing a key advance one
            // shared count.
            int c = data(p).getInt(P + key) + 1;
            if (c < n) { data(p).putInt(P + key, c); return; }
            data(p).putInt(P + key, 0);
            ctx.bolts += extraBolts;
            ctx.damage *= damageMultiplier;
        }
    }

    /** Apply an effect to yourself on each cast. */
    public record CastWard(Holder<MobEffect> effect, int ticks, int amplifier) implements SkillEffect {
        public void onCast(Player p, CastContext ctx) {
            p.addEffect(new MobEffectInstance(effect, ticks, amplifier, true, false, true));
        }
    }

    /** Empowered cast: the next cast inside the window gets a damage multiplier. */
    public record EmpoweredCast(float multiplier) implements SkillEffect {
        public void onCast(Player p, CastContext ctx) {
            if (p.level().getGameTime() <= data(p).getLong(P + "empowered")) {
                ctx.damage *= multiplier;
                // Using the window clears it, so a single empower boosts at most one cast or one
                // strike.
                data(p).putLong(P + "empowered", 0L);
            }
        }
    }

    /** True damage (ignores resistance) per hit. */
    public record TrueDamage(float fraction) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            if (t.isAlive()) CombatUtil.trueDamage(p, t, dmg * fraction);
        }
    }

    /** Lifesteal with a bonus while the condition holds, capped at 8 per hit. */
    public record ConditionalLifesteal(float fraction, float bonusFraction, Condition condition) implements SkillEffect {
        public void onHit(Player p, LivingEntity t, float dmg, WeaponDef d) {
            // The bonus fraction is added only while the condition holds. The total heal is capped
            // at 8 per hit.
            p.heal(Math.min(8f, dmg * (condition.test(p, t) ? fraction + bonusFraction : fraction)));
        }
    }

    /** Aura that reveals nearby enemies. */
    public record SenseAura(float radius) implements SkillEffect {
        public void onTick(Player p) {
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), radius, null))
                e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, true, false), p);
        }
    }

    /** Remove an effect every tick. */
    public record ClearEffect(Holder<MobEffect> effect) implements SkillEffect {
        public void onTick(Player p) { p.removeEffect(effect); }
    }

    /** Empower the next strike whenever a living attacker damages you. */
    public record EmpowerWhenHit() implements SkillEffect {
        public float onHurt(Player p, DamageSource source, float amount) {
            if (source.getEntity() instanceof LivingEntity) empower(p, 100);
            return amount;
        }
    }
}
