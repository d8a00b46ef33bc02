/*
 * Builds the client-only config spec with one toggle that decides whether right-click triggers the
 * held relic's ability.
 */
package com.raltarix;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client-side input preferences. Per-client, so it lives in the CLIENT config. */
public final class ClientConfig {

    private ClientConfig() {
    }

    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue RIGHT_CLICK_ABILITY = B
            .comment("Right-click (sneak + right-click for bows, staffs and wands) uses the held relic's ability.",
                     "Turn off to use only the 'Use Relic Ability' key, so right-click behaves normally (e.g. offhand shields).")
            .define("rightClickAbility", true);

    /**
     * Built after the define call above so the spec includes rightClickAbility; RaltaRix registers
     * it as the CLIENT config.
     */
    public static final ModConfigSpec SPEC = B.build();
}
