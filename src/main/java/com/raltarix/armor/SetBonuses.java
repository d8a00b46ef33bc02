/*
 * Defines the armor set bonuses as records implementing SetBonus. Each record overrides only the
 * hooks it needs: onTick for effects held while worn, onHurt to return a changed incoming damage
 * amount, onHit and onKill to react to the wearer's attacks, bonusDamage for extra outgoing
 * damage, and describe for tooltip text. Cooldowns and hit counters live in the player's
 * persistent data under keys starting with raltarix_set_, measured against the level's game time,
 * so any bonus using the same key shares that state. Particles are drawn only when the player's
 * level is a ServerLevel, and damage to other entities goes through CombatUtil helpers.
 */
package com.raltarix.armor;

import com.raltarix.ability.CombatUtil;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Every set bonus. */
public final class SetBonuses {
    /**
     * Private constructor, so the class is never instantiated; only its nested records and static
     * helpers are used.
     */
    private SetBonuses() {}

    /**
     * Turns a fraction into a whole percent, rounding to the nearest: 0.25 gives "25%", and 0.125
     * gives 12.5, which rounds to "13%".
     */
    private static String pct(float v) { return Math.round(v * 100) + "%"; }
    /**
     * Whole values print without a decimal point, so 3.0 gives "3"; any other value prints with
     * one decimal, so 2.5 gives "2.5".
     */
    private static String num(float v) { return v == Math.floor(v) ? String.valueOf((int) v) : String.format("%.1f", v); }

    /**
     * Shared tooltip shape: a yellow "name: " prefix followed by a gray body.
     */
    private static MutableComponent line(String name, String body) {
        return Component.literal(name + ": ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(body).withStyle(ChatFormatting.GRAY));
    }

    /**
     * Maps levels 1 to 4 to numerals. Callers pass amplifier + 1, so amplifier 0 shows "I", and
     * amplifier 4 or above falls back to plain digits such as "5".
     */
    private static String roman(int n) {
        return switch (n) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; default -> String.valueOf(n); };
    }

    /**
     * Damage carrying the bypasses-invulnerability tag passes untouched through every bonus that
     * checks this, so it cannot be dodged, reflected or used to trigger a revive.
     */
    private static boolean unblockable(DamageSource s) { return s.is(DamageTypeTags.BYPASSES_INVULNERABILITY); }

    // ---- cooldown helpers for the defensive bonuses ----
    private static boolean ready(Player p, String key) {
        // A missing key reads as 0, so a player who has never triggered this cooldown is ready at
        // once.
        var d = p.getPersistentData();
        // The stored value is the game tick at which the bonus becomes available again, not the
        // tick at which it was used.
        return p.level().getGameTime() >= d.getLong("raltarix_set_" + key);
    }

    private static void startCooldown(Player p, String key, int ticks) {
        // Example: a bonus used at game time 1000 with a 600-tick cooldown stores 1600, and ready
        // stays false until the game time reaches 1600.
        p.getPersistentData().putLong("raltarix_set_" + key, p.level().getGameTime() + ticks);
    }

    // ==================== continuous effects ====================

