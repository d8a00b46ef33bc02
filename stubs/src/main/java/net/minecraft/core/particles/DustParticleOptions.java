// Stand-in for Minecraft: a coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

import net.minecraft.resources.ResourceLocation;

/**
 * Scale is kept as given, not clamped as in Minecraft.
 */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    private static final ResourceLocation DUST = ResourceLocation.withDefaultNamespace("dust");

    @Override
    public ResourceLocation typeId() {
        return DUST;
    }
}
