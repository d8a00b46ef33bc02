// Stand-in for Minecraft: a recipe ingredient: the items it accepts.
package net.minecraft.world.item.crafting;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(Set.of());

    private final Set<Item> items;

    private Ingredient(Set<Item> items) {
        this.items = items;
    }

    public boolean test(ItemStack stack) {
        return items.contains(stack.getItem());
    }
}