    /** Keeps a status effect on for the whole time the set is worn. */
    public record Effect(Holder<MobEffect> effect, int amplifier) implements SetBonus {
        @Override public void onTick(Player p) {
            // Adds an ambient effect with particles hidden and its icon shown. Each onTick call
            // renews the 50-tick duration, so the effect lapses only if the calls stop for longer
            // than that.
            p.addEffect(new MobEffectInstance(effect, 50, amplifier, true, false, true));
        }
        @Override public Component describe() {
            // The text is the effect's display name followed by the numeral for amplifier + 1, so
            // amplifier 1 ends in " II while worn".
            return Component.empty()
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" " + roman(amplifier + 1)).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" while worn").withStyle(ChatFormatting.GRAY));
        }
    }

    /** Permanently immune to a status effect while worn. */
    public record Immunity(Holder<MobEffect> effect) implements SetBonus {
        /**
         * Clears the effect on each onTick call, so the effect can still act between calls; onHurt
         * covers the damage it does in that gap.
         */
        @Override public void onTick(Player p) { p.removeEffect(effect); }
        /**
         * Only two immunities also block damage here. Wither damage is zeroed when the immunity is
         * to Wither. Magic damage is zeroed when the immunity is to Poison and poison is currently
         * on the player, which leaves other magic damage untouched. Every other case returns the
         * damage unchanged.
         */
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (effect == MobEffects.WITHER && s.is(DamageTypes.WITHER)) return 0;
            if (effect == MobEffects.POISON && s.is(DamageTypes.MAGIC) && p.hasEffect(MobEffects.POISON)) return 0;
            return amount;
        }
        @Override public Component describe() {
            return Component.literal("Immune to ").withStyle(ChatFormatting.GRAY)
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.YELLOW));
        }
    }

    /** Sneaking in the air applies an effect. */
    public record SneakAirEffect(Holder<MobEffect> effect) implements SetBonus {
        @Override public void onTick(Player p) {
            // Both conditions must hold on the same call. The 30-tick effect then lingers for up
            // to a second and a half after the player lands or stops sneaking.
            if (p.isShiftKeyDown() && !p.onGround()) {
                p.addEffect(new MobEffectInstance(effect, 30, 0, true, false, true));
            }
        }
        @Override public Component describe() {
            return Component.literal("Sneak in mid-air for ").withStyle(ChatFormatting.GRAY)
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.YELLOW));
        }
    }

    // ==================== defensive ====================

    /** Water breathing and dolphin's grace. */
    public record WaterAffinity() implements SetBonus {
        @Override public void onTick(Player p) {
            // Water breathing is granted everywhere, while dolphin's grace is added only while the
            // player is in water.
            p.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 50, 0, true, false, true));
            if (p.isInWater()) p.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 50, 0, true, false, true));
        }
        @Override public Component describe() { return line("Tidebound", "Water Breathing, and Dolphin's Grace while swimming"); }
    }

    /** Cannot be knocked back. */
    public record KnockbackImmune() implements SetBonus {
        @Override public Component describe() { return line("Unmovable", "immune to knockback"); }
    }

    /** Relic ability cooldowns recharge faster. */
    public record CooldownReduction(float fraction) implements SetBonus {
        /**
         * pct rounds to a whole percent, so a fraction of 0.15 reads "15% faster".
         */
        @Override public Component describe() { return line("Spellweave", "relic abilities recharge " + pct(fraction) + " faster"); }
    }

    /**
     * Categories of damage a Reduction can target. Each constant carries the label used in its
     * tooltip, and matches decides whether a damage source falls into the category.
     */
    public enum DamageKind {
        ALL("all damage"),
        MAGIC("magic damage"),
        EXPLOSION("explosions"),
        PROJECTILE("projectiles"),
        FALL("fall damage"),
        FIRE("fire damage"),
        FREEZE("freezing"),
        UNDEAD("undead attackers");

        final String label;
        DamageKind(String label) { this.label = label; }

        boolean matches(DamageSource s) {
            return switch (this) {
                // ALL still excludes damage tagged to bypass invulnerability, so even a full
                // reduction leaves that damage at full strength.
                case ALL -> !s.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
                // Both the direct and the indirect magic damage types count.
                case MAGIC -> s.is(DamageTypes.MAGIC) || s.is(DamageTypes.INDIRECT_MAGIC);
                case EXPLOSION -> s.is(DamageTypeTags.IS_EXPLOSION);
                case PROJECTILE -> s.is(DamageTypeTags.IS_PROJECTILE);
                case FALL -> s.is(DamageTypeTags.IS_FALL);
                case FIRE -> s.is(DamageTypeTags.IS_FIRE);
                case FREEZE -> s.is(DamageTypeTags.IS_FREEZING);
                // Judged by the entity credited with the damage rather than the direct source, so
                // an arrow counts when its shooter is undead. Damage with no living credited
                // entity never matches.
                case UNDEAD -> s.getEntity() instanceof LivingEntity le && le.getType().is(EntityTypeTags.UNDEAD);
            };
        }
    }

    /** Reduces (or, at a full fraction, negates) incoming damage of one kind. */
    public record Reduction(DamageKind kind, float fraction) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            // Example: a fraction of 0.25 turns 8 damage into 6, and a fraction of 1 turns it into
            // 0.
            return kind.matches(s) ? amount * (1f - fraction) : amount;
        }
        @Override public Component describe() {
            // A fraction of 1 or more is worded as an immunity rather than as a percentage.
            return fraction >= 1f
                    ? line("Warded", "immune to " + kind.label)
                    : line("Warded", "take " + pct(fraction) + " less damage from " + kind.label);
        }
    }

    /** Chance to dodge attacks. */
    public record Dodge(float chance, boolean projectilesOnly) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            // The checks run in order, and any failed one returns the damage unchanged.
            // Unblockable damage is never dodged, a projectile-only dodge ignores non-projectiles,
            // and a general dodge ignores damage with no credited entity, such as falling.
            if (unblockable(s)) return amount;
            if (projectilesOnly && !s.is(DamageTypeTags.IS_PROJECTILE)) return amount;
            if (s.getEntity() == null && !projectilesOnly) return amount;
            // nextFloat lies in [0, 1), so a chance of 0.2 dodges only on rolls below 0.2, and a
            // chance of 1 always dodges.
            if (p.getRandom().nextFloat() >= chance) return amount;
            // The cloud puff and the flap sound come only from the server, but the dodge itself
            // returns 0 on either side.
            if (p.level() instanceof ServerLevel level) {
                CombatUtil.burst(level, ParticleTypes.CLOUD, p.position().add(0, 1, 0), 12, 0.4, 0.05);
                level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.PHANTOM_FLAP, SoundSource.PLAYERS, 0.8f, 1.6f);
            }
            return 0;
        }
        @Override public Component describe() {
            return line("Evasion", pct(chance) + " chance to dodge " + (projectilesOnly ? "projectiles" : "attacks"));
        }
    }

    /** Chance to inflict a status effect on whatever attacks you. */
    public record RetaliateEffect(Holder<MobEffect> effect, int ticks, int amplifier, float chance) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            // Self-inflicted damage is excluded, and the chance roll is made only when a living
            // attacker exists.
            if (s.getEntity() instanceof LivingEntity attacker && attacker != p
                    && p.getRandom().nextFloat() < chance) {
                // The wearer is passed as the effect's source entity.
                attacker.addEffect(new MobEffectInstance(effect, ticks, amplifier), p);
            }
            return amount;
        }
        @Override public Component describe() {
            // A chance of 1 or more always succeeds, so the percentage is dropped from the text.
            String pre = chance >= 1f ? "attackers suffer " : pct(chance) + " chance attackers suffer ";
            return Component.literal("Retaliation: ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal(pre).withStyle(ChatFormatting.GRAY))
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" " + roman(amplifier + 1)).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Sets each living, non-fire-immune attacker ablaze for the given number of seconds on every
     * hit, with no roll and no cooldown; the damage the wearer takes is unchanged.
     */
    public record RetaliateIgnite(int seconds) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (s.getEntity() instanceof LivingEntity a && a != p && !a.fireImmune()) a.igniteForSeconds(seconds);
            return amount;
        }
        @Override public Component describe() { return line("Burning Retribution", "attackers are set ablaze for " + seconds + "s"); }
    }

    /**
     * On a successful chance roll, and only on the server, shows a lightning visual at the
     * attacker and deals the given amount to it as magic damage from the wearer. The wearer's own
     * damage is unchanged.
     */
    public record RetaliateLightning(float chance, float damage) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (s.getEntity() instanceof LivingEntity a && a != p
                    && p.getRandom().nextFloat() < chance && p.level() instanceof ServerLevel level) {
                CombatUtil.lightningVisual(level, a.position());
                CombatUtil.magic(p, a, damage);
            }
            return amount;
        }
        @Override public Component describe() {
            return line("Static Charge", pct(chance) + " chance to strike attackers with lightning for " + num(damage));
        }
    }

    /**
     * On a successful roll, teleports a living attacker that is not a boss type to a random nearby
     * spot; the damage the wearer takes is unchanged.
     */
    public record RetaliateBanish(float chance) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (!(s.getEntity() instanceof LivingEntity a) || a == p || CombatUtil.isBossType(a)) return amount;
            if (p.getRandom().nextFloat() >= chance) return amount;
            // Up to 16 candidate spots are tried, and the loop stops at the first teleport that
            // succeeds; if all 16 fail, the attacker stays where it is.
            for (int i = 0; i < 16; i++) {
                // x and z fall within 8 blocks either side of the attacker.
                double x = a.getX() + (a.getRandom().nextDouble() - 0.5) * 16;
                // nextInt(16) - 8 gives a vertical offset from -8 to 7. It is clamped to the
                // world's build height, so no candidate lies below the bottom or above the top of
                // the world.
                double y = Mth.clamp(a.getY() + a.getRandom().nextInt(16) - 8,
                        a.level().getMinBuildHeight(), a.level().getMaxBuildHeight() - 1);
                double z = a.getZ() + (a.getRandom().nextDouble() - 0.5) * 16;
                // randomTeleport reports whether the move happened, and the sound plays at the new
                // spot only when it did.
                if (a.randomTeleport(x, y, z, true)) {
                    a.level().playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 0.8f);
                    break;
                }
            }
            return amount;
        }
        @Override public Component describe() {
            return line("Rift Ward", pct(chance) + " chance to banish attackers elsewhere (not bosses)");
        }
    }

    /** Falling below a health threshold grants a burst of protection. */
    public record LastStand(float threshold, int cooldownTicks) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            // Absorption is ignored here. With 20 max health and a threshold of 0.3 the limit is
            // 6, so a player at 10 health taking 5 damage triggers it.
            boolean wouldFall = p.getHealth() - amount <= p.getMaxHealth() * threshold;
            if (!wouldFall || !ready(p, "last_stand")) return amount;
            // The cooldown starts before any ServerLevel check, so it is used up on either side
            // even though the particles and sound come only from the server.
            startCooldown(p, "last_stand", cooldownTicks);
            // Raises absorption to at least 16 points, the 8 hearts named in the tooltip, without
            // lowering a larger existing value. Amplifier 2 gives Resistance III for 100 ticks.
            p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), 16f));
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 2));
            if (p.level() instanceof ServerLevel level) {
                CombatUtil.ring(level, ParticleTypes.TOTEM_OF_UNDYING, p.position(), 1.5, 24);
                level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1f, 0.6f);
            }
            // The incoming hit itself is returned unchanged.
            return amount;
        }
        @Override public Component describe() {
            // cooldownTicks / 20 is integer division, so 900 ticks shows "45s", and any remainder
            // is dropped.
            return line("Last Stand", "dropping below " + pct(threshold) + " health grants 8 absorption hearts and Resistance III (" + cooldownTicks / 20 + "s cooldown)");
        }
    }

    /** Dropping too low blasts nearby enemies with freezing. */
    public record FrozenHeart(float threshold, int cooldownTicks) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            boolean wouldFall = p.getHealth() - amount <= p.getMaxHealth() * threshold;
            if (!wouldFall || !ready(p, "frozen_heart")) return amount;
            // Unlike LastStand, the server check comes before the cooldown, so a client-side call
            // neither triggers the effect nor uses up the cooldown.
            if (!(p.level() instanceof ServerLevel level)) return amount;
            startCooldown(p, "frozen_heart", cooldownTicks);
            CombatUtil.ring(level, ParticleTypes.SNOWFLAKE, p.position(), 3, 30);
            CombatUtil.ring(level, ParticleTypes.SNOWFLAKE, p.position(), 6, 48);
            level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.2f, 0.5f);
            // Each enemy within 6 blocks gets Slowness V (amplifier 4) for 100 ticks and 4 magic
            // damage. Its frozen ticks are raised to at least 200 without shortening a longer
            // freeze.
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 6, null)) {
                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 4), p);
                e.setTicksFrozen(Math.max(e.getTicksFrozen(), 200));
                CombatUtil.magic(p, e, 4);
            }
            return amount;
        }
        @Override public Component describe() {
            return line("Frozen Heart", "dropping below " + pct(threshold) + " health freezes enemies around you (" + cooldownTicks / 20 + "s cooldown)");
        }
    }

    /** Fatal damage instead revives you. */
    public record Rebirth(int cooldownTicks) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (unblockable(s)) return amount;
            // Lethality counts absorption. At 4 health with 2 absorption, a 6-damage hit triggers
            // the revive, but a 5-damage hit passes through.
            if (amount < p.getHealth() + p.getAbsorptionAmount()) return amount;
            // If the cooldown is still running, or the call is on the client, the fatal hit goes
            // through unchanged.
            if (!ready(p, "rebirth")) return amount;
            if (!(p.level() instanceof ServerLevel level)) return amount;
            startCooldown(p, "rebirth", cooldownTicks);
            // Health is set rather than healed, so it lands at exactly half the maximum: 10 for a
            // 20-health player.
            p.setHealth(p.getMaxHealth() * 0.5f);
            p.clearFire();
            p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 400, 0));
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
            CombatUtil.burst(level, ParticleTypes.FLAME, p.position().add(0, 1, 0), 80, 1.5, 0.15);
            CombatUtil.burst(level, ParticleTypes.TOTEM_OF_UNDYING, p.position().add(0, 1, 0), 40, 0.8, 0.3);
            level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1f, 1.2f);
            // Enemies within 6 blocks take 8 magic damage and are set on fire for 8 seconds unless
            // they are fire-immune.
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 6, null)) {
                if (!e.fireImmune()) e.igniteForSeconds(8);
                CombatUtil.magic(p, e, 8);
            }
            // Returning 0 cancels the fatal hit entirely.
            return 0;
        }
        @Override public Component describe() {
            // Dividing by 1200 ticks per minute truncates, so 6000 ticks reads "5 min", and
            // anything under 1200 ticks reads "0 min".
            return line("Rebirth", "fatal damage instead revives you at half health in a burst of flame (" + (cooldownTicks / 1200) + " min cooldown)");
        }
    }

    /** When struck, blink behind your attacker. */
    public record BlinkBehind(int cooldownTicks) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (!(s.getEntity() instanceof LivingEntity a) || a == p) return amount;
            if (!ready(p, "blink_behind")) return amount;
            if (!(p.level() instanceof ServerLevel level)) return amount;
            // directionFromRotation(0, yRot) is the attacker's horizontal facing. Subtracting 1.6
            // blocks of it gives a spot behind the attacker, at the attacker's foot height.
            Vec3 behind = a.position().subtract(
                    Vec3.directionFromRotation(0, a.getYRot()).scale(1.6));
            // The player's bounding box is shifted to that spot and tested for collisions. If the
            // spot is blocked, nothing happens and the cooldown is not started.
            if (!level.noCollision(p, p.getBoundingBox().move(behind.subtract(p.position())))) return amount;
            startCooldown(p, "blink_behind", cooldownTicks);
            CombatUtil.burst(level, ParticleTypes.REVERSE_PORTAL, p.position().add(0, 1, 0), 25, 0.4, 0.05);
            p.teleportTo(behind.x, behind.y, behind.z);
            // Turns the player to face the attacker's eyes after the move.
            p.lookAt(EntityAnchorArgument.Anchor.EYES, a.getEyePosition());
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 60, 1));
            level.playSound(null, behind.x, behind.y, behind.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1.3f);
            // The damage is halved only when the blink happens; every earlier exit returns it in
            // full.
            return amount * 0.5f;
        }
        @Override public Component describe() {
            return line("Phase Step", "when struck, halve the damage and blink behind your attacker with Strength II (" + cooldownTicks / 20 + "s cooldown)");
        }
    }

    // ==================== offensive ====================

    /** Heal a fraction of the damage you deal. */
    public record Lifesteal(float fraction) implements SetBonus {
        @Override public void onHit(Player p, LivingEntity t, float dmg) {
            // Healing is capped at 6 per hit. A fraction of 0.2 heals 2 from a 10-damage hit, but
            // 6 rather than 10 from a 50-damage hit.
            p.heal(Math.min(6f, dmg * fraction));
        }
        @Override public Component describe() { return line("Vampirism", "heal " + pct(fraction) + " of all damage you deal"); }
    }

    /** More damage the lower your health. */
    public record Berserk(float maxBonus) implements SetBonus {
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            // This is the missing share of health, clamped to 0..1. At 5 of 20 health it is 0.75,
            // so with maxBonus 0.5 and a base of 8 the extra damage is 8 times 0.5 times 0.75 = 3.
            // At full health it is 0.
            float missing = 1f - (p.getHealth() / p.getMaxHealth());
            return base * maxBonus * Mth.clamp(missing, 0f, 1f);
        }
        @Override public Component describe() { return line("Bloodlust", "up to +" + pct(maxBonus) + " damage the lower your health"); }
    }

    /** Your hits set targets ablaze. */
    public record IgniteOnHit(int seconds) implements SetBonus {
        @Override public void onHit(Player p, LivingEntity t, float dmg) {
            // Fire-immune targets are skipped.
            if (!t.fireImmune()) t.igniteForSeconds(seconds);
        }
        @Override public Component describe() { return line("Kindling", "your attacks set targets ablaze"); }
    }

    /** Inflict a status effect on hit. */
    public record EffectOnHit(Holder<MobEffect> effect, int ticks, int amplifier) implements SetBonus {
        @Override public void onHit(Player p, LivingEntity t, float dmg) {
            // The wearer is passed as the source of the effect.
            t.addEffect(new MobEffectInstance(effect, ticks, amplifier), p);
        }
        @Override public Component describe() {
            return Component.literal("Afflict: ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal("your attacks inflict ").withStyle(ChatFormatting.GRAY))
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" " + roman(amplifier + 1)).withStyle(ChatFormatting.GRAY));
        }
    }

    /** Bonus damage to targets that are on fire. */
    public record BurningBonus(float bonus) implements SetBonus {
        /**
         * Returns only the extra amount, base times bonus, or 0 when the target is not burning; a
         * bonus of 0.5 on a 6-damage base adds 3.
         */
        @Override public float bonusDamage(Player p, LivingEntity t, float base) { return t.isOnFire() ? base * bonus : 0; }
        @Override public Component describe() { return line("Scorch", "+" + pct(bonus) + " damage to burning targets"); }
    }

    /** Bonus damage to undead. */
    public record UndeadBonus(float bonus) implements SetBonus {
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            // Whether a target is undead is decided by its entity type tag.
            return t.getType().is(EntityTypeTags.UNDEAD) ? base * bonus : 0;
        }
        @Override public Component describe() { return line("Consecrated", "+" + pct(bonus) + " damage against undead"); }
    }

    /** Stronger while in water or while it rains. */
    public record WetBonus(float bonus) implements SetBonus {
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            // Counts water, rain at the player's position, or a bubble column.
            return p.isInWaterRainOrBubble() ? base * bonus : 0;
        }
        @Override public void onTick(Player p) {
            if (p.isInWaterRainOrBubble()) p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 50, 0, true, false, true));
        }
        @Override public Component describe() { return line("Tidal Surge", "+" + pct(bonus) + " damage and Regeneration while in water or rain"); }
    }

    /** Stronger at night. */
    public record NightBonus(float bonus) implements SetBonus {
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            return p.level().isNight() ? base * bonus : 0;
        }
        @Override public void onTick(Player p) {
            if (p.level().isNight()) p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 50, 0, true, false, true));
        }
        @Override public Component describe() { return line("Moonlit", "+" + pct(bonus) + " damage and Resistance I at night"); }
    }

    /** Stronger and regenerating at night. */
    public record NightRegen(float bonus) implements SetBonus {
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            // Uses the same night check as NightBonus, but onTick grants Regeneration instead of
            // Resistance.
            return p.level().isNight() ? base * bonus : 0;
        }
        @Override public void onTick(Player p) {
            if (p.level().isNight()) p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 50, 0, true, false, true));
        }
        @Override public Component describe() { return line("Blood Moon", "+" + pct(bonus) + " damage and Regeneration at night"); }
    }

    /** Stronger during the day. */
    public record DayBonus(float bonus) implements SetBonus {
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            // Uses isDay, the daytime counterpart of NightBonus.
            return p.level().isDay() ? base * bonus : 0;
        }
        @Override public void onTick(Player p) {
            if (p.level().isDay()) p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 50, 0, true, false, true));
        }
        @Override public Component describe() { return line("Sun God's Favor", "+" + pct(bonus) + " damage and Resistance I during the day"); }
    }

    // ==================== utility ====================

    /** Invisible while sneaking; extra damage while invisible. */
    public record ShadowStrike(float bonus) implements SetBonus {
        @Override public void onTick(Player p) {
            // The 40-tick invisibility outlasts each renewal, so it lingers about two seconds
            // after sneaking stops.
            if (p.isShiftKeyDown()) p.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 40, 0, true, false, true));
        }
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            // Any invisibility counts, not only the kind granted above, so an invisibility potion
            // also enables the bonus.
            return p.isInvisible() ? base * bonus : 0;
        }
        @Override public Component describe() {
            return line("Umbral Veil", "invisible while sneaking; +" + pct(bonus) + " damage while invisible");
        }
    }

    /** Kills grant absorption hearts. */
    public record AbsorbOnKill(float amount, float cap) implements SetBonus {
        @Override public void onKill(Player p, LivingEntity v) {
            // Adds the amount up to the cap, but the outer max never lowers absorption that is
            // already above the cap. With amount 4 and cap 10, an absorption of 8 becomes 10,
            // while 12 stays 12.
            p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), Math.min(cap, p.getAbsorptionAmount() + amount)));
        }
        @Override public Component describe() {
            // Absorption points are halved into hearts for the text, so amount 4 and cap 10 read
            // as 2 and 5.
            return line("Soul Harvest", "kills grant " + num(amount / 2) + " absorption hearts (max " + num(cap / 2) + ")");
        }
    }

    /** Chance for hits to arc to nearby enemies. */
    public record ChainOnHit(float chance, int jumps, float fraction) implements SetBonus {
        @Override public void onHit(Player p, LivingEntity t, float dmg) {
            if (!(p.level() instanceof ServerLevel level)) return;
            // The roll comes after the server check, so the client never chains.
            if (p.getRandom().nextFloat() >= chance) return;
            // Collects enemies within 6 blocks of the struck target, with the target passed as the
            // last argument, and sorts them by distance from the target, nearest first.
            List<LivingEntity> near = CombatUtil.enemiesAround(p, t.position(), 6, t);
            near.sort(Comparator.comparingDouble(e -> e.distanceToSqr(t)));
            LivingEntity prev = t;
            // Each hop runs from the previous victim to the next entry in that list, so no enemy
            // is hit twice. Hops stop after jumps hops or when the list runs out. Each hop deals
            // dmg times fraction, so 10 damage at 0.5 deals 5 per hop, with no falloff.
            for (int i = 0; i < Math.min(jumps, near.size()); i++) {
                LivingEntity next = near.get(i);
                CombatUtil.line(level, ParticleTypes.ELECTRIC_SPARK, prev.getEyePosition(), next.getEyePosition(), 0.4);
                CombatUtil.magic(p, next, dmg * fraction);
                prev = next;
            }
        }
        @Override public Component describe() {
            return line("Arc Conductor", pct(chance) + " chance for your hits to arc to " + jumps + " enemies for " + pct(fraction) + " damage");
        }
    }

    /** Every Nth hit calls down a sky strike. */
    public record StarEveryNthHit(int n, float damage) implements SetBonus {
        /**
         * The key is fixed, so each player has one counter shared by every StarEveryNthHit
         * instance.
         */
        private static final String KEY = "raltarix_set_starcount";
        @Override public void onHit(Player p, LivingEntity t, float dmg) {
            var d = p.getPersistentData();
            // With n = 3, the first two hits store 1 and 2, and the third reaches 3, resets the
            // counter to 0 and calls down the star. An n of 1 or less fires on every hit.
            int count = d.getInt(KEY) + 1;
            if (count < n) { d.putInt(KEY, count); return; }
            // The reset happens before the server check, so a client-side call also completes and
            // clears a cycle.
            d.putInt(KEY, 0);
            if (!(p.level() instanceof ServerLevel level)) return;
            Vec3 pos = t.position();
            CombatUtil.line(level, ParticleTypes.FIREWORK, pos.add(0, 10, 0), pos, 0.6);
            CombatUtil.burst(level, ParticleTypes.FIREWORK, pos.add(0, 0.5, 0), 40, 1.0, 0.2);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, SoundSource.PLAYERS, 1.2f, 0.7f);
            // Every enemy within 3.5 blocks of the target takes magic damage.
            for (LivingEntity e : CombatUtil.enemiesAround(p, pos, 3.5, null)) CombatUtil.magic(p, e, damage);
            // The struck target then takes true damage only while it is still alive and only when
            // CombatUtil.isAoeTarget returns false for it.
            if (t.isAlive() && !CombatUtil.isAoeTarget(p, t)) CombatUtil.trueDamage(p, t, damage);
        }
        @Override public Component describe() {
            return line("Starcaller", "every " + n + "th hit calls down a falling star for " + num(damage) + " area damage");
        }
    }

    // ==================== aura ====================

    /** Enemies nearby suffer a status effect. */
    public record AuraEffect(Holder<MobEffect> effect, int amplifier, float radius, String name) implements SetBonus {
        @Override public void onTick(Player p) {
            // Each onTick call renews a 40-tick effect on every enemy in the radius, with the
            // wearer as source, so the effect ends within two seconds of the last renewal.
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), radius, null)) {
                e.addEffect(new MobEffectInstance(effect, 40, amplifier), p);
            }
        }
        @Override public Component describe() {
            // name supplies the yellow label that the other bonuses hard-code.
            return Component.literal(name + ": ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal("enemies within " + num(radius) + " blocks suffer ").withStyle(ChatFormatting.GRAY))
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" " + roman(amplifier + 1)).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * On the server, each onTick call ignites every non-fire-immune enemy within the radius. A
     * flame ring at 80% of the radius is drawn only when at least one enemy was ignited.
     */
    public record AuraIgnite(float radius, int seconds) implements SetBonus {
        @Override public void onTick(Player p) {
            if (!(p.level() instanceof ServerLevel level)) return;
            var list = CombatUtil.enemiesAround(p, p.position(), radius, null);
            boolean any = false;
            for (LivingEntity e : list) {
                if (!e.fireImmune()) { e.igniteForSeconds(seconds); any = true; }
            }
            if (any) CombatUtil.ring(level, ParticleTypes.FLAME, p.position(), radius * 0.8, 20);
        }
        @Override public Component describe() {
            return line("Infernal Aura", "enemies within " + num(radius) + " blocks are set ablaze");
        }
    }

    /** Attackers take a fraction of what they dealt. */
    public record Thorns(float fraction) implements SetBonus {
        /**
         * Reflects a share of the damage as it reaches this hook. A fraction of 0.3 on a 10-damage
         * hit deals 3 magic damage back, and the wearer still takes the full 10.
         */
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (!(s.getEntity() instanceof LivingEntity a) || a == p) return amount;
            // Unblockable damage is not reflected.
            if (unblockable(s)) return amount;
            CombatUtil.magic(p, a, amount * fraction);
            return amount;
        }
        @Override public Component describe() {
            return line("Bramble Hide", "attackers take " + pct(fraction) + " of the damage they deal");
        }
    }

    /** Being struck sometimes answers with a sonic boom. */
    public record SonicRetort(float chance, float damage) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            if (!(s.getEntity() instanceof LivingEntity a) || a == p) return amount;
            if (p.getRandom().nextFloat() >= chance) return amount;
            if (!(p.level() instanceof ServerLevel level)) return amount;
            CombatUtil.line(level, ParticleTypes.SONIC_BOOM, p.getEyePosition(), a.getEyePosition(), 1.2);
            level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.2f, 1.1f);
            // The boom damage uses a sonic-boom source credited to the wearer and is separate from
            // the hit, which is returned unchanged.
            CombatUtil.secondaryHurt(a, p.damageSources().sonicBoom(p), damage);
            return amount;
        }
        @Override public Component describe() {
            return line("Sonic Retort", pct(chance) + " chance to answer a hit with a sonic boom for " + num(damage));
        }
    }

    /** Reveal and glow nearby hostile mobs. */
    public record Echolocation(float radius) implements SetBonus {
        @Override public void onTick(Player p) {
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), radius, null)) {
                // Glowing is added as ambient with particles hidden, renewed for 40 ticks on each
                // onTick call, with the wearer as source.
                e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, true, false), p);
            }
        }
        @Override public Component describe() {
            return line("Echolocation", "sense hostile mobs within " + num(radius) + " blocks through walls");
        }
    }

    /** Regeneration and slow hunger recovery under open daylight sky. */
    public record Photosynthesis() implements SetBonus {
        @Override public void onTick(Player p) {
            // Requires daytime and open sky above the block at the player's head.
            if (p.level().isDay() && p.level().canSeeSky(p.blockPosition().above())) {
                p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 50, 0, true, false, true));
                // Food is added only while the player needs it, and only during the first 20 ticks
                // of each 200-tick span of the player's tickCount.
                if (p.getFoodData().needsFood() && p.tickCount % 200 < 20) p.getFoodData().eat(1, 0.5f);
            }
        }
        @Override public Component describe() { return line("Photosynthesis", "Regeneration and slow hunger recovery in open daylight"); }
    }

    /**
     * Adds extra damage to the first hit after a spell without attacking, tracking the game time
     * of the last hit in persistent data.
     */
    public record OpeningStrike(float bonus, int readyTicks) implements SetBonus {
        private static final String KEY = "raltarix_set_opening";
        @Override public float bonusDamage(Player p, LivingEntity t, float base) {
            long last = p.getPersistentData().getLong(KEY);
            // A stamp that was never set reads 0. With readyTicks 100 and a last hit at tick 1000,
            // a hit at tick 1100 gets the bonus, but one at tick 1099 does not.
            return p.level().getGameTime() - last >= readyTicks ? base * bonus : 0;
        }
        @Override public void onHit(Player p, LivingEntity t, float dmg) {
            // The bonus depends on bonusDamage reading the stamp before this write for the same
            // hit. If onHit ran first, the gap would be 0 and no bonus would apply.
            p.getPersistentData().putLong(KEY, p.level().getGameTime());
        }
        @Override public Component describe() {
            // readyTicks / 20 truncates, so 50 ticks reads "2s".
            return line("Iaijutsu", "your first strike after " + (readyTicks / 20) + "s without attacking deals +" + pct(bonus));
        }
    }

    /** Glide like an elytra. */
    public record Glide() implements SetBonus {
        @Override public Component describe() { return line("Angelic Wings", "glide like an elytra (no elytra needed)"); }
    }

    /** Dropping too low heals you and smites nearby undead. */
    public record DivineGrace(float threshold, int cooldownTicks) implements SetBonus {
        @Override public float onHurt(Player p, DamageSource s, float amount) {
            // Uses the same threshold test as LastStand, ignoring absorption.
            boolean wouldFall = p.getHealth() - amount <= p.getMaxHealth() * threshold;
            if (!wouldFall || !ready(p, "divine_grace")) return amount;
            // As in FrozenHeart, the server check comes before the cooldown.
            if (!(p.level() instanceof ServerLevel level)) return amount;
            startCooldown(p, "divine_grace", cooldownTicks);
            // Heals 10 points (5 hearts), raises absorption to at least 8, and grants Regeneration
            // II for 100 ticks.
            p.heal(10);
            p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), 8f));
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
            CombatUtil.ring(level, ParticleTypes.END_ROD, p.position(), 3, 30);
            CombatUtil.ring(level, ParticleTypes.END_ROD, p.position(), 8, 60);
            level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.2f, 1.4f);
            // Only undead within 8 blocks are hit, each taking 12 magic damage and, unless
            // fire-immune, 5 seconds of fire; other enemies are untouched, and the incoming damage
            // is returned unchanged.
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 8, null)) {
                if (e.getType().is(EntityTypeTags.UNDEAD)) {
                    CombatUtil.magic(p, e, 12);
                    if (!e.fireImmune()) e.igniteForSeconds(5);
                }
            }
            return amount;
        }
        @Override public Component describe() {
            return line("Divine Grace", "dropping below " + pct(threshold) + " health heals you, grants a shield and smites undead (" + (cooldownTicks / 20) + "s cooldown)");
        }
    }

    /** Applies an effect while in water or a bubble column. */
    public record InWaterEffect(Holder<MobEffect> effect, int amplifier) implements SetBonus {
        @Override public void onTick(Player p) {
            // isInWaterOrBubble also counts bubble columns, unlike the isInWater check in
            // WaterAffinity.
            if (p.isInWaterOrBubble()) p.addEffect(new MobEffectInstance(effect, 50, amplifier, true, false, true));
        }
        @Override public Component describe() {
            return Component.empty()
                    .append(effect.value().getDisplayName().copy().withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" while in water").withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Periodically pulls nearby enemies that are not boss types toward the wearer and lifts them
     * briefly, drawing a ring and playing a sound when any enemy was caught.
     */
    public record GravityWell(float radius, int intervalTicks) implements SetBonus {
        @Override public void onTick(Player p) {
            // Active only during the first 20 ticks of each intervalTicks window of the player's
            // tickCount: with an interval of 100, ticks 0 to 19 pull and ticks 20 to 99 return
            // early. intervalTicks must be above 0, because a zero modulus throws.
            if (p.tickCount % intervalTicks >= 20 || !(p.level() instanceof ServerLevel level)) return;
            boolean any = false;
            for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), radius, null)) {
                if (CombatUtil.isBossType(e)) continue;
                // Builds a horizontal pull toward the player with a speed of 0.6; the vertical
                // part is replaced by a fixed upward push of 0.2.
                Vec3 pull = p.position().subtract(e.position()).normalize().scale(0.6);
                e.setDeltaMovement(pull.x, 0.2, pull.z);
                // Flags the entity so its changed velocity is sent to clients right away.
                e.hurtMarked = true;
                // 25 ticks of Levitation keep the lift going past the single push.
                e.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 25, 0), p);
                any = true;
            }
            if (any) {
                CombatUtil.ring(level, ParticleTypes.REVERSE_PORTAL, p.position(), radius, 40);
                level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.6f, 0.5f);
            }
        }
        @Override public Component describe() {
            // intervalTicks / 20 truncates to whole seconds.
            return line("Event Horizon", "every " + (intervalTicks / 20) + "s, enemies within " + num(radius) + " blocks are pulled in and lifted");
        }
    }
}
