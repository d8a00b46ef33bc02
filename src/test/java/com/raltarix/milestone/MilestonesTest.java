/*
 * Tests Milestones.award against the tutorial advancements, and the events that award them:
 * ability use, screen-open payloads, a boss kill, worn relic armor and login catch-up. adv finds
 * an advancement by key under RaltaRix's tutorial path, done reads the player's progress on it,
 * and assertHeld checks space-separated keys as done or not done. Each key's advancement completes
 * through a single criterion named done.
 */
package com.raltarix.milestone;

import static org.junit.jupiter.api.Assertions.*;

import com.raltarix.RaltaRix;
import com.raltarix.network.ScreenOpenedPayload;
import com.raltarix.skill.SkillManager;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.Milestones;
import com.raltarix.skill.SkillData;
import com.raltarix.skill.SkillNode;
import com.raltarix.skill.SkillTrees;
import com.raltarix.weapon.Archetype;

import example.Example;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class MilestonesTest {

    static AdvancementHolder adv(ServerPlayer p, String key) {
        return p.server.getAdvancements().get(RaltaRix.id("tutorial/" + key));
    }

    static boolean done(ServerPlayer p, String key) {
        return p.getAdvancements().getOrStartProgress(adv(p, key)).isDone();
    }

    static void assertHeld(ServerPlayer p, String held, String notHeld) {
        // Keys are split on single spaces, and each key is passed as the failure message so a
        // failing assert names it.
        for (String k : held.split(" ")) assertTrue(done(p, k), k);
        for (String k : notHeld.split(" ")) assertFalse(done(p, k), k);
    }

    @Test
    void everyKeyTheCodeAwardsIsGrantedThroughItsDoneCriterion() {
        ServerPlayer p = Example.start("Keys");
        List<String> keys = new ArrayList<>(List.of(("open_skills open_techniques first_ability first_cast technique_100 "
                + "first_skill first_notable first_keystone three_keystones deep_tree respec first_technique "
                + "technique_mastered first_ultimate full_loadout wear_relic_armor set_bonus_2 set_bonus_4").split(" ")));
        // The 18 fixed keys plus the global and per-archetype mastery steps must come to 49.
        for (int step : Milestones.MASTERY_STEPS) keys.add("mastery_" + step);
        for (Archetype a : Archetype.values())
            for (int step : Milestones.TYPE_STEPS) keys.add("mastery_" + a.id() + "_" + step);
        assertEquals(49, keys.size());
        for (String k : keys) {
            // Every key needs an advancement before award is called.
            assertNotNull(adv(p, k), k);
            Milestones.award(p, k);
            assertTrue(done(p, k), k);
        }
    }

    @Test
    void anAwardIsNotRepeatedAndAKeyWithoutAdvancementIsSkipped() {
        ServerPlayer p = Example.start("Once");
        Milestones.award(p, "respec");
        Milestones.award(p, "respec");
        // Two awards still leave just the one done criterion completed.
        assertIterableEquals(List.of("done"), p.getAdvancements().getOrStartProgress(adv(p, "respec")).getCompletedCriteria());
        assertNull(adv(p, "no_such_step"));
        Milestones.award(p, "no_such_step"); // skipped, no error
        assertTrue(done(p, "respec"));
    }

    @Test
    void abilityScreensAndMasteryLevelUpsAwardAsTheyHappen() {
        ServerPlayer p = Example.start("Tutorial");
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPONS.get("inferno_sword").get()));
        assertFalse(done(p, "first_ability"));
        // Using the held relic's ability awards first_ability.
        p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        // false reports the skills screen opened and true the techniques screen.
        PacketDistributor.sendToServer(new ScreenOpenedPayload(false));
        assertHeld(p, "first_ability open_skills", "open_techniques");
        PacketDistributor.sendToServer(new ScreenOpenedPayload(true));
        assertTrue(done(p, "open_techniques"));

        LivingEntity boss = (LivingEntity) EntityType.ZOMBIE.create(p.level());
        boss.getAttribute(Attributes.MAX_HEALTH).setBaseValue(2000); // a boss by its health
        boss.setHealth(1);
        boss.setPos(1, 0, 0);
        p.level().addFreshEntity(boss);
        p.attack(boss); // 500 x 5 + 7 XP: level 10 (2400) from 0
        // 2507 XP reaches level 10 but not 20, and only the sword tree gains it.
        assertHeld(p, "mastery_1 mastery_5 mastery_10 mastery_sword_10",
                "mastery_20 mastery_sword_25 mastery_greatsword_10");
    }

    @Test
    void relicArmorIsCheckedEveryFortyTicks() {
        ServerPlayer p = Example.start("Armored");
        // One stack list per armor set, in ModItems.ARMOR's iteration order; the test takes
        // indexes 0 to 3 as head, chest, legs and feet.
        List<List<ItemStack>> sets = ModItems.ARMOR.values().stream()
                .map(s -> s.stream().map(i -> new ItemStack(i.get())).toList()).toList();
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        p.setItemSlot(slots[0], sets.get(0).get(0));
        p.setItemSlot(slots[1], sets.get(1).get(1)); // another set: no pair
        for (int i = 0; i < 12; i++) p.server.tickServer();
        assertFalse(done(p, "wear_relic_armor"));
        p.server.tickServer(); // player tick 13: the first check
        assertHeld(p, "wear_relic_armor", "set_bonus_2");
        p.setItemSlot(slots[1], sets.get(0).get(1));
        // The next check comes 40 ticks later, on player tick 53.
        for (int i = 0; i < 39; i++) p.server.tickServer();
        assertFalse(done(p, "set_bonus_2"));
        p.server.tickServer(); // tick 53
        assertHeld(p, "set_bonus_2", "set_bonus_4");
        p.setItemSlot(slots[2], sets.get(0).get(2));
        p.setItemSlot(slots[3], sets.get(0).get(3));
        // One full 40-tick span brings a check with all four pieces of one set worn.
        for (int i = 0; i < 40; i++) p.server.tickServer();
        assertTrue(done(p, "set_bonus_4"));
    }

    @Test
    void loginCatchesUpEverythingTheSavedDataQualifiesFor() {
        ServerPlayer first = Example.start("Veteran");
        // A second player is built but not yet placed, so its data can be set before login.
        ServerPlayer p = new ServerPlayer(first.server, first.serverLevel(), "Veteran2");
        SkillData d = SkillManager.data(p);
        d.addXp(Archetype.SWORD, 19_200); // level 30
        for (SkillNode n : SkillTrees.get(Archetype.SWORD).nodes()) d.setRank(n.id(), n.maxRank()); // 42 points, 3 keystones
        d.setTechRank("sword.thousand_blades", 5); // the 6th sword technique: unlocks at 25, max rank 5
        String[] slots = d.loadout(Archetype.SWORD);
        slots[0] = "sword.double_strike"; slots[1] = "sword.lunge_slash"; slots[2] = "sword.thousand_blades";
        // Joining the client and then placing the player runs the login catch-up.
        Minecraft.getInstance().joinWorld(p);
        first.server.getPlayerList().placeNewPlayer(p);
        assertHeld(p, "mastery_1 mastery_5 mastery_10 mastery_20 mastery_30 mastery_sword_10 mastery_sword_25 "
                + "first_skill first_notable first_keystone three_keystones deep_tree first_technique "
                + "technique_mastered first_ultimate full_loadout",
                "mastery_bow_10 open_skills respec first_cast wear_relic_armor");
    }
}
