package com.raltarix.network;

import com.raltarix.client.AbilityAnimations;

/** Client-only work, isolated so the network handler never loads client classes on a dedicated server. */
final class ClientHooks {
    private ClientHooks() {}

    /**
     * Only called from a handler that first checks for the client dist.
     */
    static void playAnimation(int entityId, String animation) {
        AbilityAnimations.play(entityId, animation);
    }
}
