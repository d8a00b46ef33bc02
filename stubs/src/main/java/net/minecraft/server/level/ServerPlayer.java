// Stand-in for Minecraft: a player on the server: its server, advancements, game mode and the messages it was shown.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final String profileName;
    private final PlayerAdvancements advancements;
    /** Chat and action-bar messages shown to this player. */
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name);
        this.server = server;
        this.profileName = name;
        this.uuid = uuid;
        this.advancements = new PlayerAdvancements();
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this(server, level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
    }

    public String getGameProfileName() {
        return profileName;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public boolean setGameMode(GameType mode) {
        if (gameMode == mode) return false;
        // Unlike the game, no abilities change, no event is posted and nothing reaches the client.
        gameMode = mode;
        return true;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Takes over what a respawned player keeps: the attachments kept on death and the advancements. */
    public void restoreFrom(ServerPlayer old) {
        copyAttachmentsOnDeath(old);
        advancements.copyFrom(old.advancements);
    }
}
