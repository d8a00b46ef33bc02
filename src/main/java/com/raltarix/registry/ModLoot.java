/*
 * Registers the codec for the mod's global loot modifier, so loot modifier data whose type is this
 * mod's "chest_relics" decodes into a ChestRelicModifier.
 */
package com.raltarix.registry;

import com.mojang.serialization.MapCodec;
import com.raltarix.RaltaRix;
import com.raltarix.loot.ChestRelicModifier;

import java.util.function.Supplier;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLoot {

    private ModLoot() {}

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    RaltaRix.MODID);

    /**
     * The supplier returns the existing static CODEC, so every lookup yields that same instance.
     */
    public static final Supplier<MapCodec<ChestRelicModifier>> CHEST_RELICS =
            LOOT_MODIFIERS.register("chest_relics", () -> ChestRelicModifier.CODEC);
}
