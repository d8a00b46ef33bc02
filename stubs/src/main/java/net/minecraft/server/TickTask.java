// Stand-in for Minecraft: a task queued on the server to run on a tick.
package net.minecraft.server;

public record TickTask(int tick, Runnable runnable) implements Runnable {
    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

}
