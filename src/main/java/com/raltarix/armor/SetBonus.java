package com.raltarix.armor;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** A single set-bonus effect. Default no-op hooks let bonuses override
 * only the methods they need. */
public interface SetBonus {
    /** Flat damage added to an outgoing hit. */
    default float bonusDamage(Player wearer, LivingEntity target, float baseDamage) {
        // The default adds nothing, so damage bonuses from several sets can be summed safely.
        return 0.0f;
    }

    /** Called after the wearer hits a target. */
    default void onHit(Player wearer, LivingEntity target, float damage) {
    }

    /** Fired when the wearer kills a target. */
    default void onKill(Player wearer, LivingEntity victim) {
    }

    /** Incoming damage; return the (possibly reduced or cancelled) amount. */
    default float onHurt(Player wearer, DamageSource source, float amount) {
        // Returning amount unchanged keeps damage the same; bonuses are expected to return the new
        // amount.
        return amount;
    }

    /** Tick hook, fires while the bonus is active. */
    default void onTick(Player wearer) {
    }

    /**
     * The only abstract method; describe() supplies each tooltip line.
     */
    Component describe();
}
