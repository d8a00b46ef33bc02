/*
 * Kills bosses on a started server and reads back the item entities left in the level, along with
 * chat messages and broadcasts. It checks how many drops there are, where they land, who earns
 * them and which entities BossDrops.isBoss accepts. Each test changes Config values to force or
 * suppress the random chances. resetConfig returns every value in Config.SPEC to its default after
 * each test, and one test also calls it partway through.
 */
package com.raltarix.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.raltarix.Config;
import com.raltarix.event.BossDrops;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.weapon.WeaponCatalog;
import com.raltarix.weapon.WeaponTier;

import example.Example;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each test sets the drop chances to 1.0 or 0.0, so the drop counts it checks do not depend on
 * chance.
 */
class BossDropsTest {

    @AfterEach
    void resetConfig() {
        // Walks every value in the spec and restores its default, undoing the set calls the tests
        // make.
        Config.SPEC.getValues().forEach(BossDropsTest::toDefault);
    }

    /**
     * The generic T ties getDefault to set for each value's own type, which a wildcard value could
     * not do.
     */
    static <T> void toDefault(ModConfigSpec.ConfigValue<T> v) {
        v.set(v.getDefault());
    }

    /**
     * Places the entity at height 0 and adds it to the level, so its death drops appear there.
     */
    static <T extends LivingEntity> T spawn(EntityType<T> type, Level level, double x, double z) {
        T e = type.create(level);
        e.setPos(x, 0, z);
        level.addFreshEntity(e);
        return e;
    }

    /**
     * The entity is not added to the level, since only isBoss reads it. Both the base max health
     * and the current health are set to the given value.
     */
    static LivingEntity withMaxHealth(EntityType<? extends LivingEntity> type, Level level, float health) {
        LivingEntity e = type.create(level);
        e.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        e.setHealth(health);
        return e;
    }

