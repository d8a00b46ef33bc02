// Stand-in for PlayerAnimator: reaches a player's animation stack (compile-only: the mod only calls it when PlayerAnimator is loaded, which it never is in the stand-in).
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import net.minecraft.client.player.AbstractClientPlayer;

public final class PlayerAnimationAccess {
    private PlayerAnimationAccess() {}

    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        throw new UnsupportedOperationException("PlayerAnimator is not present in the stand-in");
    }
}
