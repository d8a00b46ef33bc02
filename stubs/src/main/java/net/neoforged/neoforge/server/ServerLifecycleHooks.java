// Stand-in for NeoForge: the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private ServerLifecycleHooks() {}

    private static MinecraftServer current;

    public static MinecraftServer getCurrentServer() {
        return current;
    }

    /**
     * Unlike NeoForge, where this setter isn't public and the server is set itself at startup,
     * this stub needs it called.
     */
    public static void setCurrentServer(MinecraftServer server) {
        current = server;
    }
}
