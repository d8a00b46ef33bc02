/*
 * Equips armor sets piece by piece on a started server player and checks each bonus at its piece
 * threshold. The bonuses covered are fire ward and burn-back, knockback immunity, gliding with
 * durability cost, damage while invisible, shorter cooldowns, absorption on kill and wither
 * removal. The last test checks that follow-up damage does not set bonuses off again. wear and
 * start prepare the player, while mob and hold come from MeleeRelicTest. Some bonuses run once a
 * second, so those tests advance the server until tickCount reaches a set remainder mod 20 before
 * asserting.
 */
package com.raltarix.combat;

import static com.raltarix.combat.MeleeRelicTest.hold;
import static com.raltarix.combat.MeleeRelicTest.mob;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltarix.ability.CombatUtil;
import com.raltarix.armor.ArmorSets;
import com.raltarix.armor.ArsenalArmorItem;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.registry.ModItems;

import example.Example;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Armor set bonuses turned on by worn pieces, through ArmorEvents. */
class ArmorSetBonusTest {

    /**
     * The index matches the order of pieces in ModItems.ARMOR's list for a set, from 0 for the
     * helmet to 3 for the boots.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** Wears the first {@code pieces} pieces of a set (helmet first) and empties the other armor slots. */
    static void wear(ServerPlayer p, String set, int pieces) {
        for (int i = 0; i < 4; i++) {
            // Emptying the slots past pieces lets a smaller count remove pieces worn before. A
            // count of 0 clears all four slots, and any count of 4 or more wears the full set.
            p.setItemSlot(SLOTS[i], i < pieces ? new ItemStack(ModItems.ARMOR.get(set).get(i).get()) : ItemStack.EMPTY);
        }
    }

    /** A started server whose clock has moved off tick 0 (a parry stance reads game time 0 as still up). */
    static ServerPlayer start(String name) {
        ServerPlayer p = Example.start(name);
        // A single tick moves game time off 0 before any test logic runs.
        p.server.tickServer();
        return p;
    }

    @Test
    void infernoWardsFireAtTwoPiecesAndBurnsBackAtFour() {
        ServerPlayer p = start("Inferno");
        // The same player and slots are reused for every count, and wear replaces the worn set on
        // each pass.
        for (int pieces : new int[] {1, 2, 4}) {
            wear(p, "inferno", pieces);
            Monster zombie = mob(p, EntityType.ZOMBIE, 0, 2, 20);
            p.setHealth(20);
            // Clearing invulnerableTime before each hurt lets several hits land in one tick;
            // otherwise hit immunity would swallow the later ones.
            p.invulnerableTime = 0;
            // Only the one-piece case takes fire damage; from two pieces up, hurt returns false
            // and health stays at 20.
            assertEquals(pieces == 1, p.hurt(p.damageSources().inFire(), 5), pieces + " pieces");
            assertEquals(pieces == 1, p.getHealth() < 20, pieces + " pieces");
            p.invulnerableTime = 0;
            p.hurt(p.damageSources().mobAttack(zombie), 4);
            assertEquals(pieces == 4, zombie.isOnFire(), pieces + " pieces"); // retaliation is a 4-piece bonus
            // The wearer's bare-handed hit (1) gains +25% against the burning attacker at four pieces.
            p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            zombie.igniteForSeconds(5);
            p.attack(zombie);
            // Worked example: the bare hand deals 1. At four pieces the hit is 1 × 1.25 = 1.25,
            // leaving 18.75; otherwise the zombie is left at 19.
            assertEquals(20 - (pieces == 4 ? 1.25f : 1f), zombie.getHealth(), 1e-4);
        }
    }

    @Test
    void knockbackImmuneSetCancelsTheKnockback() {
        ServerPlayer p = start("Earth");
        Monster zombie = mob(p, EntityType.ZOMBIE, 0, 2, 20);
        wear(p, "earth", 1);
        p.hurt(p.damageSources().mobAttack(zombie), 1);
        // With a single Earth piece the hit still pushes the player, which shows that one piece is
        // not enough.
        assertNotEquals(Vec3.ZERO, p.getDeltaMovement());
        wear(p, "earth", 2); // Unmovable is Earth's 2-piece bonus
        // Motion is zeroed first, so any nonzero vector afterwards could only come from the hit
        // below.
        p.setDeltaMovement(Vec3.ZERO);
        p.invulnerableTime = 0;
        assertTrue(p.hurt(p.damageSources().mobAttack(zombie), 1));
        assertEquals(Vec3.ZERO, p.getDeltaMovement());
    }

    @Test
    void seraphimSetGlidesAtFourPiecesWearingItsChestplateDown() {
        ServerPlayer p = start("Seraph");
        p.setPos(0, 10, 0);
        p.server.tickServer(); // in the air
        wear(p, "seraphim", 3);
        assertFalse(p.tryToStartFallFlying());
        wear(p, "seraphim", 4);
        assertTrue(p.tryToStartFallFlying());
        ItemStack chest = p.getItemBySlot(EquipmentSlot.CHEST);
        // 80 ticks of flight at one point per 40 ticks adds up to 2 points of chest damage.
        for (int i = 0; i < 80; i++) p.server.tickServer();
        assertTrue(p.isFallFlying());
        assertEquals(2, chest.getDamageValue()); // one point every 40 ticks of flight
        // Setting damage to max - 1 leaves a single point of durability, and on that point the
        // next tick ends the glide.
        chest.setDamageValue(chest.getMaxDamage() - 1);
        p.server.tickServer();
        assertFalse(p.isFallFlying()); // no glide on the last point of durability
    }

