// Stand-in for Minecraft: a kind of damage (the stand-in knows types by their keys only).
package net.minecraft.world.damagesource;

/**
 * Carries no data, unlike Minecraft's record with message id, scaling and exhaustion.
 */
public final class DamageType {
    private DamageType() {}
}
