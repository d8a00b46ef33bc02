/*
 * Tests relic abilities from the server side: each test starts a fresh server with one player,
 * puts a relic in hand by id and triggers its ability either by right-click through ItemStack.use
 * or by the ability key's payload. Checks read damage and fire on spawned mobs, the ready-at game
 * time stored in the player's persistent data, the vanilla item cooldown, durability and
 * advancements.
 */
package com.raltarix.ability;

import static org.junit.jupiter.api.Assertions.*;

import com.raltarix.RaltaRix;
import com.raltarix.network.AbilityPayloads;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.SkillManager;

import example.Example;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class RelicAbilityTest {

    private static ItemStack hold(ServerPlayer p, String id) {
        ItemStack stack = new ItemStack(ModItems.WEAPONS.get(id).get());
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    private static LivingEntity zombie(ServerPlayer p, double x, double z) {
        return mob(p, EntityType.ZOMBIE, x, z);
    }

    /**
     * Spawns at y 0 on the player's own level; the player stands at the origin facing +z, so x and
     * z alone give the distance and direction from it.
     */
    private static LivingEntity mob(ServerPlayer p, EntityType<? extends LivingEntity> type, double x, double z) {
        LivingEntity mob = type.create(p.level());
        mob.setPos(x, 0, z);
        p.level().addFreshEntity(mob);
        return mob;
    }

    /**
     * Calls ItemStack.use as a right-click would and keeps only the InteractionResult, dropping
     * the returned stack.
     */
    private static InteractionResult use(ServerPlayer p) {
        return p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND).getResult();
    }

    /**
     * The game time at which the active can be used again, stored per active id; getLong gives 0
     * for an absent key, so 0 means never used.
     */
    private static long readyAt(ServerPlayer p, String active) {
        return p.getPersistentData().getLong("raltarix_cd_" + active);
    }

    /**
     * Sends the Use payload the client's R key sends; checks follow at once with no tick, so the
     * server handles it during the send.
     */
    private static void key() {
        PacketDistributor.sendToServer(AbilityPayloads.Use.INSTANCE);
    }

    @Test
    void meleeRightClickRunsTheAbilityThenChargesCooldownAndDurability() {
        ServerPlayer p = Example.start("Pyro");
        ItemStack sword = hold(p, "inferno_sword");
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.ARMOR.get("arcane").get(0).get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.ARMOR.get("arcane").get(1).get()));
        SkillManager.data(p).setRank("sword.tactics", 1);
        LivingEntity near = zombie(p, 3, 0), far = zombie(p, 0, 6);

        // CONSUME is the result of an ability that ran; FAIL below marks a refusal and PASS a
        // right-click left to the item.
        assertEquals(InteractionResult.CONSUME, use(p));
        assertEquals(20 - 5f, near.getHealth(), 1e-4); // Flame Nova: 5 x power 1.0 within 5 blocks
        assertEquals(6 * 20, near.getRemainingFireTicks());
        assertEquals(20, far.getHealth());
        // 240 ticks x arcane 2-piece (1 - 0.20) x Battle Tactics rank 1 (1 - 0.06)
        assertEquals(p.level().getGameTime() + Math.round(240 * 0.8f * 0.94f), readyAt(p, "flame_nova"));
        // The deadline works out to 240 x 0.8 x 0.94 = 180.48, rounded to 180 ticks; besides it
        // the sword gets a vanilla item cooldown and 2 durability.
        assertTrue(p.getCooldowns().isOnCooldown(sword.getItem()));
        assertEquals(2, sword.getDamageValue());
        // The client's own player swinging shows the ability's animation reached the joined
        // client.
        assertTrue(Minecraft.getInstance().player.swinging);
        var adv = p.server.getAdvancements().get(RaltaRix.id("tutorial/first_ability"));
        assertTrue(p.getAdvancements().getOrStartProgress(adv).isDone());
    }

    @Test
    void cooldownRefusesWhileRechargingExceptInCreativeAndIsNotSetWhenTheAbilityRefuses() {
        ServerPlayer p = Example.start("Recharger");
        ItemStack sword = hold(p, "inferno_sword");
        use(p);
        long ready = readyAt(p, "flame_nova");
        for (int i = 0; i < 40; i++) p.server.tickServer();
        // 240 ticks were charged and 40 have passed, so 200 remain and the message reads 200 / 20
        // + 1 = 11s.
        assertEquals(InteractionResult.FAIL, use(p));
        assertEquals("Flame Nova recharging: " + ((ready - p.level().getGameTime()) / 20 + 1) + "s",
                p.messages.get(p.messages.size() - 1).getString());
        // The refused use charges no durability.
        assertEquals(2, sword.getDamageValue());

        p.setGameMode(GameType.CREATIVE);
        LivingEntity mob = zombie(p, 3, 0);
        // Creative ignores the running deadline: the ability hits for 5 again and sets a full
        // 240-tick deadline, with no armor or skill cut.
        assertEquals(InteractionResult.CONSUME, use(p));
        assertEquals(15, mob.getHealth(), 1e-4);
        assertEquals(p.level().getGameTime() + 240, readyAt(p, "flame_nova"));
        // Creative also takes no durability, so it stays at 2.
        assertEquals(2, sword.getDamageValue());

        // Toxic Cloud refuses an aim point under 3 blocks away
        p.setGameMode(GameType.SURVIVAL);
        ItemStack venom = hold(p, "venom_sword");
        // The view ray meets this zombie 1.5 blocks ahead, giving an aim point under Toxic Cloud's
        // 3-block minimum.
        zombie(p, 0, 1.5);
        assertEquals(InteractionResult.FAIL, use(p));
        // A refused ability writes no cooldown key and costs no durability.
        assertFalse(p.getPersistentData().contains("raltarix_cd_toxic_cloud"));
        assertEquals(0, venom.getDamageValue());
    }

    @Test
    void abilityKeyFiresTheMainHandRelicOnly() {
        ServerPlayer p = Example.start("Blinker");
        ItemStack wand = new ItemStack(ModItems.WEAPONS.get("void_wand").get());
        p.setItemSlot(EquipmentSlot.OFFHAND, wand);
        // The wand sits only in the off hand, so the key does nothing: the player stays at the
        // origin and no Blink deadline appears.
        key();
        assertEquals(Vec3.ZERO, p.position());
        assertEquals(0, readyAt(p, "blink"));

        p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.MAINHAND, wand);
        key();
        assertEquals(new Vec3(0, 0, 10), p.position()); // Blink: 10 blocks along the view
        // Blink sets a 160-tick deadline and costs 2 durability but, unlike the sword and hammer,
        // puts no item cooldown on the wand.
        assertEquals(p.level().getGameTime() + 160, readyAt(p, "blink"));
        assertEquals(2, wand.getDamageValue());
        assertFalse(p.getCooldowns().isOnCooldown(wand.getItem()));

        // Sonic Boom: 16-block beam, 14 x power 2, aimed level at a zombie 8 blocks ahead, passing its body
        ItemStack hammer = hold(p, "sculkshriek");
        // After Blink the player is at z 10, so this zombie at z 18 is 8 blocks ahead, inside the
        // 16-block beam.
        LivingEntity mob = zombie(p, 0, 18);
        key();
        // 14 x 2 = 28 damage exceeds a zombie's 20 health.
        assertFalse(mob.isAlive());
        assertTrue(p.getCooldowns().isOnCooldown(hammer.getItem()));
        // dotted: d = 1, 1.75 .. 16 give (int) (4d) = 4, 7 .. 64; the even ones are 4, 10 .. 64
        assertEquals(11, p.serverLevel().particleCounts.get(ResourceLocation.parse("minecraft:sonic_boom")));

        // Death Laser: 24-block beam, 12 x power 2, sets ablaze; the golem beside the beam is untouched
        hold(p, "harbingers_railbow");
        // From z 10 the golems at z 22 are 12 blocks ahead, inside the 24-block beam; the second
        // stands 2.5 blocks to the side.
        LivingEntity golem = mob(p, EntityType.IRON_GOLEM, 0, 22), beside = mob(p, EntityType.IRON_GOLEM, 2.5, 22);
        key();
        // 12 x power 2 = 24 off an iron golem's 100 health.
        assertEquals(100 - 24, golem.getHealth(), 1e-4);
        assertTrue(golem.isOnFire());
        assertEquals(100, beside.getHealth());
    }

    @Test
    void sneakRightClickWithBowOrCasterFiresTheAbilityInsteadOfShooting() {
        ServerPlayer p = Example.start("Sneaker");
        for (int i = 0; i < 10; i++) p.server.tickServer();
        p.setShiftKeyDown(true);
        LivingEntity mob = zombie(p, 3, 0);
        hold(p, "holy_longbow");
        // Sneaking turns the bow's right-click into Sanctuary, so the bow is not being drawn
        // afterwards.
        assertEquals(InteractionResult.CONSUME, use(p));
        assertFalse(p.isUsingItem());
        // 20 - 14.5 leaves the zombie at 5.5 health.
        assertEquals(20 - 10 * 1.45f, mob.getHealth(), 1e-4); // Sanctuary: undead take 10 x power 1.45
        assertTrue(readyAt(p, "sanctuary") > 0);

        hold(p, "frost_wand");
        assertEquals(InteractionResult.CONSUME, use(p));
        assertTrue(readyAt(p, "frost_nova") > 0);
        assertEquals(2, p.level().getAllEntities().size()); // player and zombie: no arrow, no bolt
    }

    @Test
    void rightClickPreferenceLeavesOnlyTheKey() {
        ServerPlayer p = Example.start("KeyOnly");
        hold(p, "inferno_sword");
        // Prefs(false) is stored as the raltarix_no_rc_ability flag, the inverse of the client's
        // setting.
        PacketDistributor.sendToServer(new AbilityPayloads.Prefs(false));
        assertTrue(p.getPersistentData().getBoolean("raltarix_no_rc_ability"));
        // With the flag set right-click passes and runs nothing, yet the key still runs Flame
        // Nova.
        assertEquals(InteractionResult.PASS, use(p));
        assertEquals(0, readyAt(p, "flame_nova"));
        key();
        assertTrue(readyAt(p, "flame_nova") > 0);

        // Prefs(true) clears the flag; a different sword is used so the check does not hit Flame
        // Nova's running cooldown.
        PacketDistributor.sendToServer(new AbilityPayloads.Prefs(true));
        assertFalse(p.getPersistentData().getBoolean("raltarix_no_rc_ability"));
        hold(p, "frost_sword");
        assertEquals(InteractionResult.CONSUME, use(p));
    }
}
