package example;

import com.raltarix.RaltaRix;
import com.raltarix.client.ArsenalClient;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The game's part, played by the stand-in: load the mod on the client side (both @Mod classes),
 * start a server with one player logged in, run some ticks.
 */
public final class Example {

    private Example() {}

    private static boolean loaded;

    /** Loads the mod once per JVM, then starts a fresh server with one player logged in. */
    public static synchronized ServerPlayer start(String name) {
        // The flag keeps ModLoader.load to one call per JVM. Every later call reuses the loaded
        // mod and only builds a new server and player.
        if (!loaded) {
            ModLoader.load(Dist.CLIENT, RaltaRix.class, ArsenalClient.class);
            loaded = true;
        }
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        // The client joins first, so the login sync reaches it.
        Minecraft.getInstance().joinWorld(player);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void main(String[] args) {
        ServerPlayer player = start("Player");
        // Each of the 40 rounds ticks the server before the client.
        for (int i = 0; i < 40; i++) {
            player.server.tickServer();
            Minecraft.getInstance().tick();
        }
        System.out.println(player.getName().getString() + " is in the game at tick " + player.server.getTickCount());
    }
}
