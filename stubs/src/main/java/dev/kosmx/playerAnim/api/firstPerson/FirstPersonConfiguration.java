// Stand-in for PlayerAnimator: which arms and held items show in first person during an animation (compile-only).
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
    private boolean showRightArm, showLeftArm, showRightItem, showLeftItem;

    public FirstPersonConfiguration setShowRightArm(boolean show) {
        showRightArm = show;
        return this;
    }

    public FirstPersonConfiguration setShowLeftArm(boolean show) {
        showLeftArm = show;
        return this;
    }

    public FirstPersonConfiguration setShowRightItem(boolean show) {
        showRightItem = show;
        return this;
    }

    public FirstPersonConfiguration setShowLeftItem(boolean show) {
        showLeftItem = show;
        return this;
    }
}
