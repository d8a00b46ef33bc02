/*
 * Spawns monsters around a started player, puts a relic weapon in the main hand and swings it with
 * Player.attack to check the weapon's perks. The perks covered are cleave, execute, lifesteal, the
 * rain bonus, heal and absorption on kill, held effects, and right-click with the ability switched
 * off. Results are read as health lost and as mastery XP through SkillManager, where xpFor
 * recomputes the expected XP from the config multiplier. The mob and hold helpers are shared with
 * ArmorSetBonusTest.
 */
package com.raltarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltarix.Config;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.network.AbilityPayloads;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.SkillManager;
import com.raltarix.weapon.Archetype;

import example.Example;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Relic melee weapons swung through the host's melee order (Player.attack). */
class MeleeRelicTest {

    /**
     * Places the monster at height 0 with the given health, so a value below the mob's maximum
     * stands for an already wounded target. Adding it to the player's level lets attacks and area
     * perks reach it.
     */
    static Monster mob(ServerPlayer p, EntityType<Monster> type, double x, double z, float health) {
        Monster m = type.create(p.serverLevel());
        m.setPos(x, 0, z);
        m.setHealth(health);
        p.serverLevel().addFreshEntity(m);
        return m;
    }

    static void hold(ServerPlayer p, String weapon) {
        // Overwrites the main hand with a fresh stack of the named weapon, so its durability
        // starts unused.
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WEAPONS.get(weapon).get()));
    }

    static long xp(ServerPlayer p, Archetype a) {
        return SkillManager.data(p).xp(a);
    }

    static long xpFor(double amount) {
        // Rounds damage times the multiplier and never returns less than 1. With a multiplier of
        // 1, a damage of 0.2 rounds to 0 and becomes 1.
        return Math.max(1, Math.round(amount * Config.SKILL_XP_MULTIPLIER.get()));
    }

    @Test
    void cleaveSharesTheStrikeWithMobsNearTheTarget() {
        ServerPlayer p = Example.start("Cleaver");
        hold(p, "worldsplitter"); // Legendary Greatsword: 11 x 1.75; perks Cleave 0.4, Bane, Shockwave, Cleave 0.5
        Monster target = mob(p, EntityType.ZOMBIE, 0, 2, 20);
        Monster left = mob(p, EntityType.ZOMBIE, -1, 3, 20), right = mob(p, EntityType.ZOMBIE, 1, 3, 20);
        Monster far = mob(p, EntityType.ZOMBIE, 0, 9, 20);
        // Worked example: 11 × 1.75 = 19.25 for the main strike.
        float strike = 11.0f * 1.75f;
        p.attack(target);
        assertEquals(20 - strike, target.getHealth(), 1e-4);
        // Both cleaves and the shockwave land inside the hit-immunity window, so each neighbour
        // ends up having taken the largest share: half the strike.
        assertEquals(20 - strike * 0.5f, left.getHealth(), 1e-4);
        assertEquals(20 - strike * 0.5f, right.getHealth(), 1e-4);
        // The zombie at z 9 is out of reach of the cleave and the shockwave, so it stays
        // untouched.
        assertEquals(20, far.getHealth());
        assertEquals(xpFor(strike), xp(p, Archetype.GREATSWORD)); // only the main strike gives mastery XP
    }

    @Test
    void executeAndLifestealFollowTheTargetsHealth() {
        ServerPlayer p = Example.start("Executioner");
        hold(p, "abyssal_maw"); // Legendary Waraxe: Execute(0.3, 0.4), WetBonus, Lifesteal 0.15, Execute(0.3, 0.5)
        float base = 10.0f * 1.75f;
        // A wither's maximum is 300, and 30% of that is 90, so 80 health puts it inside the
        // execute range.
        Monster wounded = mob(p, EntityType.WITHER, 0, 2, 80); // at or below 30% of 300
        Monster healthy = mob(p, EntityType.WITHER, 0, -2, 300);
        p.setHealth(4);
        p.attack(wounded);
        // Both execute bonuses add together: 17.5 × (1 + 0.4 + 0.5) = 33.25.
        float executed = base * (1 + 0.4f + 0.5f);
        assertEquals(80 - executed, wounded.getHealth(), 1e-3);
        // Lifesteal is 0.15 × 33.25 ≈ 4.99, which is under the cap of 8, so health rises to about
        // 8.99.
        assertEquals(4 + Math.min(8f, executed * 0.15f), p.getHealth(), 1e-3);
        p.attack(healthy);
        // The full-health wither gets no execute bonus, so it takes the base 17.5 and lifesteal
        // adds 2.625 without reaching the cap.
        assertEquals(300 - base, healthy.getHealth(), 1e-3);
        assertEquals(4 + Math.min(8f, executed * 0.15f) + base * 0.15f, p.getHealth(), 1e-3);
        // The executed hit is counted for XP only up to 40 damage; 33.25 is below that, so it
        // counts in full.
        assertEquals(xpFor(Math.min(executed, 40)) + xpFor(base), xp(p, Archetype.WARAXE));
    }

    @Test
    void tideWeaponHitsHarderInTheRain() {
        ServerPlayer p = Example.start("Tidecaller");
        hold(p, "tide_sword"); // Tidal Fury: +35% while in water or rain
        Monster dry = mob(p, EntityType.ZOMBIE, 0, 2, 20), wet = mob(p, EntityType.ZOMBIE, 0, -2, 20);
        p.attack(dry);
        float strike = 20 - dry.getHealth();
        // Starting rain for 6000 ticks makes the second swing count as a wet attack.
        p.serverLevel().setWeatherParameters(0, 6000, true, false);
        p.attack(wet);
        // The dry strike is measured rather than computed, so only the 1.35 factor is under test
        // here.
        assertEquals(strike * 1.35f, 20 - wet.getHealth(), 1e-4);
    }

    @Test
    void aKillReachesOnKillPerksAndMastery() {
        ServerPlayer p = Example.start("Reaper");
        hold(p, "soulreaper"); // Legendary Scythe: HealOnKill 2 and 4, AbsorbOnKill(6, 20), Wither on hit
        Monster victim = mob(p, EntityType.ZOMBIE, 0, 2, 10);
        p.setHealth(10);
        p.attack(victim);
        // 9.5 × 1.75 = 16.625, which is more than the victim's 10 health, so the hit kills it.
        float strike = 9.5f * 1.75f;
        assertFalse(victim.isAlive());
        assertTrue(victim.hasEffect(MobEffects.WITHER), "onHit still runs after the killing blow");
        // Both HealOnKill perks apply: 10 + 2 + 4 = 16.
        assertEquals(10 + 2 + 4, p.getHealth(), 1e-4);
        assertEquals(6, p.getAbsorptionAmount(), 1e-4);
        // Kill XP is half the victim's max health; the hit adds the damage dealt.
        assertEquals(xpFor(20 * 0.5) + xpFor(strike), xp(p, Archetype.SCYTHE));
        p.setAbsorptionAmount(30); // above the cap of 20: a kill leaves it
        p.attack(mob(p, EntityType.ZOMBIE, 0, 2, 10));
        assertEquals(30, p.getAbsorptionAmount(), 1e-4);
    }

    @Test
    void heldPerksTickOnceASecond() {
        ServerPlayer p = Example.start("Holder");
        hold(p, "gaias_fist"); // HeldEffect: Resistance II while held
        // Nothing is applied during the first 19 ticks; the 20th tick grants Resistance with
        // amplifier 1 for 50 ticks.
        for (int i = 0; i < 19; i++) p.server.tickServer();
        assertNull(p.getEffect(MobEffects.DAMAGE_RESISTANCE));
        p.server.tickServer();
        assertEquals(1, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        for (int i = 0; i < 19; i++) p.server.tickServer();
        // After 19 more ticks the duration has run down to 31, and the next once-a-second pass
        // refreshes it to 50.
        assertEquals(50 - 19, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getDuration());
        p.server.tickServer();
        assertEquals(50, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getDuration());
    }

    @Test
    void rightClickPassesWhenTheAbilityIsOff() {
        ServerPlayer p = Example.start("NoAbility");
        hold(p, "worldsplitter");
        p.server.tickServer();
        PacketDistributor.sendToServer(new AbilityPayloads.Prefs(false));
        ItemStack stack = p.getMainHandItem();
        // With the ability preference off, use returns PASS and leaves no stored cooldown, no item
        // cooldown and no durability cost.
        assertEquals(InteractionResult.PASS, stack.use(p.level(), p, InteractionHand.MAIN_HAND).getResult());
        assertFalse(p.getPersistentData().contains(ArsenalWeapon.COOLDOWN_PREFIX + "earthrend"));
        assertFalse(p.getCooldowns().isOnCooldown(stack.getItem()));
        assertEquals(0, stack.getDamageValue());
    }
}
