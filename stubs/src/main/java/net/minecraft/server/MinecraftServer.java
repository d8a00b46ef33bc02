// Stand-in for Minecraft: the server: one flat, empty level, the player list, advancements from the classpath, tick tasks and the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public int getTickCount() { return tickCount; }

    public void tell(TickTask task) {
        tasks.add(task);
    }

    /** One server tick: queued tasks, the level and its entities, then the player and server tick events. */
    public void tickServer() {
        tickCount++;
        List<TickTask> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(TickTask::run);
        overworld.tick();
        for (ServerPlayer p : playerList.getPlayers()) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        // Only Post events are posted here; NeoForge also posts the Pre events of server and
        // player ticks.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
