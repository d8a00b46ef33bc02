// Stand-in for Minecraft: the server's level: adding entities posts EntityJoinLevelEvent, rain can be set, particles are counted (nothing is drawn).
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** How many particles of each type were sent here. */
    public final Map<ResourceLocation, Integer> particleCounts = new HashMap<>();
    private int rainTime;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Clear, or raining for weatherTime ticks; the stand-in has no weather cycle, so clear weather stays. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        rainTime = raining ? weatherTime : 0;
    }

    @Override
    public void tick() {
        if (rainTime > 0 && --rainTime == 0) raining = false;
        super.tick();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        return super.addFreshEntity(entity);
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        particleCounts.merge(particle.typeId(), Math.max(1, count), Integer::sum);
        // The game returns how many players the particles reached, not count.
        return count;
    }
}
