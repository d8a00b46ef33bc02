/*
 * Routes server-side combat and tick events to the SetBonus callbacks of the armor sets ArmorSets
 * reports as active on a player. Incoming damage is adjusted in one pass: first the attacking
 * player's bonuses add damage computed from the unmodified amount, then the victim player's
 * bonuses may reduce or cancel the hit. Hits, kills and a once-per-second tick are forwarded
 * afterwards. Knockback is cancelled for wearers of a KnockbackImmune set.
 */
package com.raltarix.event;

import com.raltarix.ability.CombatUtil;
import com.raltarix.armor.ArmorSets;
import com.raltarix.armor.SetBonus;
import com.raltarix.armor.SetBonuses;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Dispatches armor set-bonus callbacks: outgoing bonus damage, incoming damage reduction,
 * hits, kills, periodic ticks and knockback immunity.
 */
public final class ArmorEvents {
    private ArmorEvents() {}

    public static void register(IEventBus bus) {
        // LOW: runs after default-priority damage handlers.
        bus.addListener(EventPriority.LOW, ArmorEvents::onIncomingDamage);
        bus.addListener(ArmorEvents::onDamagePost);
        bus.addListener(EventPriority.LOW, ArmorEvents::onDeath);
        bus.addListener(ArmorEvents::onPlayerTick);
        bus.addListener(ArmorEvents::onKnockback);
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Damage is skipped while CombatUtil.isSecondary() is true, so set bonuses neither add to
        // nor reduce it.
        if (event.getEntity().level().isClientSide || CombatUtil.isSecondary()) return;
        DamageSource source = event.getSource();
        float amount = event.getAmount();

        // Self-inflicted damage gets no attacker bonuses.
        if (source.getEntity() instanceof Player attacker && attacker != event.getEntity()) {
            // Every bonus sees the same base, so bonuses add rather than compound. For example,
            // base 10 with bonuses of 2 and 3 gives 15.
            float base = amount;
            for (SetBonus b : ArmorSets.activeBonuses(attacker)) {
                amount += b.bonusDamage(attacker, event.getEntity(), base);
            }
        }

        if (event.getEntity() instanceof Player wearer) {
            for (SetBonus b : ArmorSets.activeBonuses(wearer)) {
                // Reductions chain: each onHurt receives what the previous one left. At zero or
                // below, the event is cancelled and the remaining bonuses are skipped.
                amount = b.onHurt(wearer, source, amount);
                if (amount <= 0f) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
        event.setAmount(amount);
    }

    private static void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide || CombatUtil.isSecondary()) return;
        if (event.getSource().getEntity() instanceof Player attacker && attacker != target) {
            // onHit receives the final damage, after all modifiers have run.
            for (SetBonus b : ArmorSets.activeBonuses(attacker)) b.onHit(attacker, target, event.getNewDamage());
        }
    }

    private static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (event.getSource().getEntity() instanceof Player killer && killer != event.getEntity()) {
            for (SetBonus b : ArmorSets.activeBonuses(killer)) b.onKill(killer, event.getEntity());
        }
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Fires once every 20 ticks, at tickCount 5, 25, 45 and so on. This phase differs from the
        // per-second perk tick (phase 0) and skill-effect tick (phase 3) in this code.
        if (player.level().isClientSide || player.tickCount % 20 != 5) return;
        for (SetBonus b : ArmorSets.activeBonuses(player)) b.onTick(player);
    }

    private static void onKnockback(LivingKnockBackEvent event) {
        if (event.getEntity() instanceof Player player
                && !player.level().isClientSide && ArmorSets.has(player, SetBonuses.KnockbackImmune.class)) {
            event.setCanceled(true);
        }
    }
}
