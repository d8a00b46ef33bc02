// Stand-in for PlayerAnimator: animations by id; the stand-in has none.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class PlayerAnimationRegistry {
    private PlayerAnimationRegistry() {}

    @Nullable
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        return null;
    }
}
