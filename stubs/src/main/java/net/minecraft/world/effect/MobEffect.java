// Stand-in for Minecraft: a status effect kind.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

/**
 * Minecraft's constructor takes a category and colour instead.
 */
public class MobEffect {
    private final boolean beneficial;
    private final String descriptionId;

    public MobEffect(boolean beneficial, String descriptionId) {
        this.beneficial = beneficial;
        this.descriptionId = descriptionId;
    }

    public Component getDisplayName() {
        return Component.translatable(descriptionId);
    }

}
