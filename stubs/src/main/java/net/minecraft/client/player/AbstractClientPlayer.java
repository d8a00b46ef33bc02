// Stand-in for Minecraft: a player as a client sees it.
package net.minecraft.client.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    /** A player with the offline UUID of its name, the one the stand-in server gives a player of that name. */
    protected AbstractClientPlayer(ClientLevel level, String name) {
        this(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    protected AbstractClientPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name);
        this.clientLevel = level;
        this.uuid = uuid;
    }
}
