package com.raltarix.weapon;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The tool material of a melee relic. Only the durability differs between weapons; damage and
 * speed come from the item's own attribute modifiers.
 */
public record WeaponMaterial(int durability) implements Tier {

    /**
     * This is the item's maximum damage value before it breaks.
     */
    @Override public int getUses() { return durability; }

    /** Same enchantability as the bows and casters. */
    @Override public int getEnchantmentValue() { return 15; }

    /** Empty, like the armor materials, so no anvil repair with a material is offered. */
    @Override public Ingredient getRepairIngredient() { return Ingredient.EMPTY; }
}
