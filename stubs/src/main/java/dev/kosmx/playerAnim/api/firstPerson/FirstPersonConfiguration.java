// Stand-in for PlayerAnimator: which arms and held items show in first person during an animation (compile-only).
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
    /**
     * Flag ignored here, unlike PlayerAnimator.
     */
    public FirstPersonConfiguration setShowRightArm(boolean show) {
        return this;
    }

    public FirstPersonConfiguration setShowLeftArm(boolean show) {
        return this;
    }

    public FirstPersonConfiguration setShowRightItem(boolean show) {
        return this;
    }

    public FirstPersonConfiguration setShowLeftItem(boolean show) {
        return this;
    }
}
