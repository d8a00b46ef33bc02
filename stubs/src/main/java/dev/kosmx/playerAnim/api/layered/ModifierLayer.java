// Stand-in for PlayerAnimator: a layer holding the animation it currently plays (compile-only).
package dev.kosmx.playerAnim.api.layered;

import org.jetbrains.annotations.Nullable;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    @Nullable
    private T animation;

    public void setAnimation(@Nullable T animation) {
        this.animation = animation;
    }

    @Nullable
    public T getAnimation() {
        return animation;
    }
}
