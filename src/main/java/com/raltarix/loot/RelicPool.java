/*
 * Picks one relic in two stages: roll chooses a tier by weight, then pickFromTier chooses between
 * that tier's weapons and armor sets and returns one item. The weights array is indexed in
 * WeaponTier order, and a tier with no weapon and no armor set adds nothing to the total.
 */
package com.raltarix.loot;

import com.raltarix.Config;
import com.raltarix.armor.ArmorSetCatalog;
import com.raltarix.armor.ArmorSetDef;
import com.raltarix.registry.ModItems;
import com.raltarix.weapon.WeaponCatalog;
import com.raltarix.weapon.WeaponDef;
import com.raltarix.weapon.WeaponTier;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Picks a random relic to pour into loot as an ItemStack (a weapon or one piece of an armor set, weighted
 * by rarity-tier weight).
 */
public final class RelicPool {
    private RelicPool() {}

    public static ItemStack roll(RandomSource random, int[] weights) {
        WeaponTier[] tiers = WeaponTier.values();
        int total = 0;
        // Only indices present in both arrays count. With weights [5,3,2] and tier 1 empty, the
        // total is 7. A pick of 6 passes tier 0 (6-5=1), skips tier 1 and lands on tier 2
        // (1-2=-1).
        for (int i = 0; i < tiers.length && i < weights.length; i++) if (hasAny(tiers[i])) total += weights[i];
        if (total <= 0) return ItemStack.EMPTY;

        int pick = random.nextInt(total);
        for (int i = 0; i < tiers.length && i < weights.length; i++) {
            if (!hasAny(tiers[i])) continue;
            pick -= weights[i];
            if (pick < 0) return pickFromTier(random, tiers[i]);
        }
        return ItemStack.EMPTY;
    }

    private static boolean hasAny(WeaponTier tier) {
        return !WeaponCatalog.byTier(tier).isEmpty() || !ArmorSetCatalog.byTier(tier).isEmpty();
    }

    private static ItemStack pickFromTier(RandomSource random, WeaponTier tier) {
        List<WeaponDef> weapons = WeaponCatalog.byTier(tier);
        List<ArmorSetDef> sets = ArmorSetCatalog.byTier(tier);
        // Armor is chosen when the tier has sets and either has no weapons or a roll falls under
        // ARMOR_SHARE.
        boolean armor = !sets.isEmpty() && (weapons.isEmpty() || random.nextDouble() < Config.ARMOR_SHARE.get());
        if (armor) {
            ArmorSetDef set = sets.get(random.nextInt(sets.size()));
            List<DeferredItem<Item>> pieces = ModItems.ARMOR.get(set.id());
            return new ItemStack(pieces.get(random.nextInt(pieces.size())).get());
        }
        WeaponDef def = weapons.get(random.nextInt(weapons.size()));
        return new ItemStack(ModItems.get(def));
    }
}
