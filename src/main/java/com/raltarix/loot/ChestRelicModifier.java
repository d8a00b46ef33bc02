/*
 * Adds at most one relic to chest loot. doApply skips any table whose path does not start with
 * "chests/", and any table whose full id contains a blacklisted keyword. It then sorts the table
 * into the end, dangerous or basic bracket by keyword, and takes that bracket's drop chance and
 * tier weights from Config. One nextDouble roll against the chance decides whether RelicPool.roll
 * is called with those weights, and an empty result is not added.
 */
package com.raltarix.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.raltarix.Config;
import com.raltarix.registry.ModLoot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public class ChestRelicModifier extends LootModifier {

    /**
     * The codec reads only the shared loot conditions through codecStart, because the modifier has
     * no fields of its own.
     */
    public static final MapCodec<ChestRelicModifier> CODEC =
            RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
                    .apply(inst, ChestRelicModifier::new));

    public ChestRelicModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        ResourceLocation tableId = context.getQueriedLootTableId();
        if (tableId == null || !tableId.getPath().startsWith("chests/")) {
            return loot;
        }
        String id = tableId.toString();
        if (containsAny(id, Config.CHEST_BLACKLIST.get())) {
            return loot;
        }
        double chance;
        int[] weights;
        // End keywords are tested before dangerous ones, so an id that matches both lists gets the
        // end chance and weights.
        if (containsAny(id, Config.END_KEYWORDS.get())) {
            chance = Config.END_CHEST_CHANCE.get();
            weights = Config.weights(Config.END_WEIGHTS);
        } else if (containsAny(id, Config.DANGEROUS_KEYWORDS.get())) {
            chance = Config.DANGEROUS_CHEST_CHANCE.get();
            weights = Config.weights(Config.DANGEROUS_WEIGHTS);
        } else {
            chance = Config.BASIC_CHEST_CHANCE.get();
            weights = Config.weights(Config.BASIC_WEIGHTS);
        }
        if (context.getRandom().nextDouble() < chance) {
            ItemStack relic = RelicPool.roll(context.getRandom(), weights);
            if (!relic.isEmpty()) loot.add(relic);
        }
        return loot;
    }

    private static boolean containsAny(String id, List<? extends String> needles) {
        // Empty keywords are skipped because every string contains the empty string, and one empty
        // keyword would otherwise match every table.
        for (String n : needles) if (!n.isEmpty() && id.contains(n)) return true;
        return false;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return ModLoot.CHEST_RELICS.get();
    }
}
