/*
 * Implements the built-in Perk hooks as small records that override only what they need.
 * bonusDamage hooks return extra damage computed from the base strike, usually base * bonus when a
 * condition holds and 0 otherwise. onHit and onKill hooks apply side effects, and onHeldTick keeps
 * a potion effect running. Most side effects first check that the attacker's level is a
 * ServerLevel and scale their damage by def.power(). Iaido shares state between its own hooks:
 * onHit writes the game time into the attacker's persistent data, and bonusDamage reads it back.
 */
package com.raltarix.ability;

import com.raltarix.weapon.WeaponDef;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Built-in perks. */
public final class Perks {

    /**
     * Private constructor, so the class is never instantiated; only its static helpers and nested
     * records are used.
     */
    private Perks() {}

    // ---------- formatting helpers ----------

    private static String pct(float v) {
        // Multiplies by 100 and rounds to the nearest whole percent, so 0.25 gives "25%", 0.333
        // gives "33%" and 1.5 gives "150%".
        return Math.round(v * 100f) + "%";
    }

    private static String num(float v) {
        // Whole values print without decimals and others with one decimal place, so 3.0 gives "3"
        // and 2.5 gives "2.5"; String.format uses the default locale, so the decimal separator can
        // differ between locales.
        return v == Math.floor(v) ? String.valueOf((int) v) : String.format("%.1f", v);
    }

    /**
     * Shared describe() layout: a yellow "name: " label followed by gray text.
     */
    private static MutableComponent line(String name, String text) {
        return Component.literal(name + ": ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(text).withStyle(ChatFormatting.GRAY));
    }

    private static boolean roll(LivingEntity attacker, float chance) {
        // A chance of 1 or more succeeds without drawing a random number. Otherwise it succeeds
        // with probability chance because nextFloat lies in [0, 1), and a chance of 0 or below
        // never succeeds.
        return chance >= 1f || attacker.getRandom().nextFloat() < chance;
    }

    private static String roman(int n) {
        // Only levels 1 to 5 get numerals; anything else falls back to decimal digits, so
        // amplifier 5 (level 6) shows "6".
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(n);
        };
    }

    // ---------- conditional damage bonuses ----------

