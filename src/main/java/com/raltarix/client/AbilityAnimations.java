package com.raltarix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;

/**
 * Plays relic ability animations by name on the casting player. Uses
 * PlayerAnimator when that mod is present, with one layer per player;
 * otherwise falls back to a vanilla arm swing. The PlayerAnimator types are
 * only touched behind the mod-presence check, so the mod stays optional.
 */
public final class AbilityAnimations {
    /**
     * Cached after the first play call so the mod list is queried once; a caught bridge failure
     * sets it to false for the rest of the session.
     */
    private static Boolean animator; // null = not yet resolved

    private AbilityAnimations() {}

    public static void play(int entityId, String animation) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Entity e = mc.level.getEntity(entityId);
        if (!(e instanceof AbstractClientPlayer player)) return;

        if (animator == null) animator = ModList.get().isLoaded("playeranimator");
        if (animator) {
            try {
                // A false return means the animation name is not registered, so the swing below
                // still runs.
                if (PlayerAnimatorBridge.play(player, animation)) return;
            } catch (Throwable t) {
                // Any PlayerAnimator API mismatch degrades to the swing, not a crash.
                animator = false;
            }
        }
        player.swing(InteractionHand.MAIN_HAND);
    }
}
