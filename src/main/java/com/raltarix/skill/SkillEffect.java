package com.raltarix.skill;

import com.raltarix.weapon.WeaponDef;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * One behaviour a skill node grants while the player has the archetype wielded. Every method
 * has a no-op default so an effect only overrides the hooks it needs.
 */
public interface SkillEffect {
    /** Flat damage added to a weapon hit. */
    default float bonusDamage(Player p, LivingEntity target, float base, WeaponDef def) {
        // Contributions from all active effects are summed by SkillManager, so 0 leaves the total
        // unchanged.
        return 0;
    }

    /** Fired after a weapon deals damage — drives conversions/procs. */
    default void onHit(Player p, LivingEntity target, float damage, WeaponDef def) {
    }

    /** Fired when a weapon hit kills a target. */
    default void onKill(Player p, LivingEntity victim, WeaponDef def) {
    }

    /** Incoming damage; return the adjusted amount (reduction / absorb). */
    default float onHurt(Player p, DamageSource source, float amount) {
        // Returning the input unchanged is the identity; an effect that wants to reduce damage
        // must return less, not a delta.
        return amount;
    }

    /** Periodic tick while the archetype is wielded. */
    default void onTick(Player p) {
    }

    /** A bow shot: the spawned arrow — may customise it. */
    default void onArrow(Player p, AbstractArrow arrow, WeaponDef def) {
    }

    /** Every weapon activation (may set flags on the shared cast context, e.g. armor-pierce). */
    default void onCast(Player p, CastContext ctx) {
    }

    /** Contribute attribute modifiers (stats) while equipped. */
    default void attributes(AttributeSink sink) {
    }

    /** Activation cooldown reduction (+0.05 = 5% shorter) applied to this archetype's cooldowns. */
    default float cooldownReduction() {
        // Summed across effects and subtracted from 1, then floored at 0.4 by
        // SkillManager.cooldownMultiplier.
        return 0;
    }

    /** Cast-wind-up reduction (+0.15 = 15% faster delayed activations). */
    default float castSpeed() {
        // Summed the same way and floored at 0.35 by SkillManager.castDelayMultiplier.
        return 0;
    }

    interface AttributeSink {
        void add(Holder<Attribute> attribute, double amount, AttributeModifier.Operation op);
    }
}
