// Stand-in for Minecraft: the logged-in players (a player's client that runs here hears of its login); system messages broadcast to them are kept.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    public final List<Component> broadcasts = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // The login reaches this player's client, if it runs here: it is then logged in.
        if (NetworkRegistry.clientPlayer.get() instanceof LocalPlayer client && client.getUUID().equals(player.getUUID())) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client));
        }
    }

    public void remove(ServerPlayer player) {
        // Unlike NeoForge, no PlayerLoggedOutEvent is posted here.
        players.remove(player);
        player.discard();
    }

    /** A dead player comes back as a new player object that keeps what is kept on death. */
    public ServerPlayer respawn(ServerPlayer old) {
        players.remove(old);
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getGameProfileName(), old.getUUID());
        fresh.restoreFrom(old);
        players.add(fresh);
        server.overworld().addFreshEntity(fresh);
        // Unlike NeoForge, no PlayerEvent.Clone or PlayerRespawnEvent is posted here.
        return fresh;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        broadcasts.add(message);
    }
}