    @Test
    void shadowSetStrikesHarderOnlyWhileInvisible() {
        ServerPlayer p = start("Shade");
        wear(p, "shadow", 4); // ShadowStrike(0.50): invisible while sneaking, +50% while invisible
        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        Monster seen = mob(p, EntityType.ZOMBIE, 0, 2, 20), unseen = mob(p, EntityType.ZOMBIE, 0, -2, 20);
        p.attack(seen);
        // While the player is not sneaking, the bare-handed hit deals the plain 1.
        assertEquals(20 - 1f, seen.getHealth(), 1e-4);
        p.setShiftKeyDown(true);
        while (p.tickCount % 20 != 6) p.server.tickServer(); // the set ticks on tick 5 of each second
        assertTrue(p.isInvisible());
        p.attack(unseen);
        // While invisible the same hit deals 1 × 1.50 = 1.5.
        assertEquals(20 - 1.5f, unseen.getHealth(), 1e-4);
    }

    @Test
    void arcaneSetShortensAbilityCooldowns() {
        ServerPlayer p = start("Arcanist");
        wear(p, "arcane", 2);
        // Two Arcane pieces alone cut cooldowns by 20%.
        assertEquals(1 - 0.20f, ArmorSets.cooldownMultiplier(p), 1e-6);
        wear(p, "arcane", 4);
        hold(p, "gaias_fist"); // Earthshatter, 15 s
        long now = p.level().getGameTime();
        ItemStack stack = p.getMainHandItem();
        assertEquals(InteractionResult.CONSUME, stack.use(p.level(), p, InteractionHand.MAIN_HAND).getResult());
        // The four-piece bonus cuts another 15%: 15 s × 20 ticks × 0.65 = 195 ticks after now. The
        // result is stored in persistent data under the ability's key, and the item cooldown is
        // set as well.
        assertEquals(now + Math.round(15 * 20 * (1 - 0.20f - 0.15f)),
                p.getPersistentData().getLong(ArsenalWeapon.COOLDOWN_PREFIX + "earthshatter"));
        assertTrue(p.getCooldowns().isOnCooldown(stack.getItem()));
    }

    @Test
    void boneSetHarvestsKillsAndShedsWitherOnItsSecondTick() {
        ServerPlayer p = start("Bone");
        wear(p, "bone", 4); // Immunity(WITHER) 2-piece; AbsorbOnKill(2, 12) 4-piece
        // The zombie has 1 health, so the bare hit kills it and the kill grants 2 absorption.
        p.attack(mob(p, EntityType.ZOMBIE, 0, 2, 1));
        assertEquals(2, p.getAbsorptionAmount(), 1e-6);
        p.setAbsorptionAmount(16); // above the cap: a kill leaves it
        p.attack(mob(p, EntityType.ZOMBIE, 0, 2, 1));
        assertEquals(16, p.getAbsorptionAmount(), 1e-6);
        p.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
        while (p.tickCount % 20 != 4) p.server.tickServer();
        // At remainder 4 the set has not yet run this second, so the wither effect is still
        // present.
        assertTrue(p.hasEffect(MobEffects.WITHER));
        p.server.tickServer(); // tick 5 of the second
        assertFalse(p.hasEffect(MobEffects.WITHER));
    }

    @Test
    void followUpDamageDoesNotRetriggerSetBonuses() {
        ServerPlayer p = start("Phoenix");
        wear(p, "phoenix_regalia", 4); // IgniteOnHit 2-piece; BurningBonus 0.30 4-piece
        hold(p, "worldsplitter");
        Monster target = mob(p, EntityType.ZOMBIE, 0, 2, 20);
        Monster burning = mob(p, EntityType.ZOMBIE, -1, 3, 20), cold = mob(p, EntityType.ZOMBIE, 1, 3, 20);
        burning.igniteForSeconds(5);
        p.attack(target);
        // Worldsplitter's strike is 11 × 1.75 = 19.25, the same figure MeleeRelicTest uses.
        float strike = 11.0f * 1.75f;
        assertTrue(target.isOnFire());
        assertFalse(cold.isOnFire(), "the cleave is follow-up damage: no IgniteOnHit");
        // The burning neighbour loses half the strike, 9.625, leaving 10.375; a 30% bonus on the
        // cleave would have taken more.
        assertEquals(20 - strike * 0.5f, burning.getHealth(), 1e-4, "no BurningBonus on the cleave");
        // The same amount as a direct hit does get the bonus.
        burning.invulnerableTime = 0;
        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        float before = burning.getHealth();
        // Damage dealt through CombatUtil.magic takes exactly 2 from the burning zombie, with no
        // bonus added.
        CombatUtil.magic(p, burning, 2);
        assertEquals(before - 2, burning.getHealth(), 1e-4);
        burning.invulnerableTime = 0;
        p.attack(burning);
        // The bare-handed direct hit does get BurningBonus, 1 × 1.30 = 1.3, on top of the earlier
        // 2.
        assertEquals(before - 2 - 1.3f, burning.getHealth(), 1e-4);
    }
}
