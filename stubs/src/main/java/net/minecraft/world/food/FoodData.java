// Stand-in for Minecraft: a player's hunger.
package net.minecraft.world.food;

/**
 * This stub has no exhaustion or per-tick update, unlike Minecraft's.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5;

    public boolean needsFood() { return foodLevel < 20; }

    public void eat(int food, float saturationModifier) {
        foodLevel = Math.min(20, foodLevel + food);
        saturation = Math.min(foodLevel, saturation + food * saturationModifier * 2);
    }
}
