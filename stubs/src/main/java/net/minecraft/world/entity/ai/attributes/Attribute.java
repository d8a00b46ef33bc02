// Stand-in for Minecraft: an attribute with its default and bounds.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }
    public String getDescriptionId() { return descriptionId; }

    /**
     * A NaN passes through here; Minecraft's ranged attribute turns it into the minimum.
     */
    public double sanitizeValue(double v) {
        return Math.max(min, Math.min(max, v));
    }
}
