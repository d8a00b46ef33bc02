// Stand-in for Minecraft: a mob's path following; the stand-in has no pathfinding, so it only knows whether it was stopped.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    private boolean done = true;

    public void stop() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
