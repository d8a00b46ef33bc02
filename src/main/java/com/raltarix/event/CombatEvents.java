/*
 * Ties Arsenal weapons into the damage pipeline by deciding which WeaponDef an event belongs to.
 * Projectiles use an ArcaneBolt's own def or a weapon id written into an arrow's persistent data
 * at spawn. Melee uses the attacker's main-hand item. Bow arrows are tagged and scaled when they
 * spawn; afterwards perks and the player's skills add damage on the way in, react to hits and
 * react to kills. Melee hits only record their final damage for takeMeleeDamage, while melee kills
 * still reach perks and skills, and held-weapon perks tick once per second.
 */
package com.raltarix.event;

import com.raltarix.ability.Perk;
import com.raltarix.entity.ArcaneBolt;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.skill.SkillEffects;
import com.raltarix.skill.SkillManager;
import com.raltarix.weapon.Archetype;
import com.raltarix.weapon.WeaponCatalog;
import com.raltarix.weapon.WeaponDef;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Projectile weapons: arsenal arrows are tagged at spawn with the source weapon id, so perk/skill
 * scaling follows the projectile instead of the shooter's hand.
 * Melee weapons: the post-damage of the last melee hit is recorded for {@link #takeMeleeDamage}.
 */
public final class CombatEvents {
    /**
     * Persistent-data key on arrows whose value is the firing WeaponDef's id.
     */
    public static final String ARROW_TAG = "raltarix:weapon";

    private CombatEvents() {}

    /** Weak keys: mobs that are hurt but never die must not accumulate entries. */
    private static final Map<LivingEntity, Float> LAST_MELEE_DAMAGE = new WeakHashMap<>();

    public static void register(IEventBus bus) {
        bus.addListener(CombatEvents::onEntityJoin);       // arrows are created server-side
        bus.addListener(CombatEvents::onIncomingDamage);
        bus.addListener(CombatEvents::onDamagePost);
        bus.addListener(EventPriority.LOW, CombatEvents::onDeath);
        bus.addListener(CombatEvents::onPlayerTick);
    }

    /** Removes and returns the post-damage of the last melee weapon hit on a target, or the fallback. */
    public static float takeMeleeDamage(LivingEntity target, float fallback) {
        // Removal makes each recorded value usable once. A second call for the same target returns
        // the fallback until another melee hit lands.
        Float v = LAST_MELEE_DAMAGE.remove(target);
        return v != null ? v : fallback;
    }

    @Nullable
    private static WeaponDef projectileWeapon(DamageSource source) {
        // The direct entity is the projectile itself, so the weapon matches what fired it even if
        // the shooter has since switched items.
        Entity direct = source.getDirectEntity();
        if (direct instanceof ArcaneBolt bolt) return bolt.def();
        if (direct instanceof AbstractArrow arrow) {
            // Arrows without the tag give no weapon.
            String id = arrow.getPersistentData().getString(ARROW_TAG);
            return id.isEmpty() ? null : WeaponCatalog.byId(id);
        }
        return null;
    }

    @Nullable
    private static WeaponDef meleeWeapon(DamageSource source) {
        // Counts as melee only when the direct and causing entity are the same living attacker,
        // which excludes projectiles and indirect damage. The weapon must also be a main-hand
        // Arsenal weapon of the MELEE kind.
        if (source.getDirectEntity() instanceof LivingEntity attacker
                && source.getEntity() == attacker
                && attacker.getMainHandItem().getItem() instanceof ArsenalWeapon w
                && w.def().archetype().kind() == Archetype.Kind.MELEE) {
            return w.def();
        }
        return null;
    }

    private static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client copies and arrows reloaded from disk are skipped, so each arrow is tagged and
        // scaled once, when first spawned.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!(arrow.getOwner() instanceof LivingEntity owner)) return;

        // The weapon recorded on the arrow is preferred. If it is absent or not an Arsenal weapon,
        // the main hand is used when it holds one, otherwise the offhand.
        ItemStack weapon = arrow.getWeaponItem();
        if (weapon == null || !(weapon.getItem() instanceof ArsenalWeapon)) {
            weapon = owner.getMainHandItem().getItem() instanceof ArsenalWeapon
                    ? owner.getMainHandItem() : owner.getOffhandItem();
        }
        // Only BOW-kind weapons tag and scale arrows.
        if (!(weapon.getItem() instanceof ArsenalWeapon w)
                || w.def().archetype().kind() != Archetype.Kind.BOW) return;

        WeaponDef def = w.def();
        arrow.getPersistentData().putString(ARROW_TAG, def.id());
        // Damage is multiplied by archetype and tier; for example, base 2.0 with rangedMult 1.5
        // and damageMult 1.2 becomes 3.6.
        arrow.setBaseDamage(arrow.getBaseDamage()
                * def.archetype().rangedMult() * def.tier().damageMult());
        // Arrows flagged as extra arrows keep their own velocity.
        if (def.archetype().velocity() != 1 && !arrow.getPersistentData().getBoolean(SkillEffects.EXTRA_ARROW)) {
            arrow.setDeltaMovement(arrow.getDeltaMovement().scale(def.archetype().velocity()));
        }

        // The skill hook runs after tagging and scaling, so it sees the finished arrow.
        if (owner instanceof Player player) SkillManager.onArrow(player, arrow, def);
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        WeaponDef def = projectileWeapon(event.getSource());
        if (def == null || !(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        // Perks and skills all compute from the same base, and their bonuses are summed. For
        // example, base 6 with perk bonuses 1 and 2 and a skill bonus of 1.5 gives 10.5.
        float base = event.getAmount();
        float bonus = 0f;
        for (Perk perk : def.perks()) bonus += perk.bonusDamage(attacker, event.getEntity(), base);
        if (attacker instanceof Player player) {
            bonus += SkillManager.bonusDamage(player, event.getEntity(), base, def);
        }
        event.setAmount(base + bonus);
    }

    private static void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide) return;
        DamageSource source = event.getSource();

        WeaponDef ranged = projectileWeapon(source);
        if (ranged != null) {
            if (source.getEntity() instanceof LivingEntity attacker) {
                for (Perk perk : ranged.perks()) {
                    perk.onHit(attacker, target, event.getNewDamage(), ranged);
                }
                if (attacker instanceof Player player) {
                    SkillManager.onHit(player, target, event.getNewDamage(), ranged);
                }
            }
            // Projectile hits end here; only direct melee hits reach the record below.
            return;
        }

        if (meleeWeapon(source) != null) {
            // Overwrites any earlier value, so only the latest melee hit per target is kept.
            LAST_MELEE_DAMAGE.put(target, event.getNewDamage());
        }
    }

    private static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide) return;
        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof LivingEntity attacker)) return;

        WeaponDef def = projectileWeapon(source);
        // The projectile weapon is checked first; the melee weapon is the fallback.
        if (def == null) def = meleeWeapon(source);
        if (def == null) return;

        for (Perk perk : def.perks()) perk.onKill(attacker, victim, def);
        if (attacker instanceof Player player) SkillManager.onKill(player, victim, def);
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Held perks tick once every 20 ticks, at tickCount 0, 20, 40 and so on.
        if (player.level().isClientSide || player.tickCount % 20 != 0) return;
        if (player.getMainHandItem().getItem() instanceof ArsenalWeapon w) {
            for (Perk perk : w.def().perks()) perk.onHeldTick(player);
        }
    }
}
