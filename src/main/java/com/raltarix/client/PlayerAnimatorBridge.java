package com.raltarix.client;

import com.raltarix.RaltaRix;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

/**
 * Isolates every direct use of PlayerAnimator's classes so they are only ever
 * loaded behind the {@code ModList.isLoaded("playeranimator")} check in
 * {@link AbilityAnimations}.
 * <p>
 * {@link FirstPersonMode#THIRD_PERSON_MODEL} drives the normal player model
 * instead of the first-person arms, and the configuration keeps both arms and
 * both items visible.
 */
final class PlayerAnimatorBridge {
    /** Priority of the ability animation layer. */
    private static final int PRIORITY = 1500;

    private PlayerAnimatorBridge() {}

    /**
     * Weak keys let a player's layer go once that player object is no longer referenced, e.g.
     * after leaving the world.
     */
    private static final Map<AbstractClientPlayer, ModifierLayer<IAnimation>> LAYERS = new WeakHashMap<>();

    static boolean play(AbstractClientPlayer player, String animation) {
        // Animations are looked up under the mod's namespace, so the name given is only the path
        // part.
        Object playable = PlayerAnimationRegistry.getAnimation(RaltaRix.id(animation));
        if (!(playable instanceof KeyframeAnimation anim)) return false; // unknown animation: caller falls back

        // The layer is registered with the player's animation stack only once; later plays reuse
        // it, so layers never pile up.
        ModifierLayer<IAnimation> layer = LAYERS.computeIfAbsent(player, p -> {
            ModifierLayer<IAnimation> l = new ModifierLayer<>();
            PlayerAnimationAccess.getPlayerAnimLayer(p).addAnimLayer(PRIORITY, l);
            return l;
        });
        KeyframeAnimationPlayer player3p = new KeyframeAnimationPlayer(anim)
                .setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL)
                .setFirstPersonConfiguration(new FirstPersonConfiguration()
                        .setShowRightArm(true).setShowLeftArm(true)
                        .setShowRightItem(true).setShowLeftItem(true));
        // Replaces whatever this layer was playing, so a new cast cuts off the previous animation
        // instead of queuing.
        layer.setAnimation(player3p);
        return true;
    }
}
