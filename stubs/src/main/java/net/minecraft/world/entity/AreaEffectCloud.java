// Stand-in for Minecraft: a lingering cloud that gives its effects to the living entities inside it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Entities in range get the effects again every 5 ticks, whereas Minecraft's cloud waits a
 * per-entity reapplication delay, 20 ticks by default, and applies instant effects at once instead
 * of adding quarter-length instances.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    @Nullable private LivingEntity owner;
    private float radius = 3;
    private float radiusPerTick, radiusOnUse;
    private int duration = 600, waitTime = 20;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner; }
    public void setRadius(float r) { radius = r; }
    public void setRadiusPerTick(float r) { radiusPerTick = r; }
    public void setRadiusOnUse(float r) { radiusOnUse = r; }
    public void setDuration(int d) { duration = d; }
    public void setWaitTime(int t) { waitTime = t; }
    public void setParticle(ParticleOptions particle) {}

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5f) {
            discard();
            return;
        }
        if (tickCount % 5 != 0) return;
        AABB box = new AABB(getX() - radius, getY() - 0.5, getZ() - radius, getX() + radius, getY() + 3, getZ() + radius);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box, e -> e != owner)) {
            double dx = e.getX() - getX(), dz = e.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius) continue;
            for (MobEffectInstance fx : effects)
                e.addEffect(new MobEffectInstance(fx.getEffect(), fx.getDuration() / 4, fx.getAmplifier()));
            radius += radiusOnUse;
        }
    }
}
