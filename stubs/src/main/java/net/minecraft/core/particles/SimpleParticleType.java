// Stand-in for Minecraft: a particle with no options.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public record SimpleParticleType(ResourceLocation typeId) implements ParticleOptions {
}
