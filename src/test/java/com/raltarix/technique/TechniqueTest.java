/*
 * Drives the mod's technique system end to end through a simulated server and client. Each test
 * builds a player with archetype XP and maybe a weapon, then sends payloads as the client would
 * and ticks the server. It then checks skill data, the client-side cache, mob health, chat
 * messages and tutorial advancements. Upgrade must come before Equip or Cast, since an unlearned
 * technique cannot be equipped. Cast(n) asks for loadout slot n, which messages number from 1.
 */
package com.raltarix.technique;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltarix.RaltaRix;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.network.TechniquePayloads;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.ClientSkillCache;
import com.raltarix.skill.SkillData;
import com.raltarix.skill.SkillManager;
import com.raltarix.skill.Technique;
import com.raltarix.skill.TechniqueEngine;
import com.raltarix.skill.Techniques;
import com.raltarix.weapon.Archetype;

import example.Example;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class TechniqueTest {

    /**
     * Builds a fresh player and reaches the archetype level by adding, in one call, the summed XP
     * of every level below it; e.g. level 3 adds xpForLevel(0) + xpForLevel(1) + xpForLevel(2). A
     * non-null weapon is an id looked up in ModItems.WEAPONS and put in the main hand.
     */
    private static ServerPlayer player(String name, Archetype a, int level, String weapon) {
        ServerPlayer p = Example.start(name);
        long xp = 0;
        for (int i = 0; i < level; i++) xp += SkillData.xpForLevel(i);
        SkillManager.addXp(p, a, xp);
        if (weapon != null) p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPONS.get(weapon).get()));
        return p;
    }

    /**
     * Each payload goes to the server in argument order. The tests assert right after send, so
     * they count on a payload being handled, and any reply reaching ClientSkillCache, before
     * sendToServer returns.
     */
    private static void send(CustomPacketPayload... payloads) {
        for (CustomPacketPayload payload : payloads) PacketDistributor.sendToServer(payload);
    }

    /**
     * Spawns the mob in the player's level at x 0, y 0 and distance z along the z axis; the cast
     * assumes the type makes a LivingEntity.
     */
    private static LivingEntity mob(ServerPlayer p, EntityType<?> type, double z) {
        LivingEntity e = (LivingEntity) type.create(p.level());
        e.setPos(0, 0, z);
        p.level().addFreshEntity(e);
        return e;
    }

    /**
     * Advances the whole server n ticks; the scheduled strikes, bolts and leap in the tests below
     * move on through these calls.
     */
    private static void ticks(ServerPlayer p, int n) {
        for (int i = 0; i < n; i++) p.server.tickServer();
    }

    /**
     * Whether the player has completed the mod's advancement tutorial/<key>, e.g.
     * tutorial/first_cast.
     */
    private static boolean done(ServerPlayer p, String key) {
        return p.getAdvancements().getOrStartProgress(
                p.server.getAdvancements().get(RaltaRix.id("tutorial/" + key))).isDone();
    }

    /**
     * Returns a copy of the loadout, so an array compared in an assert is a snapshot and not the
     * live array.
     */
    private static String[] slots(SkillData d, Archetype a) {
        return d.loadout(a).clone();
    }

    @Test
    void learningRanksUpEquipsAndSyncsToTheClient() {
        ServerPlayer p = player("Learn", Archetype.SWORD, 1, null);
        send(new TechniquePayloads.Upgrade("sword.double_strike"));
        SkillData d = SkillManager.data(p);
        assertEquals(1, d.techRank("sword.double_strike"));
        // Level 1 yields one point, and learning the technique spends it.
        assertEquals(0, d.techPoints(Archetype.SWORD));
        // Learning also equips the technique into the first empty slot of the three.
        assertArrayEquals(new String[]{"sword.double_strike", "", ""}, slots(d, Archetype.SWORD));
        // The client cache matching shows the server synced after the upgrade.
        assertEquals(1, ClientSkillCache.data.techRank("sword.double_strike"));
        assertArrayEquals(slots(d, Archetype.SWORD), slots(ClientSkillCache.data, Archetype.SWORD));
        assertTrue(done(p, "first_technique"));
    }

    @Test
    void learningIsRefusedBelowTheUnlockLevelWithoutPointsAndAtMaxRank() {
        ServerPlayer p = player("Refuse", Archetype.SWORD, 3, null);
        SkillData d = SkillManager.data(p);
        int unlock = Techniques.get("sword.lunge_slash").unlockLevel();
        // Guards the premise: level 3 must be below lunge slash's unlock level, or the refusal
        // below would prove nothing.
        assertTrue(d.level(Archetype.SWORD) < unlock);
        send(new TechniquePayloads.Upgrade("sword.lunge_slash"));
        assertEquals(0, d.techRank("sword.lunge_slash"));
        for (int i = 0; i < 4; i++) send(new TechniquePayloads.Upgrade("sword.double_strike"));
        assertEquals(3, d.techRank("sword.double_strike")); // the fourth had no point left
        // Adds the XP for levels 3, 4 and 5, taking the player from level 3 to 6, so the sword has
        // 6 points in all, 3 of them already spent.
        SkillManager.addXp(p, Archetype.SWORD, SkillData.xpForLevel(3) + SkillData.xpForLevel(4) + SkillData.xpForLevel(5));
        for (int i = 0; i < 3; i++) send(new TechniquePayloads.Upgrade("sword.double_strike"));
        Technique t = Techniques.get("sword.double_strike");
        // The rank stops at maxRank even with a point left to spend; e.g. if maxRank were 5, 6 - 5
        // = 1 point would remain.
        assertEquals(t.maxRank(), d.techRank(t.id()));
        assertEquals(6 - t.maxRank(), d.techPoints(Archetype.SWORD)); // a point left, but the rank is capped
        assertEquals(t.maxRank(), ClientSkillCache.data.techRank(t.id()));
        assertTrue(done(p, "technique_mastered"));
    }

    @Test
    void equipMovesALearnedTechniqueBetweenSlotsAndClears() {
        ServerPlayer p = player("Equip", Archetype.SWORD, 4, null);
        // The two upgrades fill slots 0 and 1. Equipping double strike into slot 2 then moves it
        // and empties slot 0, as the next assert shows.
        send(new TechniquePayloads.Upgrade("sword.double_strike"), new TechniquePayloads.Upgrade("sword.lunge_slash"),
                new TechniquePayloads.Equip("sword", 2, "sword.double_strike"));
        SkillData d = SkillManager.data(p);
        assertArrayEquals(new String[]{"", "sword.lunge_slash", "sword.double_strike"}, slots(d, Archetype.SWORD));
        // An empty id clears slot 1. The other three equips are refused and change nothing, and
        // none of them touches the dagger loadout.
        send(new TechniquePayloads.Equip("sword", 1, ""),
                new TechniquePayloads.Equip("sword", 0, "sword.whirling_blades"),  // not learned
                new TechniquePayloads.Equip("Sword", 0, "sword.double_strike"),    // unknown archetype
                new TechniquePayloads.Equip("dagger", 0, "sword.double_strike"));  // other type
        assertArrayEquals(new String[]{"", "", "sword.double_strike"}, slots(d, Archetype.SWORD));
        assertArrayEquals(new String[]{"", "", ""}, slots(d, Archetype.DAGGER));
        assertArrayEquals(slots(d, Archetype.SWORD), slots(ClientSkillCache.data, Archetype.SWORD));
    }

    @Test
    void castHitsNowAndLaterStartsCooldownsAndIsRefusedDuringThem() {
        ServerPlayer p = player("Cast", Archetype.SWORD, 1, "inferno_sword");
        send(new TechniquePayloads.Upgrade("sword.double_strike"));
        Technique t = Techniques.get("sword.double_strike");
        LivingEntity zombie = mob(p, EntityType.ZOMBIE, 2);
        // Expected damage per strike is the player's melee damage times 1.1 times the rank-1 power
        // factor; a zombie starts at 20 health.
        float dmg = TechniqueEngine.melee(p) * 1.1f * Technique.power(1);
        // Checks that the client player is not already swinging, so the later assert shows the
        // cast caused the swing.
        assertFalse(Minecraft.getInstance().player.swinging);

        send(new TechniquePayloads.Cast(0));
        assertEquals(20 - dmg, zombie.getHealth(), 1e-4);
        // The cast costs the weapon one point of durability; the refused cast below leaves it at
        // 1.
        assertEquals(1, p.getMainHandItem().getDamageValue());
        // The client is told the cooldown in whole seconds, cooldown ticks / 20.
        assertEquals(t.cooldown(1) / 20, ClientSkillCache.secondsLeft(t.id()));
        assertTrue(ClientSkillCache.cooldownFraction(t.id()) > 0.9f);
        assertTrue(Minecraft.getInstance().player.swinging); // the animation payload reached the client
        assertTrue(done(p, "first_cast"));

        // Four ticks on, only the first strike has landed.
        ticks(p, 4);
        assertEquals(20 - dmg, zombie.getHealth(), 1e-4);
        ticks(p, 1); // the second strike is scheduled 5 ticks after the cast
        assertEquals(20 - 2 * dmg, zombie.getHealth(), 1e-4);

        ticks(p, 3); // past the global cooldown, inside the technique's own
        long now = p.level().getGameTime();
        send(new TechniquePayloads.Cast(0));
        // The expected text counts the ticks left as cooldown(1) - now, taking the first cast to
        // be at game time 0, and rounds up by integer division plus one. E.g. a 100-tick cooldown
        // at now = 8 gives 92 / 20 + 1 = 5, shown as 5s.
        assertEquals(t.name() + ": " + ((t.cooldown(1) - now) / 20 + 1) + "s", last(p));
        assertEquals(20 - 2 * dmg, zombie.getHealth(), 1e-4);
        assertEquals(1, p.getMainHandItem().getDamageValue());

        // Cast(1) asks for the empty second slot.
        send(new TechniquePayloads.Cast(1));
        assertEquals("No technique in slot 2 for Sword (open the skill screen)", last(p));
    }

    /** A zombie with 100 health 4 blocks ahead: each bolt knocks it back, and it falls back into the next one. */
    private static LivingEntity target(ServerPlayer p) {
        LivingEntity zombie = mob(p, EntityType.ZOMBIE, 4);
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        zombie.setHealth(100);
        return zombie;
    }

    /**
     * Base bolt damage from the held weapon's definition; the cast means the main hand must hold
     * an ArsenalWeapon.
     */
    private static float boltDamage(ServerPlayer p) {
        return ((ArsenalWeapon) p.getMainHandItem().getItem()).def().boltDamage();
    }

    @Test
    void everyBoltOfAVolleyLandsItsOwnHit() {
        ServerPlayer p = player("Volley", Archetype.STAFF, 3, "earth_staff");
        LivingEntity zombie = target(p);
        send(new TechniquePayloads.Upgrade("staff.arcane_burst"), new TechniquePayloads.Cast(0));
        ticks(p, 13); // 3 bolts, 4 ticks apart; the last flies to where the zombie was knocked
        // Each of the three bolts deals bolt damage scaled by the rank-1 power factor.
        assertEquals(100 - 3 * boltDamage(p) * Technique.power(1), zombie.getHealth(), 1e-4);

        // A second player with a wand: the assert expects 2 magic missile bolts at 1.2 times bolt
        // damage, both landed within 3 ticks.
        p = player("Missiles", Archetype.WAND, 2, "earth_wand");
        zombie = target(p);
        send(new TechniquePayloads.Upgrade("wand.magic_missile"), new TechniquePayloads.Cast(0));
        ticks(p, 3);
        assertEquals(100 - 2 * boltDamage(p) * 1.2f * Technique.power(1), zombie.getHealth(), 1e-4);
    }

    @Test
    void leapSlamComesDownAndHitsAroundWhereItLands() {
        ServerPlayer p = player("Leaper", Archetype.GREATSWORD, 13, "earth_greatsword");
        // passedOver stands under the jump path at z 4, and atLanding stands near the landing spot
        // at z 14.
        LivingEntity passedOver = mob(p, EntityType.ZOMBIE, 4), atLanding = mob(p, EntityType.ZOMBIE, 14);
        send(new TechniquePayloads.Upgrade("greatsword.leap_slam"), new TechniquePayloads.Cast(0));
        ticks(p, 10);
        // Ten ticks in, the player is airborne above 4.5 and nothing near the landing has been hit
        // yet.
        assertTrue(p.getY() > 4.5);
        assertTrue(atLanding.isAlive());
        ticks(p, 13); // lands about 12.8 blocks ahead
        assertEquals(0, p.getY());
        assertFalse(atLanding.isAlive()); // 250% of the greatsword's hit
        // Full zombie health shows the slam hits only around the landing point, not along the
        // path.
        assertEquals(20, passedOver.getHealth());
    }

    /**
     * Text of the newest chat message sent to the player; the tests read it for refusal messages.
     */
    private static String last(ServerPlayer p) {
        return p.messages.get(p.messages.size() - 1).getString();
    }

    @Test
    void globalCooldownBlocksOtherSlotsAndCreativeSkipsOnlyTheTechniqueCooldown() {
        ServerPlayer p = player("Gcd", Archetype.SWORD, 8, "earth_sword");
        send(new TechniquePayloads.Upgrade("sword.whirling_blades"), new TechniquePayloads.Upgrade("sword.lunge_slash"));
        p.setGameMode(GameType.CREATIVE);
        // The second cast comes in the same tick as the first and is refused by the global
        // cooldown.
        send(new TechniquePayloads.Cast(0), new TechniquePayloads.Cast(1));
        assertEquals(0, ClientSkillCache.secondsLeft("sword.whirling_blades")); // creative is told 0
        ticks(p, 7);
        send(new TechniquePayloads.Cast(1));
        // Seven ticks after the first cast, the global cooldown still blocks slot 1, so no
        // technique cooldown was stored; the absent key reads 0.
        assertEquals(0, p.getPersistentData().getLong("raltarix_tech_cd_sword.lunge_slash"));
        ticks(p, 1);
        send(new TechniquePayloads.Cast(1)); // 8 ticks after the first cast
        // At eight ticks the cast goes through, and its cooldown end is saved in the player's
        // persistent data.
        assertTrue(p.getPersistentData().getLong("raltarix_tech_cd_sword.lunge_slash") > 0);
        // Counts to 100 successful casts. The first cast and the eight-tick one make 2, and each
        // pass adds one 8 ticks later, 98 more. The check before each cast shows the advancement
        // is not granted at 99.
        for (int cast = 3; cast <= 100; cast++) {
            assertFalse(done(p, "technique_100"));
            ticks(p, 8);
            send(new TechniquePayloads.Cast(0)); // well inside whirling blades' own cooldown
        }
        assertTrue(done(p, "technique_100"));
    }

    @Test
    void stanceBlocksTheNextMobHitAndCountersIt() {
        ServerPlayer p = player("Stance", Archetype.RAPIER, 8, "earth_rapier");
        // Riposte is cast before the zombie is spawned, so the stance is already up when the
        // zombie appears at z 2.
        send(new TechniquePayloads.Upgrade("rapier.riposte"), new TechniquePayloads.Cast(0));
        LivingEntity zombie = mob(p, EntityType.ZOMBIE, 2);
        ticks(p, 1);
        // The first mob hit is cancelled: hurt returns false, the player keeps 20 health, and the
        // zombie takes melee damage times 3.0 at rank-1 power.
        assertFalse(p.hurt(zombie.damageSources().mobAttack(zombie), 4f));
        assertEquals(20f, p.getHealth());
        assertEquals(20 - TechniqueEngine.melee(p) * 3.0f * Technique.power(1), zombie.getHealth(), 1e-4);
        ticks(p, 20);
        assertTrue(p.hurt(zombie.damageSources().mobAttack(zombie), 4f)); // the stance was used up
        assertTrue(p.getHealth() < 20f);
    }

    @Test
    void chargeAddsItsBonusToTheNextHitOnly() {
        ServerPlayer p = player("Charge", Archetype.DAGGER, 4, "earth_dagger");
        // A warden's large health keeps both hits from killing it, so each health drop measures
        // the whole hit.
        LivingEntity warden = mob(p, EntityType.WARDEN, 5);
        send(new TechniquePayloads.Upgrade("dagger.shadow_step"), new TechniquePayloads.Cast(0));
        float h0 = warden.getHealth();
        // The first attack after casting shadow step carries the charge.
        p.attack(warden);
        float charged = h0 - warden.getHealth();
        ticks(p, 20);
        float h1 = warden.getHealth();
        p.attack(warden);
        float plain = h1 - warden.getHealth();
        // Subtracting the plain hit leaves only the charge bonus, melee damage times 1.0 at rank-1
        // power.
        assertEquals(TechniqueEngine.melee(p) * 1.0f * Technique.power(1), charged - plain, 1e-4);
    }
}
