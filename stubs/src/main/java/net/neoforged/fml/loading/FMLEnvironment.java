// Stand-in for NeoForge: the side the game runs on, set by the stand-in loader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist dist = Dist.DEDICATED_SERVER;
}