    static List<ItemEntity> drops(Level level) {
        // Removed entities are skipped so that drops discarded by dropSpot are not counted again.
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity && !e.isRemoved())
                .map(e -> (ItemEntity) e).toList();
    }

    static void kill(LivingEntity boss, Player killer) {
        // 100000 damage from a player attack kills every boss used here in one hit, and the assert
        // confirms the death.
        boss.hurt(killer.damageSources().playerAttack(killer), 100_000);
        assertFalse(boss.isAlive());
    }

    @Test
    void witherKilledByThePlayerDropsRelicsAndOneOfItsOwn() {
        ServerPlayer player = Example.start("Slayer");
        Config.BOSS_DROPS.set(2);
        Config.BOSS_BONUS_DROP_CHANCE.set(1.0);
        Config.BOSS_RELIC_CHANCE.set(1.0);
        LivingEntity wither = spawn(EntityType.WITHER, player.level(), 3, 4);
        kill(wither, player);

        List<ItemEntity> drops = drops(player.level());
        // The four drops are three pool relics at height 0.5 and one of the wither's own relics at
        // height 0.8.
        assertEquals(4, drops.size());
        for (ItemEntity item : drops) {
            // Each drop glows, is invulnerable, never despawns and sits at the boss's x and z.
            assertTrue(item.hasGlowingTag() && item.isInvulnerable() && item.hasUnlimitedLifetime());
            assertTrue(item.getX() == 3 && item.getZ() == 4);
        }
        List<ItemEntity> pool = drops.stream().filter(i -> i.getY() == 0.5).toList();
        assertEquals(3, pool.size());
        // Boss weights cover Rare..Legendary only.
        pool.forEach(i -> assertNotEquals(WeaponTier.EXALTED, RelicPoolTest.tier(i.getItem())));
        ItemEntity own = drops.stream().filter(i -> i.getY() == 0.8).findFirst().orElseThrow();
        assertTrue(WeaponCatalog.bossRelics("minecraft:wither").contains(((ArsenalWeapon) own.getItem().getItem()).def()));

        // The killer receives a chat line naming the boss, and the server broadcasts the player,
        // the claimed item and the boss.
        assertEquals("A relic has fallen from " + wither.getDisplayName().getString(),
                player.messages.get(player.messages.size() - 1).getString());
        var broadcasts = player.server.getPlayerList().broadcasts;
        assertEquals(player.getDisplayName().getString() + " claimed " + own.getItem().getHoverName().getString()
                + " from " + wither.getDisplayName().getString(), broadcasts.get(broadcasts.size() - 1).getString());
    }

    /**
     * Returns where the single drop lay, and discards that drop so the next call counts only its
     * own.
     */
    Vec3 dropSpot(LivingEntity boss, Player killer) {
        kill(boss, killer);
        List<ItemEntity> drops = drops(killer.level());
        assertEquals(1, drops.size());
        drops.get(0).discard();
        return drops.get(0).position();
    }

    @Test
    void dropsGoToTheKillerForTheDragonAnotherLevelOrBeyond24Blocks() {
        ServerPlayer player = Example.start("Far");
        Config.BOSS_BONUS_DROP_CHANCE.set(0.0);
        Config.BOSS_RELIC_CHANCE.set(0.0);
        player.setPos(10, 0, 20);
        Level level = player.level();
        Vec3 atKiller = new Vec3(10, 0.5, 20);
        // A boss at x 34 is exactly 24 blocks from the killer at x 10, so the drop stays at the
        // boss.
        assertEquals(new Vec3(34, 0.5, 20), dropSpot(spawn(EntityType.WITHER, level, 34, 20), player));
        // At 24.1 blocks the drop moves to the killer's position, at height 0.5.
        assertEquals(atKiller, dropSpot(spawn(EntityType.WITHER, level, 34.1, 20), player));
        // The dragon's drop goes to the killer even though the dragon is only 2 blocks away.
        assertEquals(atKiller, dropSpot(spawn(EntityType.ENDER_DRAGON, level, 12, 20), player));
        ServerLevel other = new ServerLevel(player.server);
        // A boss killed in another level drops at the killer in the player's level and leaves
        // nothing in its own level.
        assertEquals(atKiller, dropSpot(spawn(EntityType.WITHER, other, 12, 20), player));
        assertTrue(drops(other).isEmpty());
    }

    @Test
    void onlyADeathCreditedToARealPlayerDrops() {
        ServerPlayer player = Example.start("Credit");
        Config.BOSS_BONUS_DROP_CHANCE.set(0.0);
        Config.BOSS_RELIC_CHANCE.set(0.0);
        Level level = player.level();
        LivingEntity unclaimed = spawn(EntityType.WITHER, level, 2, 0);
        // Generic damage carries no player, so this death earns no credit and no drop.
        unclaimed.hurt(player.damageSources().generic(), 100_000);
        // A FakePlayer's kill does not count as a real player's kill.
        kill(spawn(EntityType.WITHER, level, 2, 0), new FakePlayer(player.serverLevel(), "Machine"));
        assertFalse(unclaimed.isAlive());
        assertEquals(0, drops(level).size());
        assertTrue(player.messages.isEmpty());

        // A player's hit earns the kill credit, so a later uncredited blow still rewards them.
        LivingEntity credited = spawn(EntityType.WITHER, level, 2, 0);
        credited.hurt(player.damageSources().playerAttack(player), 1);
        // The earlier player hit has already given the player credit, so this uncredited blow
        // still drops one relic.
        credited.hurt(player.damageSources().generic(), 100_000);
        assertEquals(1, drops(level).size());
    }

    @Test
    void blacklistThenTagsThenExtrasThenHealthFallbackForHostileMobsOnly() {
        Level level = Example.start("Rules").level();
        LivingEntity wither = spawn(EntityType.WITHER, level, 0, 0);
        assertTrue(BossDrops.isBoss(wither));
        // The blacklist overrides the wither's default boss status.
        Config.BOSS_BLACKLIST.set(List.of("minecraft:wither"));
        assertFalse(BossDrops.isBoss(wither));

        Config.HEALTH_FALLBACK.set(false);
        // The health fallback is off, so the warden still counts as a boss while a zombie with 200
        // health does not.
        assertTrue(BossDrops.isBoss(spawn(EntityType.WARDEN, level, 0, 0)));
        LivingEntity zombie = spawn(EntityType.ZOMBIE, level, 0, 0);
        LivingEntity bigZombie = withMaxHealth(EntityType.ZOMBIE, level, 200);
        assertFalse(BossDrops.isBoss(bigZombie));
        Config.EXTRA_BOSSES.set(List.of("minecraft:zombie"));
        assertTrue(BossDrops.isBoss(zombie));
        // The blacklist outranks the extras list, even for a mob added there by name.
        Config.BOSS_BLACKLIST.set(List.of("minecraft:zombie"));
        assertFalse(BossDrops.isBoss(zombie));

        // Restoring the defaults turns the health fallback back on and clears the extras and the
        // blacklist.
        resetConfig();
        assertTrue(BossDrops.isBoss(bigZombie));
        assertFalse(BossDrops.isBoss(zombie));
        double threshold = Config.HEALTH_THRESHOLD.get();
        // The threshold is inclusive: a zombie with exactly that much health is a boss, while one
        // point less is not.
        assertTrue(BossDrops.isBoss(withMaxHealth(EntityType.ZOMBIE, level, (float) threshold)));
        assertFalse(BossDrops.isBoss(withMaxHealth(EntityType.ZOMBIE, level, (float) threshold - 1)));
        // The iron golem is not an Enemy: no health makes it a boss.
        assertFalse(BossDrops.isBoss(withMaxHealth(EntityType.IRON_GOLEM, level, 1000)));
    }
}
