/*
 * Tests weapon mastery end to end: XP from hits and kills with a held relic, the level curve and
 * its cap, unlock and respec payloads, passives that apply while the tree's weapon is held, and
 * saving and loading skill data. Helpers give a started player a relic from ModItems.WEAPONS,
 * spawn a living entity with set max and current health at (1, 0, 0), and check a tutorial
 * advancement by key. Payloads go through PacketDistributor.sendToServer, and the tests then read
 * both the server's SkillData and the client copy in ClientSkillCache. Config changes are restored
 * in finally blocks.
 */
package com.raltarix.mastery;

import static org.junit.jupiter.api.Assertions.*;

import com.raltarix.Config;
import com.raltarix.RaltaRix;
import com.raltarix.network.RespecSkillsPayload;
import com.raltarix.network.UnlockSkillPayload;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.ClientSkillCache;
import com.raltarix.skill.SkillData;
import com.raltarix.skill.SkillManager;
import com.raltarix.weapon.Archetype;

import example.Example;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class MasteryTest {
    static final Archetype SWORD = Archetype.SWORD;

    static ServerPlayer wielding(String name, String weapon) {
        ServerPlayer p = Example.start(name);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPONS.get(weapon).get()));
        return p;
    }

    static LivingEntity spawn(ServerPlayer p, EntityType<?> type, double maxHealth, float health) {
        // Max health is set before health because setHealth clamps to the current maximum.
        LivingEntity e = (LivingEntity) type.create(p.level());
        e.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        e.setHealth(health);
        e.setPos(1, 0, 0);
        p.level().addFreshEntity(e);
        return e;
    }

    static boolean done(ServerPlayer p, String key) {
        // Looks up the tutorial advancement by its RaltaRix id and asks the player's progress
        // whether it is complete.
        return p.getAdvancements().getOrStartProgress(p.server.getAdvancements().get(RaltaRix.id("tutorial/" + key))).isDone();
    }

    @Test
    void killingABossWithARelicGrantsMasteryLevelsAndSyncsTheClient() {
        ServerPlayer p = wielding("Fighter", "inferno_sword");
        p.server.tickServer(); // off the 40-tick trickle sync: only the level-up syncs
        p.attack(spawn(p, EntityType.WITHER, 300, 1));
        // the kill, min(300 / 2, 500) x boss 5, then the hit, its 7 damage
        assertEquals(750 + 7, SkillManager.data(p).xp(SWORD));
        assertEquals(5, SkillManager.data(p).level(SWORD)); // 60+100+140+180+220 = 700 <= 757 < 960
        assertTrue(p.messages.get(0).getString().startsWith("Sword Mastery 5! +5 skill point"));
        // Five levels gained from one kill play the level-up sound only once.
        assertEquals(1, p.level().soundCounts.get(SoundEvents.PLAYER_LEVELUP.location()));
        // The client cache already shows level 5, so the level-up pushed a sync.
        assertEquals(5, ClientSkillCache.data.level(SWORD));
    }

    @Test
    void xpIsCappedPerHitAndPerKillAndScaledByTheMultiplier() {
        ServerPlayer p = wielding("Capped", "frost_sword");
        p.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(100);
        LivingEntity big = spawn(p, EntityType.ZOMBIE, 2000, 2000);
        p.attack(big); // 106 damage dealt, worth 40
        assertEquals(40, SkillManager.data(p).xp(SWORD));
        for (int i = 0; i < 10; i++) p.server.tickServer();
        big.setHealth(1);
        p.attack(big); // kill: min(1000, 500) x 5 (2000 health makes it a boss) + 40
        assertEquals(40 + 2500 + 40, SkillManager.data(p).xp(SWORD));
        try {
            Config.SKILL_XP_MULTIPLIER.set(0.0);
            SkillManager.addXp(p, Archetype.BOW, 3);
            assertEquals(1, SkillManager.data(p).xp(Archetype.BOW)); // at least 1
            Config.SKILL_XP_MULTIPLIER.set(2.0);
            SkillManager.addXp(p, Archetype.BOW, 10.4);
            // 10.4 × 2 = 20.8, rounded to 21, on top of the 1 from before.
            assertEquals(1 + 21, SkillManager.data(p).xp(Archetype.BOW));
            Config.SKILLS_ENABLED.set(false);
            SkillManager.addXp(p, Archetype.BOW, 50);
            // With skills disabled, addXp leaves the total at 22.
            assertEquals(22, SkillManager.data(p).xp(Archetype.BOW));
        } finally {
            Config.SKILL_XP_MULTIPLIER.set(1.0);
            Config.SKILLS_ENABLED.set(true);
        }
    }

    @Test
    void levelCurveStopsAtTheCap() {
        assertEquals(0, SkillData.levelFor(59));
        assertEquals(2, SkillData.levelFor(160)); // 60 + 100
        // 30 levels: 30 x 60 + 40 x (0 + 1 + ... + 29) = 19200
        assertEquals(29, SkillData.levelFor(19199));
        assertEquals(30, SkillData.levelFor(19200));
        // Even Long.MAX_VALUE XP stops at the cap of 30.
        assertEquals(30, SkillData.levelFor(Long.MAX_VALUE));
        try {
            Config.SKILL_MAX_LEVEL.set(2);
            // Lowering the cap to 2 clamps the same 19200 XP to level 2.
            assertEquals(2, SkillData.levelFor(19200));
        } finally {
            Config.SKILL_MAX_LEVEL.set(30);
        }
    }

    @Test
    void unlockPayloadSpendsPointsOnlyWithinTheRules() {
        ServerPlayer p = Example.start("Unlocker");
        SkillData d = SkillManager.data(p);
        d.addXp(SWORD, 700); // level 5: 5 points
        PacketDistributor.sendToServer(new UnlockSkillPayload("sword.firm_footing")); // parent without rank
        assertEquals(0, d.rank("sword.firm_footing"));
        for (int i = 0; i < 4; i++) PacketDistributor.sendToServer(new UnlockSkillPayload("sword.steel_skin"));
        assertEquals(3, d.rank("sword.steel_skin")); // max rank 3
        PacketDistributor.sendToServer(new UnlockSkillPayload("sword.firm_footing"));
        PacketDistributor.sendToServer(new UnlockSkillPayload("sword.parry")); // a notable costs 2, 1 left
        assertEquals(0, d.rank("sword.parry"));
        // Of 5 points, steel_skin took 3 and firm_footing 1, leaving 1, which is short of parry's
        // 2.
        assertEquals(1, d.points(SWORD));
        // The unlocks have already reached the client cache.
        assertEquals(3, ClientSkillCache.data.rank("sword.steel_skin"));
        assertTrue(done(p, "first_skill"));
        // first_notable stays unawarded because the parry unlock was refused.
        assertFalse(done(p, "first_notable"));
        try {
            Config.SKILLS_ENABLED.set(false);
            PacketDistributor.sendToServer(new UnlockSkillPayload("sword.firm_footing"));
            // firm_footing stays at rank 1 because disabled skills block the unlock.
            assertEquals(1, d.rank("sword.firm_footing"));
        } finally {
            Config.SKILLS_ENABLED.set(true);
        }
    }

    @Test
    void respecPayloadChargesLevelsOnlyWhenSomethingIsReset() {
        ServerPlayer p = Example.start("Respec");
        SkillData d = SkillManager.data(p);
        d.setRank("sword.steel_skin", 1);
        d.setTechRank("sword.double_strike", 2);
        p.experienceLevel = 4;
        PacketDistributor.sendToServer(new RespecSkillsPayload("SWORD", false));
        // At level 4, a respec that needs 5 levels is refused with a message, and the ranks stay
        // as they were.
        assertEquals("Respec needs 5 XP levels", p.messages.get(0).getString());
        assertEquals(1, d.rank("sword.steel_skin"));
        p.experienceLevel = 9;
        PacketDistributor.sendToServer(new RespecSkillsPayload("dagger", false)); // nothing spent there
        assertEquals(9, p.experienceLevel);
        // The archetype name is accepted in either case, SWORD earlier and sword here.
        PacketDistributor.sendToServer(new RespecSkillsPayload("sword", true)); // techniques only
        assertEquals(0, d.techRank("sword.double_strike"));
        assertEquals(1, d.rank("sword.steel_skin"));
        // At the default cost of 5, which the refusal message above shows, this leaves 4 levels.
        assertEquals(9 - Config.SKILL_RESPEC_LEVELS.get(), p.experienceLevel);
        assertTrue(done(p, "respec"));
        p.setGameMode(GameType.CREATIVE);
        // In creative, a full respec clears the passive ranks at no level cost.
        PacketDistributor.sendToServer(new RespecSkillsPayload("sword", false));
        assertEquals(0, d.rank("sword.steel_skin"));
        assertEquals(4, p.experienceLevel); // free
    }

    @Test
    void passivesApplyWhileTheTreesWeaponIsHeld() {
        ServerPlayer p = wielding("Juggernaut", "inferno_greatsword");
        SkillData d = SkillManager.data(p);
        d.setRank("greatsword.plated", 2); // +1.5 armor a rank
        d.setRank("greatsword.unstoppable", 1); // knockback resistance 1, clears Slowness
        d.setRank("greatsword.iron_will", 2); // 3% less damage a rank
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, 0));
        // Twenty ticks pass so that the held-weapon passives are applied.
        for (int i = 0; i < 20; i++) p.server.tickServer();
        // 2 ranks × 1.5 = 3.0 armor.
        assertEquals(3.0, p.getAttributeValue(Attributes.ARMOR));
        assertEquals(1.0, p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        p.hurt(p.damageSources().magic(), 10); // magic ignores armor
        // 2 ranks × 3% = 6% less, so 10 damage becomes 9.4 and health falls from 20 to 10.6.
        assertEquals(20 - 10 * (1 - 0.06f), p.getHealth(), 1e-4);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        for (int i = 0; i < 10; i++) p.server.tickServer();
        // With the hand emptied, the armor and knockback bonuses are removed again.
        assertEquals(0.0, p.getAttributeValue(Attributes.ARMOR));
        assertEquals(0.0, p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
    }

    @Test
    void multipliedPassivesApplyUnderATurkishDefaultLocale() {
        ServerPlayer p = wielding("Swift", "inferno_sword");
        double plain = p.getAttributeValue(Attributes.ATTACK_SPEED);
        SkillManager.data(p).setRank("sword.swift_blade", 3); // attack speed x (1 + 3 x 0.04)
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            for (int i = 0; i < 10; i++) p.server.tickServer();
        } finally {
            // The default locale is restored even if a tick throws.
            Locale.setDefault(locale);
        }
        // 3 × 0.04 = 0.12, so the attack speed becomes 1.12 times its plain value.
        assertEquals(plain * 1.12, p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
    }

    @Test
    void damageAndCooldownNodesReachHitsAndAbilities() {
        ServerPlayer p = wielding("Duelist", "inferno_sword");
        SkillManager.data(p).setRank("sword.keen_edge", 3); // +4% damage a rank
        SkillManager.data(p).setRank("sword.tactics", 2);   // 6% shorter cooldowns a rank
        LivingEntity zombie = spawn(p, EntityType.ZOMBIE, 20, 20);
        p.attack(zombie);
        // 7 × (1 + 3 × 0.04) = 7.84 damage, leaving 12.16 health.
        assertEquals(20 - 7 * 1.12f, zombie.getHealth(), 1e-4);
        p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND); // Flame Nova, 240 ticks
        // The cooldown is stored in persistent data as the absolute game time the ability is
        // ready.
        long readyAt = p.getPersistentData().getLong("raltarix_cd_flame_nova");
        // 2 ranks × 6% = 12% off 240 ticks gives 211.2, rounded to 211.
        assertEquals(Math.round(240 * (1 - 0.12f)), readyAt - p.level().getGameTime());
    }

    @Test
    void skyfallDoublesAStrikeWhileFallingAndSplashesAroundTheTarget() {
        ServerPlayer p = wielding("Dragoon", "earth_spear");
        SkillManager.data(p).setRank("spear.skyfall", 1);
        LivingEntity grounded = spawn(p, EntityType.ZOMBIE, 100, 100);
        p.attack(grounded);
        assertEquals(100 - 8, grounded.getHealth(), 1e-4); // the spear's plain hit, on the floor
        LivingEntity struck = spawn(p, EntityType.ZOMBIE, 100, 100), beside = spawn(p, EntityType.ZOMBIE, 100, 100);
        struck.setPos(1, 0, 10);
        beside.setPos(2, 0, 10);
        p.setPos(0, 10, 10);
        for (int i = 0; i < 8; i++) p.server.tickServer(); // falls past 1.5 blocks
        p.attack(struck);
        // +100% while falling, and the spear's Impale +35% from this far above
        assertEquals(100 - 8 * 2.35f, struck.getHealth(), 1e-4);
        // The zombie one block from the target takes half: 8 × 2.35 × 0.5 = 9.4.
        assertEquals(100 - 8 * 2.35f * 0.5f, beside.getHealth(), 1e-4);
    }

    @Test
    void skillDataIsSavedLoadedKeptOnDeathAndSyncedAtLogin() {
        ServerPlayer p = Example.start("Saved");
        SkillData d = SkillManager.data(p);
        d.addXp(SWORD, 345);
        d.setRank("sword.steel_skin", 2);
        CompoundTag tag = p.saveWithoutId(new CompoundTag());
        // Slips a rank for a node that isn't in any tree into the saved tag, to check that loading
        // drops it.
        tag.getCompound("neoforge:attachments").getCompound("raltarix:skills")
                .getCompound("ranks").putInt("sword.removed_node", 1);
        ServerPlayer back = new ServerPlayer(p.server, p.serverLevel(), "Saved");
        back.load(tag);
        // A fresh client cache means any data found in it must come from the login sync.
        ClientSkillCache.data = new SkillData();
        Minecraft.getInstance().joinWorld(back);
        p.server.getPlayerList().placeNewPlayer(back);
        // Checks three copies: the loaded server data, the client cache filled at login, and the
        // data after a respawn.
        for (SkillData s : new SkillData[]{SkillManager.data(back), ClientSkillCache.data,
                SkillManager.data(p.server.getPlayerList().respawn(back))}) {
            assertEquals(345, s.xp(SWORD));
            assertEquals(2, s.rank("sword.steel_skin"));
            assertFalse(s.save().getCompound("ranks").contains("sword.removed_node"));
        }
    }
}
