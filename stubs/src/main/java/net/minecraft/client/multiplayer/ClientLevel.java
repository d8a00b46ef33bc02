// Stand-in for Minecraft: the client's copy of the level it plays in; the host adds the client's player to it.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

}
