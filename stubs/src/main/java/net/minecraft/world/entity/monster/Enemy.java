// Stand-in for Minecraft: marker of hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
