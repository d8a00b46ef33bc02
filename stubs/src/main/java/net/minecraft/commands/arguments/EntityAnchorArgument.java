// Stand-in for Minecraft: which point of an entity a look turns to.
package net.minecraft.commands.arguments;

public final class EntityAnchorArgument {
    private EntityAnchorArgument() {}

    public enum Anchor { FEET, EYES }
}
