// Stand-in for Minecraft: a projectile: owner, aimed shots, straight flight by its motion (with its gravity) and hit tests against living entities.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) { this.owner = owner; }

    @Nullable
    public Entity getOwner() { return owner; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(
                random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(dir);
        setYRot((float) (Math.atan2(dir.x, dir.z) * (180 / Math.PI)));
        setXRot((float) (Math.atan2(dir.y, dir.horizontalDistance()) * (180 / Math.PI)));
    }

    /**
     * The shooter argument is ignored, whereas Minecraft adds the shooter's own motion to the
     * shot.
     */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        Vec3 dir = Vec3.directionFromRotation(xRot + roll, yRot);
        shoot(dir.x, dir.y, dir.z, velocity, inaccuracy);
    }

    protected double getDefaultGravity() {
        return 0;
    }

    /**
     * Minecraft also lets projectiles hit some non-living entities and skips spectators; this stub
     * accepts only living entities other than the owner.
     */
    protected boolean canHitEntity(Entity target) {
        return target instanceof LivingEntity && target.isAlive() && target != owner;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = null;
        double best = Double.MAX_VALUE;
        AABB sweep = getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0);
        // Only entities are tested, so blocks never stop the flight and onHitBlock is never
        // reached from here, unlike Minecraft's arrows, which also collide with blocks.
        for (Entity e : level().getEntitiesOfClass(Entity.class, sweep, this::canHitEntity)) {
            Optional<Vec3> at = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (at.isPresent() && from.distanceToSqr(at.get()) < best) {
                best = from.distanceToSqr(at.get());
                hit = new EntityHitResult(e, at.get());
            }
        }
        if (hit != null) {
            setPos(hit.getLocation());
            onHit(hit);
        } else {
            setPos(to);
            setDeltaMovement(getDeltaMovement().scale(0.99).subtract(0, getDefaultGravity(), 0));
        }
        if (getY() < level().getMinBuildHeight() - 64) discard();
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult e) onHitEntity(e);
        else if (result instanceof BlockHitResult b) onHitBlock(b);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }
}
