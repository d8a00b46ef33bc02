/*
 * Tests that chest loot tables roll mod relics at the configured per-category chances, and that a
 * table path is sorted into the End, dangerous or basic category or blocked. The shared roll
 * helper builds a LootTable from a location string and draws its items with the test's seeded
 * RandomSource, so results repeat from run to run. Each test's config overrides are put back to
 * defaults afterwards through BossDropsTest's reset helper.
 */
package com.raltarix.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.raltarix.Config;
import com.raltarix.weapon.WeaponTier;

import example.Example;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChestRelicsTest {

    @AfterEach
    void resetConfig() {
        // Restores every config value, so chance and weight overrides set in one test don't reach
        // the next.
        Config.SPEC.getValues().forEach(BossDropsTest::toDefault);
    }

    static List<ItemStack> roll(String table, RandomSource random) {
        return new LootTable(ResourceLocation.parse(table)).getRandomItems(random);
    }

    @Test
    void chestTablesRollRelicsAtTheirKeywordChance() {
        Example.start("Chests");
        RandomSource random = RandomSource.create(8);
        int n = 4000;
        String[] tables = {"minecraft:chests/abandoned_mineshaft", "minecraft:chests/simple_dungeon",
                "minecraft:chests/end_city_treasure", "minecraft:chests/village/village_weaponsmith"};
        double[] chances = {Config.BASIC_CHEST_CHANCE.get(), Config.DANGEROUS_CHEST_CHANCE.get(),
                Config.END_CHEST_CHANCE.get(), 0};
        for (int t = 0; t < tables.length; t++) {
            int relics = 0;
            for (int i = 0; i < n; i++) {
                List<ItemStack> loot = roll(tables[t], random);
                // Each roll may yield at most one stack, and any stack must be in the raltarix
                // namespace, so every item found counts as a relic.
                assertTrue(loot.size() <= 1);
                for (ItemStack s : loot) {
                    assertEquals("raltarix", BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace());
                    relics++;
                }
            }
            double p = chances[t];
            // The tolerance is four binomial standard deviations: at p = 0.1 and n = 4000 the
            // expected 400 may be off by 4 × √360 ≈ 76. At p = 0, for the village weaponsmith, the
            // tolerance is zero, so not one relic may appear.
            assertEquals(n * p, relics, 4 * Math.sqrt(n * p * (1 - p)), tables[t]);
        }
    }

    @Test
    void endKeywordsComeFirstAndTheBlacklistWins() {
        Example.start("Keywords");
        RandomSource random = RandomSource.create(3);
        // Chances of 1 make every matching table drop a relic, and each category's weights allow
        // one distinct tier, so the tier dropped shows which category the path fell into.
        Config.BASIC_CHEST_CHANCE.set(1.0);
        Config.DANGEROUS_CHEST_CHANCE.set(1.0);
        Config.END_CHEST_CHANCE.set(1.0);
        Config.BASIC_WEIGHTS.set(List.of(0, 1, 0, 0));
        Config.DANGEROUS_WEIGHTS.set(List.of(0, 0, 1, 0));
        Config.END_WEIGHTS.set(List.of(0, 0, 0, 1));

        assertEquals(WeaponTier.LEGENDARY, RelicPoolTest.tier(roll("mod:chests/end_city_tower", random).get(0)));
        assertEquals(WeaponTier.MYTHIC, RelicPoolTest.tier(roll("mod:chests/sky_tower", random).get(0)));
        assertEquals(WeaponTier.EPIC, RelicPoolTest.tier(roll("mod:chests/camp", random).get(0)));
        // A path under chests/village and a path outside chests/ both roll nothing, even though
        // each contains end_city_tower.
        assertTrue(roll("mod:chests/village/end_city_tower", random).isEmpty());
        assertTrue(roll("mod:entities/end_city_tower", random).isEmpty());

        // Empty keywords match nothing instead of everything.
        Config.DANGEROUS_KEYWORDS.set(List.of(""));
        Config.CHEST_BLACKLIST.set(List.of(""));
        // camp still gets the basic tier, so the empty dangerous keyword didn't claim it and the
        // empty blacklist entry didn't block it.
        assertEquals(WeaponTier.EPIC, RelicPoolTest.tier(roll("mod:chests/camp", random).get(0)));
    }
}
