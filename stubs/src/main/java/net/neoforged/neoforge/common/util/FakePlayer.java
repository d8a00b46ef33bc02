// Stand-in for NeoForge: a server player that no person controls (machines, automation).
package net.neoforged.neoforge.common.util;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) {
        super(level.getServer(), level, name, UUID.randomUUID());
    }
}
