// Stand-in for Minecraft: how much a model's cubes grow on every side (armor layers sit a little outside the body).
package net.minecraft.client.model.geom.builders;

/**
 * Minecraft keeps separate X, Y and Z growth.
 */
public record CubeDeformation(float grow) {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);
}
