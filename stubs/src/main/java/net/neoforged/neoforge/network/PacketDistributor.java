// Stand-in for NeoForge: sends payloads through the loopback: to the server as the client's player, or to the client of a player.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Player client = NetworkRegistry.clientPlayer.get();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (client == null || server == null) return;
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) {
            if (sp.getUUID().equals(client.getUUID())) {
                NetworkRegistry.deliver(payload, false, sp);
                for (CustomPacketPayload p : more) NetworkRegistry.deliver(p, false, sp);
            }
        }
    }

    /** Reaches the client handler when the running client is this player's. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Player client = NetworkRegistry.clientPlayer.get();
        // Payloads for any other player are dropped; NeoForge sends them over that player's
        // connection.
        if (client == null || !client.getUUID().equals(player.getUUID())) return;
        NetworkRegistry.deliver(payload, true, client);
        for (CustomPacketPayload p : more) NetworkRegistry.deliver(p, true, client);
    }

    /** Every logged-in player sees every entity in the stand-in's one small level, so this reaches each player's client. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) sendToPlayer(sp, payload, more);
    }
}
