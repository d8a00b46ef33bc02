package com.raltarix.ability;

import com.raltarix.weapon.WeaponDef;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** An active ability of a weapon, with a cooldown. */
public record Active(String id, String name, int cooldownTicks, String description, Effect effect) {

    /** Runs the active and reports whether it went off. */
    @FunctionalInterface
    public interface Effect {
        /**
         * Returning false means the active did not go off, so the caller can skip the cooldown for
         * that use.
         */
        boolean run(ServerLevel level, Player player, WeaponDef def, ItemStack stack);
    }
}
