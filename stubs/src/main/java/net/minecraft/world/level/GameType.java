// Stand-in for Minecraft: game modes.
package net.minecraft.world.level;

/**
 * Only two modes here; Minecraft also has ADVENTURE and SPECTATOR.
 */
public enum GameType { SURVIVAL, CREATIVE }
