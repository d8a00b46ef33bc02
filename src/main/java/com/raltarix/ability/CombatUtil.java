package com.raltarix.ability;

import com.raltarix.RaltaRix;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/**
 * Combat helpers shared by actives, perks, set bonuses, skills and techniques: particles, area
 * targeting, follow-up damage and aiming.
 */
public final class CombatUtil {

    private CombatUtil() {}

    /** The mod's own boss tag, for bosses that c:bosses lacks. */
    public static final TagKey<EntityType<?>> BOSSES = TagKey.create(Registries.ENTITY_TYPE, RaltaRix.id("bosses"));

    /**
     * Up while follow-up damage is dealt, so set bonuses and skills do not proc again on it.
     * Damage runs on the server thread only.
     */
    private static boolean secondary;

    /** The first enemy along the view, else the block hit, else the point at full range. */
    public record LookResult(Vec3 pos, @Nullable LivingEntity entity) {}

    // ---- particles ----

    public static void burst(ServerLevel level, ParticleOptions particle, Vec3 pos, int count, double spread, double speed) {
        // One spread value is used on all three axes, so the cloud spreads equally around pos.
        level.sendParticles(particle, pos.x, pos.y, pos.z, count, spread, spread, spread, speed);
    }

    /**
     * Places count single particles evenly on a flat circle at center.y. For example, count 8 puts
     * one every 45 degrees. A count of 0 or less sends nothing.
     */
    public static void ring(ServerLevel level, ParticleOptions particle, Vec3 center, double radius, int count) {
        for (int i = 0; i < count; i++) {
            double a = 2 * Math.PI * i / count;
            level.sendParticles(particle, center.x + Math.cos(a) * radius, center.y, center.z + Math.sin(a) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /**
     * Places a particle every step blocks from from toward to. The point at from is always
     * included. The point at to is included only when the length is a multiple of step, so length
     * 5 with step 2 gives points at 0, 2 and 4. When from equals to, only one particle is sent, at
     * from. A step of 0 or less never ends the loop.
     */
    public static void line(ServerLevel level, ParticleOptions particle, Vec3 from, Vec3 to, double step) {
        Vec3 dir = to.subtract(from);
        double length = dir.length();
        dir = dir.normalize();
        for (double d = 0; d <= length; d += step) {
            level.sendParticles(particle, from.x + dir.x * d, from.y + dir.y * d, from.z + dir.z * d, 1, 0, 0, 0, 0);
        }
    }

    /** A strike that is only seen and heard: no damage, no fire. */
    public static void lightningVisual(ServerLevel level, Vec3 pos) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        // create can return null. In that case nothing is spawned.
        if (bolt == null) return;
        bolt.setPos(pos);
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);
    }

    // ---- targeting ----

    /** The living enemies of {@code source} whose bodies reach within {@code radius} of {@code center}, as a new mutable list. */
    public static List<LivingEntity> enemiesAround(LivingEntity source, Vec3 center, double radius, @Nullable LivingEntity exclude) {
        // The cube only narrows the lookup. The predicate then measures to the nearest point of
        // each body, so a mob near a cube corner is dropped. With radius 5, a corner is about 8.7
        // blocks out.
        AABB box = new AABB(center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius);
        // The result is copied into a new list, so callers may sort it or remove from it.
        return new ArrayList<>(source.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != exclude && isAoeTarget(source, e) && e.getBoundingBox().distanceToSqr(center) <= radius * radius));
    }

    /** Alive, not the source, not a player and not allied to the source. */
    public static boolean isAoeTarget(LivingEntity source, LivingEntity target) {
        // Players are never area targets, even when they are not allied to the source.
        return target.isAlive() && target != source && !(target instanceof Player) && !target.isAlliedTo(source);
    }

    public static boolean isBossType(LivingEntity e) {
        // An entity counts as a boss if it has either the common c:bosses tag or the mod's own
        // tag.
        return e.getType().is(Tags.EntityTypes.BOSSES) || e.getType().is(BOSSES);
    }

    // ---- follow-up damage, credited to the attacker ----

    public static void magic(LivingEntity attacker, LivingEntity target, float amount) {
        // The attacker is both the direct and the causing entity, so kill credit goes to the
        // attacker.
        secondaryHurt(target, attacker.damageSources().indirectMagic(attacker, attacker), amount);
    }

    public static void physical(LivingEntity attacker, LivingEntity target, float amount) {
        secondaryHurt(target, attacker instanceof Player p ? attacker.damageSources().playerAttack(p)
                : attacker.damageSources().mobAttack(attacker), amount);
    }

    /** Ignores armor and resistance, and the hit-immunity ticks the main strike just set. */
    public static void trueDamage(LivingEntity attacker, LivingEntity target, float amount) {
        // Without this reset, the hit-immunity window from the main strike would absorb this hit.
        target.invulnerableTime = 0;
        secondaryHurt(target, attacker.damageSources().source(DamageTypes.GENERIC_KILL, attacker), amount);
    }

    public static boolean secondaryHurt(LivingEntity target, DamageSource source, float amount) {
        // The previous value is restored instead of clearing the flag. That way a nested call
        // leaves the flag up until the outermost call returns. The finally block restores it even
        // if hurt throws.
        boolean previous = secondary;
        secondary = true;
        try {
            return target.hurt(source, amount);
        } finally {
            secondary = previous;
        }
    }

    public static boolean isSecondary() {
        return secondary;
    }

    /** Pushes the target horizontally away from the source, and up by {@code lift}. */
    public static void pushAway(LivingEntity source, LivingEntity target, double strength, double lift) {
        // The vertical part is dropped before normalizing, so the push is horizontal. If the
        // target stands straight above the source, the vector is zero and only lift applies.
        Vec3 away = target.position().subtract(source.position());
        away = new Vec3(away.x, 0, away.z).normalize();
        target.setDeltaMovement(target.getDeltaMovement().add(away.x * strength, lift, away.z * strength));
        // Marks the new velocity to be sent to clients.
        target.hurtMarked = true;
    }

    // ---- aiming ----

    public static LookResult look(Player p, double range) {
        // The ray stops at the first colliding block; fluids are ignored. Enemy bodies are grown
        // by 0.3 so near misses still count, and the closest hit along the ray wins.
        Vec3 eye = p.getEyePosition();
        Vec3 end = eye.add(p.getViewVector(1f).scale(range));
        Vec3 reach = p.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).getLocation();
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        AABB box = new AABB(Math.min(eye.x, reach.x), Math.min(eye.y, reach.y), Math.min(eye.z, reach.z),
                Math.max(eye.x, reach.x), Math.max(eye.y, reach.y), Math.max(eye.z, reach.z)).inflate(1);
        for (LivingEntity e : p.level().getEntitiesOfClass(LivingEntity.class, box, e -> isAoeTarget(p, e))) {
            Optional<Vec3> hit = e.getBoundingBox().inflate(0.3).clip(eye, reach);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < bestDist) {
                bestDist = eye.distanceToSqr(hit.get());
                best = e;
            }
        }
        // When an enemy is hit, pos is the enemy's position, not the point where the ray met it.
        return best != null ? new LookResult(best.position(), best) : new LookResult(reach, null);
    }
}
