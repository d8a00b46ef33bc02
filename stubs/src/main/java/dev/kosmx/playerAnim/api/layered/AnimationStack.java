// Stand-in for PlayerAnimator: a player's animation layers by priority (compile-only).
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

public class AnimationStack implements IAnimation {
    private final List<IAnimation> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        // Priority is ignored here; PlayerAnimator orders layers by it.
        layers.add(layer);
    }
}
