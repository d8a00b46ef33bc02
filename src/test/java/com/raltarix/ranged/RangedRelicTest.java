/*
 * Tests how relic bows and wands pass a weapon's perks to the projectiles they fire, and the XP
 * those hits give. Helpers equip a relic from ModItems.WEAPONS, place a skeleton on the z axis,
 * list level entities of a type, use the main-hand item and run server ticks. shoot draws a bow
 * for ten ticks, releases it and returns the first arrow in the level. rawHit ticks that arrow
 * until it is removed and works out its damage before bonuses from its speed on the last tick
 * before the hit.
 */
package com.raltarix.ranged;

import static org.junit.jupiter.api.Assertions.*;

import com.raltarix.entity.ArcaneBolt;
import com.raltarix.event.CombatEvents;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.SkillManager;
import com.raltarix.weapon.Archetype;

import example.Example;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class RangedRelicTest {

    private static ItemStack hold(ServerPlayer p, String id) {
        ItemStack stack = new ItemStack(ModItems.WEAPONS.get(id).get());
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    private static LivingEntity skeleton(ServerPlayer p, double z) {
        LivingEntity mob = EntityType.SKELETON.create(p.level());
        mob.setPos(0, 0, z);
        p.level().addFreshEntity(mob);
        return mob;
    }

    private static <T> List<T> all(ServerPlayer p, Class<T> type) {
        // Keeps the level's entity order, so the first arrow found is the newest only because
        // rawHit waits for each earlier arrow to be removed.
        return p.level().getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static InteractionResult use(ServerPlayer p) {
        return p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND).getResult();
    }

    private static void tick(ServerPlayer p, int n) {
        for (int i = 0; i < n; i++) p.server.tickServer();
    }

    /** Ticks until the arrow lands: its damage before bonuses, by its speed on that tick. */
    private static float rawHit(ServerPlayer p, AbstractArrow arrow) {
        double speed = 0;
        // Runs at most 40 ticks, reading the speed before each tick so the last value read is the
        // speed on the tick of the hit.
        for (int i = 0; i < 40 && !arrow.isRemoved(); i++) {
            speed = arrow.getDeltaMovement().length();
            tick(p, 1);
        }
        assertTrue(arrow.isRemoved());
        // Damage is ceil(speed × base damage); with the short draw there is no crit to add.
        return (float) Math.ceil(speed * arrow.getBaseDamage());
    }

    private static AbstractArrow shoot(ServerPlayer p) {
        use(p);
        tick(p, 10); // short draw: no crit
        p.releaseUsingItem();
        return all(p, AbstractArrow.class).get(0);
    }

    @Test
    void relicBowArrowCarriesTheWeaponsPerksToHitAndKill() {
        ServerPlayer p = Example.start("Archer");
        hold(p, "holy_longbow"); // Longbow 1.35 (velocity 1.3) x Mythic 1.45; +60% vs undead, heals 3 on kill
        LivingEntity mob = skeleton(p, 6);
        p.setHealth(10);

        AbstractArrow arrow = shoot(p);
        // The arrow is tagged with the weapon id under CombatEvents.ARROW_TAG.
        assertEquals("holy_longbow", arrow.getPersistentData().getString(CombatEvents.ARROW_TAG));
        // The arrow's 2.0 base × 1.35 × 1.45 = 3.915.
        assertEquals(2.0 * 1.35f * 1.45f, arrow.getBaseDamage(), 1e-9);
        // getPowerForTime(10) ≈ 0.417, × 3.0 × 1.3 gives a launch speed of about 1.625.
        assertEquals(BowItem.getPowerForTime(10) * 3.0 * 1.3, arrow.getDeltaMovement().length(), 0.05);
        // The undead bonus adds 60% of the raw hit.
        float raw = rawHit(p, arrow), dealt = raw + raw * 0.6f;
        assertEquals(20 - dealt, mob.getHealth(), 1e-4);
        long xp = Math.round(dealt);
        // Longbow XP is the damage dealt, rounded.
        assertEquals(xp, SkillManager.data(p).xp(Archetype.LONGBOW));

        mob.setHealth(1);
        mob.setPos(0, 0, 6);
        raw = rawHit(p, shoot(p));
        assertFalse(mob.isAlive());
        // The kill heals 3, from 10 to 13.
        assertEquals(13, p.getHealth(), 1e-4);
        // the killing hit's XP plus half the skeleton's 20 max health
        assertEquals(xp + Math.round(raw + raw * 0.6f) + 10, SkillManager.data(p).xp(Archetype.LONGBOW));
    }

    @Test
    void plainArrowGetsNoTagNoBonusAndNoXp() {
        ServerPlayer p = Example.start("PlainArcher");
        hold(p, "holy_sword"); // a relic, not a bow: its undead bonus must not reach the arrow
        LivingEntity mob = skeleton(p, 6);
        // A plain arrow is built and launched directly, with no bow involved.
        Arrow arrow = new Arrow(p.level(), p, new ItemStack(Items.ARROW), null);
        arrow.shootFromRotation(p, 0, 0, 0, 1.5f, 0);
        p.level().addFreshEntity(arrow);
        assertFalse(arrow.getPersistentData().contains(CombatEvents.ARROW_TAG));
        assertEquals(2.0, arrow.getBaseDamage());
        assertEquals(20 - rawHit(p, arrow), mob.getHealth(), 1e-4);
        // No archetype gains any XP from the untagged hit.
        for (Archetype a : Archetype.values()) assertEquals(0, SkillManager.data(p).xp(a));
    }

    @Test
    void casterFiresFannedBoltsWhoseHitsCarryThePerks() {
        ServerPlayer p = Example.start("Caster");
        tick(p, 10);
        ItemStack wand = hold(p, "inferno_wand"); // bolt 4.5 x Rare 1.0; ignites 4s
        LivingEntity mob = skeleton(p, 4);
        // A successful cast returns CONSUME, spawns one bolt and costs one point of durability.
        assertEquals(InteractionResult.CONSUME, use(p));
        assertEquals(1, all(p, ArcaneBolt.class).size());
        assertEquals(1, wand.getDamageValue());
        tick(p, 5);
        assertEquals(20 - 4.5f, mob.getHealth(), 1e-4);
        assertTrue(mob.isOnFire());
        // Math.round(4.5f) is 5.
        assertEquals(Math.round(4.5f), SkillManager.data(p).xp(Archetype.WAND));

        // Barrage keystone: every 6th cast fires 3 more bolts, 7 degrees apart around the aim
        mob.discard();
        SkillManager.data(p).setRank("wand.barrage", 1);
        // Five casts 8 ticks apart after the rank is set, then the sixth below fires the fan.
        for (int c = 1; c < 6; c++) {
            tick(p, 8);
            use(p);
        }
        tick(p, 8);
        int before = all(p, ArcaneBolt.class).size();
        use(p);
        // The four bolts from this cast are taken by position, straight after the count from
        // before it.
        List<ArcaneBolt> fan = all(p, ArcaneBolt.class).subList(before, before + 4);
        // Offsets of ±3.5 and ±10.5 are 7 degrees apart and centred on an aim of 0.
        float[] yaw = {-10.5f, -3.5f, 3.5f, 10.5f};
        for (int i = 0; i < 4; i++) {
            var v = fan.get(i).getDeltaMovement();
            // Yaw comes from the velocity as atan2(-x, z), within one degree.
            assertEquals(yaw[i], Math.toDegrees(Math.atan2(-v.x, v.z)), 1.0);
        }
    }

    @Test
    void castInsideTheCastDelayFails() {
        ServerPlayer p = Example.start("QuickCaster");
        tick(p, 10);
        ItemStack wand = hold(p, "inferno_wand");
        assertEquals(InteractionResult.CONSUME, use(p));
        tick(p, Archetype.WAND.castCooldown() - 1);
        // One tick short of the wand's cast cooldown, the use fails and spends no bolt and no
        // durability.
        assertEquals(InteractionResult.FAIL, use(p));
        assertEquals(1, all(p, ArcaneBolt.class).size());
        assertEquals(1, wand.getDamageValue());
        tick(p, 1);
        // Once the last tick passes, the cooldown is over and the cast goes through.
        assertEquals(InteractionResult.CONSUME, use(p));
    }
}
