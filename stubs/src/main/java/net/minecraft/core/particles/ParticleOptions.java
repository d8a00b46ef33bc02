// Stand-in for Minecraft: a particle to show, by its type id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public interface ParticleOptions {
    ResourceLocation typeId();
}
