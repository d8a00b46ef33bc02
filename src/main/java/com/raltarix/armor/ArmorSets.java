/*
 * Works out which set bonuses a player has from the four worn armor slots. pieceCounts tallies
 * ArsenalArmorItem pieces per set, activeBonuses turns those counts into bonus lists, and has and
 * cooldownMultiplier query that result. Nothing is cached, so each query rereads the current
 * equipment.
 */
package com.raltarix.armor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ArmorSets {
    private ArmorSets() {}

    private static final EquipmentSlot[] SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /** Piece count per set among the player's worn eligible armor. */
    public static Map<ArmorSetDef, Integer> pieceCounts(Player player) {
        // LinkedHashMap keeps sets in the order first seen, head to feet, which fixes the order of
        // activeBonuses.
        Map<ArmorSetDef, Integer> counts = new LinkedHashMap<>();
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.getItem() instanceof ArsenalArmorItem armor) {
                counts.merge(armor.set(), 1, Integer::sum);
            }
        }
        return counts;
    }

    /** Bonuses currently active for the player. */
    public static List<SetBonus> activeBonuses(Player player) {
        List<SetBonus> out = new ArrayList<>();
        for (Map.Entry<ArmorSetDef, Integer> e : pieceCounts(player).entrySet()) {
            // Thresholds are cumulative: three pieces give only the two-piece list, and four give
            // both.
            if (e.getValue() >= 2) out.addAll(e.getKey().twoPiece());
            if (e.getValue() >= 4) out.addAll(e.getKey().fourPiece());
        }
        return out;
    }

    public static boolean has(Player player, Class<? extends SetBonus> type) {
        for (SetBonus b : activeBonuses(player)) {
            if (type.isInstance(b)) return true;
        }
        return false;
    }

    /** Global cooldown multiplier in [0.4, 1.0] from arcane-style bonuses. */
    public static float cooldownMultiplier(Player player) {
        float reduction = 0.0f;
        for (SetBonus b : activeBonuses(player)) {
            if (b instanceof SetBonuses.CooldownReduction cr) reduction += cr.fraction();
        }
        // For example, four ARCANE pieces sum to 0.35, giving 0.65. Any sum above 0.6 is clamped
        // to 0.4.
        return Math.max(0.4f, 1.0f - reduction);
    }
}
