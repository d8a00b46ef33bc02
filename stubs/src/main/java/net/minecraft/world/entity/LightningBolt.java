// Stand-in for Minecraft: a lightning bolt; the stand-in has only the visual bolt (no strike damage or fire), gone after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** Every stand-in bolt is visual only. */
    public void setVisualOnly(boolean visualOnly) {
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= 3) discard();
    }
}
