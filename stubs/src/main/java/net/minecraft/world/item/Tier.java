// Stand-in for Minecraft: a tool material.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface Tier {
    int getUses();

    int getEnchantmentValue();

    Ingredient getRepairIngredient();
}
