/*
 * Tests RelicPool.roll, which turns a per-tier weight array into one relic stack, and a Wither
 * kill that uses the boss weights. The tier helper reads the tier from a weapon's definition or
 * from an armor item's set. Config overrides are reset to defaults after each test.
 */
package com.raltarix.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.raltarix.Config;
import com.raltarix.armor.ArmorSetCatalog;
import com.raltarix.armor.ArsenalArmorItem;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.weapon.WeaponTier;

import example.Example;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RelicPoolTest {

    @AfterEach
    void resetConfig() {
        Config.SPEC.getValues().forEach(BossDropsTest::toDefault);
    }

    static WeaponTier tier(ItemStack stack) {
        // Any stack that isn't an ArsenalWeapon is cast to ArsenalArmorItem, so passing a
        // non-relic stack throws ClassCastException.
        return stack.getItem() instanceof ArsenalWeapon w ? w.def().tier() : ((ArsenalArmorItem) stack.getItem()).set().tier();
    }

    @Test
    void zeroWeightsRollNothingAndABossKillThenDropsNoPoolRelic() {
        ServerPlayer player = Example.start("Zero");
        RandomSource random = RandomSource.create(1);
        // All-zero weights and an empty array both give an empty stack instead of a pick.
        assertTrue(RelicPool.roll(random, new int[4]).isEmpty());
        assertTrue(RelicPool.roll(random, new int[0]).isEmpty());

        // With every boss weight at zero, even a certain bonus roll finds no tier, so nothing
        // drops, yet the kill still sends the player one message.
        Config.BOSS_WEIGHTS.set(List.of(0, 0, 0, 0));
        Config.BOSS_BONUS_DROP_CHANCE.set(1.0);
        Config.BOSS_RELIC_CHANCE.set(0.0);
        BossDropsTest.kill(BossDropsTest.spawn(EntityType.WITHER, player.level(), 1, 1), player);
        assertEquals(0, BossDropsTest.drops(player.level()).size());
        assertEquals(1, player.messages.size());

        // No guaranteed drops and a failed bonus roll: no message either.
        Config.BOSS_DROPS.set(0);
        Config.BOSS_BONUS_DROP_CHANCE.set(0.0);
        BossDropsTest.kill(BossDropsTest.spawn(EntityType.WITHER, player.level(), 1, 1), player);
        // The count stays at one, so the second kill sent nothing.
        assertEquals(1, player.messages.size());
    }

    @Test
    void weightPicksTheTierAndArmorShareTheKind() {
        Example.start("Pool");
        RandomSource random = RandomSource.create(2);
        for (double share : new double[] {0.0, 1.0}) {
            // A share of 0.0 must give a weapon on every roll and 1.0 armor on every roll.
            Config.ARMOR_SHARE.set(share);
            for (int i = 0; i < 20; i++) {
                // All the weight sits at index 2, the Mythic tier.
                ItemStack mythic = RelicPool.roll(random, new int[] {0, 0, 3, 0});
                assertEquals(WeaponTier.MYTHIC, tier(mythic));
                assertEquals(share == 1.0, mythic.getItem() instanceof ArsenalArmorItem);
            }
        }
        // Exalted has weapons but no armor sets, so armor is never picked there.
        assertTrue(ArmorSetCatalog.byTier(WeaponTier.EXALTED).isEmpty());
        // A fifth array entry reaches the Exalted tier at index 4.
        ItemStack exalted = RelicPool.roll(random, new int[] {0, 0, 0, 0, 1});
        assertEquals(WeaponTier.EXALTED, ((ArsenalWeapon) exalted.getItem()).def().tier());
    }
}
