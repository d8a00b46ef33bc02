/*
 * Hooks the skill system into server-side player events. On login it syncs skill data and catches
 * up milestones. Every 10 ticks it collects the active SkillEffects for the wielded archetype and
 * sums their attribute contributions into one transient modifier per attribute and operation. It
 * then adds, updates or removes modifiers to match, runs effect ticks every 20 ticks and checks
 * armor milestones every 40. Incoming damage to a player passes through TechniqueEngine and then
 * each active effect, and any of them can cancel it.
 */
package com.raltarix.event;

import com.raltarix.RaltaRix;
import com.raltarix.ability.CombatUtil;
import com.raltarix.skill.Milestones;
import com.raltarix.skill.SkillEffect;
import com.raltarix.skill.SkillManager;
import com.raltarix.skill.TechniqueEngine;
import com.raltarix.weapon.Archetype;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The skill system's integration into the game: attribute application, tick effects, the
 * incoming-damage pipeline, and sync on login.
 *
 * Attribute handling runs every 10 ticks, not per tick; amounts are re-applied only when changed.
 */
public final class SkillEvents {
    private SkillEvents() {}

    /**
     * Only these attributes are reconciled. Amounts an effect reports for any other attribute are
     * summed but never applied or removed.
     */
    private static final List<Holder<Attribute>> MANAGED = List.of(
            Attributes.ARMOR, Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED,
            Attributes.ATTACK_SPEED, Attributes.KNOCKBACK_RESISTANCE, Attributes.ENTITY_INTERACTION_RANGE);

    public static void register(IEventBus bus) {
        bus.addListener(SkillEvents::onLogin);
        bus.addListener(SkillEvents::onTick);
        bus.addListener(EventPriority.LOW, SkillEvents::onHurt);
    }

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            SkillManager.sync(sp);
            Milestones.catchUp(sp);
        }
    }

    private static void onTick(PlayerTickEvent.Post event) {
        Player p = event.getEntity();
        // Runs at tickCount 3, 13, 23 and so on. The nested 20-tick check fires at 3, 23, 43 and
        // the 40-tick check at 13, 53, 93.
        if (p.level().isClientSide || p.tickCount % 10 != 3) return;

        Archetype a = SkillManager.wielded(p);
        List<SkillEffect> fx = SkillManager.active(p, a);

        applyAttributes(p, fx);

        if (p.tickCount % 20 == 3) {
            for (SkillEffect e : fx) e.onTick(p);
        }

        // Periodic armor milestone check.
        if (p.tickCount % 40 == 13 && p instanceof ServerPlayer sp) Milestones.armor(sp);
    }

    private static ResourceLocation modifierId(Holder<Attribute> attr, AttributeModifier.Operation op) {
        // Builds a stable id from the attribute's registry path with dots turned to underscores
        // plus the lower-cased operation. For example, a path a.b with ADD_VALUE gives
        // skill/a_b/add_value; a holder with no key uses attr.
        String name = attr.unwrapKey().map(k -> k.location().getPath()).orElse("attr").replace('.', '_');
        return RaltaRix.id("skill/" + name + "/" + op.name().toLowerCase(Locale.ROOT));
    }

    private static void applyAttributes(Player p, List<SkillEffect> fx) {
        // Aggregate by the same (attribute, op) slot we apply, so multiple effects can never
        // clobber each other.
        Map<ResourceLocation, double[]> wanted = new HashMap<>();
        for (SkillEffect e : fx) {
            e.attributes((attr, amount, op) -> {
                ResourceLocation id = modifierId(attr, op);
                // Amounts for the same slot add up; for example, two effects giving +2 and +3
                // armor with one operation become a single +5 modifier.
                wanted.computeIfAbsent(id, k -> new double[1])[0] += amount;
            });
        }
        for (Holder<Attribute> attr : MANAGED) {
            AttributeInstance inst = p.getAttribute(attr);
            if (inst == null) continue;
            // Every operation is checked, so a slot no longer wanted loses its old modifier. This
            // is how an effect ends when the weapon or skills change.
            for (AttributeModifier.Operation op : AttributeModifier.Operation.values()) {
                ResourceLocation id = modifierId(attr, op);
                double[] amount = wanted.get(id);
                AttributeModifier current = inst.getModifier(id);
                if (amount == null) {
                    if (current != null) inst.removeModifier(id);
                } else if (current == null || current.amount() != amount[0]) {
                    // Transient modifiers are not saved with player data; the next pass rebuilds
                    // them.
                    inst.addOrUpdateTransientModifier(new AttributeModifier(id, amount[0], op));
                }
            }
        }

        // Clamp health after a max-health reduction.
        if (p.getHealth() > p.getMaxHealth()) p.setHealth(p.getMaxHealth());
    }

    private static void onHurt(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player p)
                || p.level().isClientSide || CombatUtil.isSecondary()) return;
        // TechniqueEngine runs first and can cancel the hit alone by returning zero or less. Each
        // effect then receives the amount left by the previous one.
        float amount = TechniqueEngine.onHurt(p, event.getSource(), event.getAmount());
        if (amount <= 0f) {
            event.setCanceled(true);
            return;
        }
        for (SkillEffect e : SkillManager.active(p, SkillManager.wielded(p))) {
            amount = e.onHurt(p, event.getSource(), amount);
            if (amount <= 0f) {
                event.setCanceled(true);
                return;
            }
        }
        event.setAmount(amount);
    }
}
