/*
 * Registers the mod's one entity type, the arcane bolt projectile; its supplier builds the type
 * only when the entity type registry is populated.
 */
package com.raltarix.registry;

import com.raltarix.RaltaRix;
import com.raltarix.entity.ArcaneBolt;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {

    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, RaltaRix.MODID);

    /**
     * The hitbox is 0.3125 blocks wide and high, clients track the bolt within 6 chunks, and
     * position updates go out every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ArcaneBolt>> ARCANE_BOLT =
            ENTITIES.register("arcane_bolt", () -> EntityType.Builder.<ArcaneBolt>of(ArcaneBolt::new,
                            MobCategory.MISC)
                    .sized(0.3125F, 0.3125F)
                    .clientTrackingRange(6)
                    .updateInterval(2)
                    .build("arcane_bolt"));
}
