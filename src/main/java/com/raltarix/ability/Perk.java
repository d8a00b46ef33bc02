package com.raltarix.ability;

import com.raltarix.weapon.WeaponDef;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * One ability. Every hook has a no-op default, so a perk only overrides what it needs.
 */
public interface Perk {

    /** Extra damage added on top of an outgoing strike. */
    default float bonusDamage(LivingEntity attacker, LivingEntity target, float baseDamage) {
        // Zero adds nothing, so perks without a damage condition leave the strike unchanged; the
        // result is summed onto the base, not multiplied.
        return 0f;
    }

    /** Fired after the strike lands. */
    default void onHit(LivingEntity attacker, LivingEntity target, float dealtDamage, WeaponDef def) {}

    /** Fired when the victim is killed. */
    default void onKill(LivingEntity attacker, LivingEntity victim, WeaponDef def) {}

    /** Called while the player holds the weapon. */
    default void onHeldTick(Player holder) {}

    /** Human-readable summary. */
    Component describe();
}
