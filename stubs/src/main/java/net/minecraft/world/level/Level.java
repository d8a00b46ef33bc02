// Stand-in for Minecraft: a level: its entities, game time, day time and rain, sounds; flat and empty (no blocks: rays miss, nothing collides).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private long dayTime = 1000;
    protected boolean raining;
    /** How often each sound was played here, by sound id (the stand-in plays nothing). */
    public final Map<ResourceLocation, Integer> soundCounts = new HashMap<>();

    protected Level(boolean clientSide) {
        this.isClientSide = clientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }

    public boolean isDay() {
        long t = dayTime % 24000;
        return t < 12542 || t > 23460;
    }

    public boolean isNight() {
        long t = dayTime % 24000;
        return t > 13000 && t < 23000;
    }

    /**
     * Fixed here, unlike Minecraft, where the build limits come from the dimension type.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public boolean canSeeSky(BlockPos pos) { return true; }
    public boolean isRaining() { return raining; }

    /** Rain falls everywhere the sky is seen (the stand-in has no biomes). */
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }

    /**
     * Always a miss at the ray's end point, since this stub has no blocks; Minecraft traces the
     * blocks along the ray.
     */
    public BlockHitResult clip(ClipContext ctx) {
        return BlockHitResult.miss(ctx.getTo());
    }

    /**
     * Always true here; Minecraft tests the box against block shapes.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        return true;
    }

    /**
     * Always adds and reports success; Minecraft's server level can refuse an entity, for instance
     * one with a duplicate UUID.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        soundCounts.merge(sound.location(), 1, Integer::sum);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound,
                          SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    /** One game tick: time moves on, every entity ticks, the removed ones leave. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
