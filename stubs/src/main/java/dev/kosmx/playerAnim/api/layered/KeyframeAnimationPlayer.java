// Stand-in for PlayerAnimator: plays one keyframe animation (compile-only).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/**
 * Drops the animation and the first-person settings it is given; PlayerAnimator's class keeps them
 * and plays the animation.
 */
public class KeyframeAnimationPlayer implements IAnimation {
    public KeyframeAnimationPlayer(KeyframeAnimation animation) {
    }

    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) {
        return this;
    }

    public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration configuration) {
        return this;
    }
}