    /** +bonus while recently hit. */
    public record Riposte(float bonus) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // The timestamp is compared with the attacker's tickCount, and 60 ticks is the 3
            // seconds in the description. A timestamp of 0 counts as never hit. Example: hurt at
            // tick 1000 and striking at tick 1045 gives 45 < 60, so the bonus applies.
            int hit = a.getLastHurtByMobTimestamp();
            return hit > 0 && a.tickCount - hit < 60 ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line("Riposte", "+" + pct(bonus) + " damage for 3s after being hit");
        }
    }

    /** +bonus striking a target from behind. */
    public record Backstab(float bonus) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // Takes the target's facing from its yaw alone with pitch 0, and flattens the
            // direction to the attacker onto the horizontal plane. A dot product below -0.3 means
            // the attacker stands more than about 107 degrees from where the target faces. If both
            // share the same horizontal spot, the normalized vector is zero, the dot product is 0
            // and no bonus applies.
            Vec3 facing = Vec3.directionFromRotation(0, t.getYRot());
            Vec3 toAttacker = a.position().subtract(t.position()).multiply(1, 0, 1).normalize();
            return facing.dot(toAttacker) < -0.3 ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line("Backstab", "+" + pct(bonus) + " damage from behind");
        }
    }

    /** chance of +bonus per strike. */
    public record Precision(float chance, float bonus) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // Draws a random float on every strike instead of using roll; a chance of 1 still
            // always succeeds because nextFloat is below 1.
            return a.getRandom().nextFloat() < chance ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line("Precision", pct(chance) + " chance for +" + pct(bonus) + " damage");
        }
    }

    /** first strike after {@code readyTicks} with no attacking deals +bonus. */
    public record Iaido(float bonus, int readyTicks) implements Perk {
        /**
         * Persistent-data key holding the game time of the attacker's last landed hit.
         */
        private static final String KEY = "raltarix_iaido";

        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // A missing key reads as 0, so the first strike counts once world time reaches
            // readyTicks. Because bonusDamage runs before onHit stores the new time, the
            // qualifying strike also restarts the wait. Example: readyTicks 100, last hit at 500,
            // strike at 620 gives 120 >= 100 and a bonus; onHit then stores 620, so a strike at
            // 650 gets none.
            long last = a.getPersistentData().getLong(KEY);
            return a.level().getGameTime() - last >= readyTicks ? base * bonus : 0f;
        }

        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            a.getPersistentData().putLong(KEY, a.level().getGameTime());
        }

        @Override
        public Component describe() {
            // Integer division truncates the shown seconds, so 30 ticks shows as "1s" and 10 ticks
            // as "0s".
            return line("Iaido",
                    "first strike after " + (readyTicks / 20) + "s without attacking deals +" + pct(bonus));
        }
    }

    /** +bonus against targets at or below {@code threshold} of max health. */
    public record Execute(float threshold, float bonus) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // The comparison is inclusive. Example: threshold 0.25 with 40 max health applies the
            // bonus at 10 health or less.
            return t.getHealth() <= t.getMaxHealth() * threshold ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line("Execute", "+" + pct(bonus) + " damage to targets below " + pct(threshold) + " health");
        }
    }

    /** damage rises as the attacker gets below full health. */
    public record Berserk(float maxBonus) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // The bonus scales linearly with the fraction of health missing, and the clamp keeps
            // that fraction between 0 and 1. Example: 5 of 20 health gives missing 0.75, so
            // maxBonus 0.5 adds base * 0.375.
            float missing = 1f - a.getHealth() / a.getMaxHealth();
            return base * maxBonus * Mth.clamp(missing, 0f, 1f);
        }

        @Override
        public Component describe() {
            return line("Berserk", "up to +" + pct(maxBonus) + " damage the lower your health");
        }
    }

    /** +bonus against an entity type tag. */
    public record Bane(TagKey<EntityType<?>> tag, float bonus, String name, String what) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // Checks whether the target's entity type belongs to the tag; name and what only feed
            // the description.
            return t.getType().is(tag) ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line(name, "+" + pct(bonus) + " damage against " + what);
        }
    }

    /** +bonus while the target is at least {@code minDistance} away. */
    public record Impale(float minDistance, float bonus, String name, String when) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // The distance is measured between the two entities' positions, and the limit is
            // inclusive.
            return a.distanceTo(t) >= minDistance ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line(name, "+" + pct(bonus) + " damage " + when);
        }
    }

    /** +bonus against any burning target. */
    public record BurningBonus(float bonus) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            return t.isOnFire() ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line("Scorch", "+" + pct(bonus) + " damage to burning targets");
        }
    }

    /** +bonus against targets under the given potion effect. */
    public record EffectBonus(Holder<MobEffect> effect, float bonus, String name) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // Checks only whether the effect is present; its amplifier and duration are ignored.
            return t.hasEffect(effect) ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            // Built by hand rather than with line() because the effect's display name is appended
            // as a component. It is copied before styling so the gray style goes on a new
            // component.
            return Component.literal(name + ": ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal("+" + pct(bonus) + " damage to targets with ")
                            .withStyle(ChatFormatting.GRAY))
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.GRAY));
        }
    }

    /** +bonus while the attacker themselves is wet. */
    public record WetBonus(float bonus) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // True when the attacker is in water, standing in rain or inside a bubble column.
            return a.isInWaterRainOrBubble() ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return line("Tidal Fury", "+" + pct(bonus) + " damage while you are in water or rain");
        }
    }

    /** +bonus depending on the time of day. */
    public record TimeBonus(float bonus, boolean night) implements Perk {
        @Override
        public float bonusDamage(LivingEntity a, LivingEntity t, float base) {
            // The night flag picks which check applies, so one record type serves both the day and
            // night variants.
            boolean match = night ? a.level().isNight() : a.level().isDay();
            return match ? base * bonus : 0f;
        }

        @Override
        public Component describe() {
            return night
                    ? line("Nightfall", "+" + pct(bonus) + " damage at night")
                    : line("Sunlit", "+" + pct(bonus) + " damage during the day");
        }
    }

    // ---------- on-hit effects ----------

    public record Ignite(int seconds) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // Fire-immune targets are skipped entirely.
            if (!t.fireImmune()) t.igniteForSeconds(seconds);
        }

        @Override
        public Component describe() {
            return line("Ignite", "sets targets ablaze for " + seconds + "s");
        }
    }

    /**
     * ticks is the duration, and amplifier is zero-based, as roman(amplifier + 1) shows: 0
     * displays as level I.
     */
    public record EffectOnHit(Holder<MobEffect> effect, int ticks, int amplifier, float chance, String name)
            implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            if (!roll(a, chance)) return;
            // The attacker is passed as the source of the effect.
            t.addEffect(new MobEffectInstance(effect, ticks, amplifier), a);
        }

        @Override
        public Component describe() {
            // A chance of 1 or more reads "inflicts"; otherwise it reads, for example, "25% chance
            // to inflict". With amplifier 1 and 100 ticks the tail reads " II (5s)".
            String verb = chance >= 1f ? "inflicts " : pct(chance) + " chance to inflict ";
            return Component.literal(name + ": ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal(verb).withStyle(ChatFormatting.GRAY))
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" " + roman(amplifier + 1)
                            + " (" + num(ticks / 20f) + "s)").withStyle(ChatFormatting.GRAY));
        }
    }

    /** heals the attacker for a fraction of damage dealt. */
    public record Lifesteal(float fraction) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // Healing per hit is capped at 8 health. Example: fraction 0.2 with 50 damage dealt
            // gives 10, which is cut to 8.
            a.heal(Math.min(8f, dmg * fraction));
        }

        @Override
        public Component describe() {
            return line("Lifesteal", "heals " + pct(fraction) + " of damage dealt");
        }
    }

    /** flat armor-piercing bonus that scales with the weapon's tier power. */
    public record ArmorPierce(float amount) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // Runs only if the target survived the strike. The damage is amount scaled by tier
            // power, while the description shows the unscaled amount.
            if (t.isAlive()) CombatUtil.trueDamage(a, t, amount * def.power());
        }

        @Override
        public Component describe() {
            return line("Sunder", "deals " + num(amount) + " extra damage that ignores armor (scales with tier)");
        }
    }

    /** nearby enemies take a fraction of the strike. */
    public record Cleave(float radius, float fraction) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // Server-only, because the particle call needs a ServerLevel.
            if (!(a.level() instanceof ServerLevel level)) return;
            List<LivingEntity> targets = CombatUtil.enemiesAround(a, t.position(), radius, t);
            // Each returned entity takes a share of the original strike: 10 damage with fraction
            // 0.3 gives 3 each.
            for (LivingEntity e : targets) CombatUtil.physical(a, e, dmg * fraction);
            // The sweep particles appear only when at least one extra entity was hit, centred at
            // half the target's height.
            if (!targets.isEmpty()) {
                CombatUtil.burst(level, ParticleTypes.SWEEP_ATTACK,
                        t.position().add(0, t.getBbHeight() * 0.5, 0), 3, 0.6, 0.0);
            }
        }

        @Override
        public Component describe() {
            return line("Cleave", "hits enemies within " + num(radius)
                    + " blocks for " + pct(fraction) + " damage");
        }
    }

    /** knocks back and slows nearby enemies. */
    public record Shockwave(float radius, float strength) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            if (!(a.level() instanceof ServerLevel level)) return;
            // Null is passed as the last argument here, so the returned list can include the
            // struck target. It is pushed and slowed like the rest, and the e != t check below
            // spares it the extra damage.
            for (LivingEntity e : CombatUtil.enemiesAround(a, t.position(), radius, null)) {
                CombatUtil.pushAway(a, e, strength, 0.25);
                // Slowness lasts 40 ticks at amplifier 1, which is level II.
                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1), a);
                if (e != t) CombatUtil.physical(a, e, 2f * def.power());
            }
            // The cloud ring is drawn even when no entities were found, at 80% of the radius.
            CombatUtil.ring(level, ParticleTypes.CLOUD, t.position(), radius * 0.8, 16);
        }

        @Override
        public Component describe() {
            return line("Shockwave", "knocks back and slows enemies within " + num(radius) + " blocks");
        }
    }

    /** launches the target into the air. */
    public record Knockup(float strength) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // Bosses are never launched.
            if (CombatUtil.isBossType(t)) return;
            t.push(0, strength, 0);
            // Marks the entity so the changed velocity is sent to clients.
            t.hurtMarked = true;
        }

        @Override
        public Component describe() {
            return line("Gust", "launches targets into the air");
        }
    }

    // ---------- lightning ----------

    public record Lightning(float chance, float damage) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            if (!(a.level() instanceof ServerLevel level)) return;
            // Needs both a successful roll and a living target; the bolt is visual only, and the
            // damage comes from the trueDamage call scaled by tier power.
            if (roll(a, chance) && t.isAlive()) {
                CombatUtil.lightningVisual(level, t.position());
                CombatUtil.trueDamage(a, t, damage * def.power());
            }
        }

        @Override
        public Component describe() {
            return line("Smite", pct(chance) + " chance to call lightning for " + num(damage) + " damage");
        }
    }

    /** arcs to nearby enemies. */
    public record ChainLightning(int jumps, float fraction, float chance) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // One roll decides the whole chain, and the search radius is fixed at 6 blocks around
            // the struck target.
            if (!(a.level() instanceof ServerLevel level) || !roll(a, chance)) return;
            List<LivingEntity> near = CombatUtil.enemiesAround(a, t.position(), 6.0, t);
            // Sorting is by distance to the original target, not to the previous hop, so the arc
            // visits targets nearest the struck one first.
            near.sort(Comparator.comparingDouble(e -> e.distanceToSqr(t)));
            LivingEntity prev = t;
            // Hops are capped by the number of entities found, so 3 jumps with 2 nearby enemies
            // gives 2 hops. Every hop deals the same fraction of the original strike; nothing
            // decays along the chain.
            for (int i = 0; i < Math.min(jumps, near.size()); i++) {
                LivingEntity next = near.get(i);
                CombatUtil.line(level, ParticleTypes.ELECTRIC_SPARK,
                        prev.getEyePosition(), next.getEyePosition(), 0.4);
                CombatUtil.magic(a, next, dmg * fraction);
                prev = next;
            }
        }

        @Override
        public Component describe() {
            return line("Chain Lightning",
                    pct(chance) + " chance to arc to " + jumps + " nearby enemies for " + pct(fraction) + " damage");
        }
    }

    // ---------- rare on-hit effects ----------

    /** chance to teleport a non-boss target to a random spot nearby. */
    public record VoidRift(float chance) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // Makes up to 16 tries, each within ±8 blocks horizontally and -8 to +7 blocks
            // vertically, with y clamped into the build height range.
            if (!roll(a, chance) || CombatUtil.isBossType(t) || !t.isAlive()) return;
            for (int i = 0; i < 16; i++) {
                double x = t.getX() + (t.getRandom().nextDouble() - 0.5) * 16.0;
                double y = Mth.clamp(t.getY() + t.getRandom().nextInt(16) - 8,
                        t.level().getMinBuildHeight(), t.level().getMaxBuildHeight() - 1);
                double z = t.getZ() + (t.getRandom().nextDouble() - 0.5) * 16.0;
                // Stops at the first successful teleport, with the sound played at the requested
                // coordinates. If all 16 tries fail, nothing happens.
                if (t.randomTeleport(x, y, z, true)) {
                    t.level().playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT,
                            SoundSource.PLAYERS, 1f, 0.8f);
                    return;
                }
            }
        }

        @Override
        public Component describe() {
            return line("Void Rift", pct(chance) + " chance to banish the target elsewhere (not bosses)");
        }
    }

    /** chance to call down a star that bursts for area damage. */
    public record Starfall(float chance, float damage, float radius) implements Perk {
        @Override
        public void onHit(LivingEntity a, LivingEntity t, float dmg, WeaponDef def) {
            // On a successful roll, the area entities take magic damage and the struck target
            // takes trueDamage. Both use damage * def.power(), so damage 6 at power 1.5 gives 9
            // each.
            if (!(a.level() instanceof ServerLevel level) || !roll(a, chance)) return;
            Vec3 pos = t.position();
            CombatUtil.burst(level, ParticleTypes.FIREWORK, pos.add(0, 1, 0), 40, 0.8, 0.15);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST,
                    SoundSource.PLAYERS, 1f, 1f);
            for (LivingEntity e : CombatUtil.enemiesAround(a, pos, radius, t)) {
                CombatUtil.magic(a, e, damage * def.power());
            }
            if (t.isAlive()) CombatUtil.trueDamage(a, t, damage * def.power());
        }

        @Override
        public Component describe() {
            return line("Starfall", pct(chance) + " chance for a star to strike for " + num(damage)
                    + " area damage");
        }
    }

    // ---------- kill triggers ----------

    /** heals the killer on kill. */
    public record HealOnKill(float amount) implements Perk {
        @Override
        public void onKill(LivingEntity a, LivingEntity v, WeaponDef def) {
            // Heals in health points; the description halves the amount into hearts, so 4 shows as
            // "2 hearts".
            a.heal(amount);
        }

        @Override
        public Component describe() {
            return line("Reap", "heals " + num(amount / 2f) + " hearts on kill");
        }
    }

    /** grants absorption hearts on kill. */
    public record AbsorbOnKill(float amount, float cap) implements Perk {
        /**
         * Example: amount 4 and cap 8 with 6 absorption gives min(8, 10) = 8, then max(6, 8) = 8.
         */
        @Override
        public void onKill(LivingEntity a, LivingEntity v, WeaponDef def) {
            // Absorption is capped; if it is already above cap, a kill leaves it as it is.
            a.setAbsorptionAmount(Math.max(a.getAbsorptionAmount(), Math.min(cap, a.getAbsorptionAmount() + amount)));
        }

        @Override
        public Component describe() {
            // Both values are halved for display as hearts.
            return line("Soul Harvest", "kills grant " + num(amount / 2f)
                    + " absorption hearts (max " + num(cap / 2f) + ")");
        }
    }

    /** slain targets explode. */
    public record ExplodeOnKill(float radius, float damage) implements Perk {
        @Override
        public void onKill(LivingEntity a, LivingEntity v, WeaponDef def) {
            // Centred on the victim; the flame burst spreads wider as the radius grows.
            if (!(a.level() instanceof ServerLevel level)) return;
            Vec3 pos = v.position();
            CombatUtil.burst(level, ParticleTypes.FLAME, pos.add(0, 0.5, 0), 40, radius * 0.4, 0.08);
            CombatUtil.burst(level, ParticleTypes.EXPLOSION, pos.add(0, 0.5, 0), 2, 0.3, 0.0);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIRECHARGE_USE,
                    SoundSource.PLAYERS, 1.2f, 0.7f);
            for (LivingEntity e : CombatUtil.enemiesAround(a, pos, radius, v)) {
                CombatUtil.magic(a, e, damage * def.power());
                // Every entity hit by the blast also burns for 4 seconds unless it is fire-immune.
                if (!e.fireImmune()) e.igniteForSeconds(4f);
            }
        }

        @Override
        public Component describe() {
            return line("Pyre", "slain enemies explode, burning those within " + num(radius) + " blocks");
        }
    }

    // ---------- held effects ----------

    /** keeps a potion effect topped up while held. */
    public record HeldEffect(Holder<MobEffect> effect, int amplifier, String name) implements Perk {
        @Override
        public void onHeldTick(Player player) {
            // Each call re-adds a 50-tick ambient effect with hidden particles and a visible icon.
            // The effect holds while calls arrive less than 50 ticks apart and fades about 2.5
            // seconds after they stop.
            player.addEffect(new MobEffectInstance(effect, 50, amplifier, true, false, true));
        }

        @Override
        public Component describe() {
            return Component.literal(name + ": ").withStyle(ChatFormatting.YELLOW)
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" " + roman(amplifier + 1) + " while held")
                            .withStyle(ChatFormatting.GRAY));
        }
    }
}
