/*
 * Defines each active ability as a static Active constant. Each is built from an id, a display
 * name, a tick count written as seconds times S, a description and a cast lambda that receives the
 * server level, the casting player, the ability definition and an item stack. Each lambda plays
 * particles and a sound, finds enemies through CombatUtil, and deals damage scaled by def.power()
 * along with status effects or motion. It returns true when the cast went off and false when it
 * refused, such as a look target that was too close or no free spot to land. The private helpers
 * strike, meteor and beam hold the shared area and line logic, and sound places every sound effect
 * at a world point.
 */
package com.raltarix.ability;

import com.raltarix.entity.ArcaneBolt;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Active abilities.
 */
public final class Actives {
    /**
     * Holds only constants and static helpers, so it is never instantiated.
     */
    private Actives() {}

    /**
     * Minecraft runs 20 ticks per second, so 12 * S is 240 ticks and 4 * S is 80 ticks.
     */
    private static final int S = 20; // seconds → ticks

    // ---------- fire & frost ----------

    public static final Active FLAME_NOVA = new Active("flame_nova", "Flame Nova", 12 * S,
            "Erupt in fire, burning and damaging enemies within 5 blocks", (level, p, def, stack) -> {
        // The two rings at radius 2.5 and 4.5 are only visual; damage uses the separate 5-block
        // search below.
        CombatUtil.ring(level, ParticleTypes.FLAME, p.position(), 2.5, 24);
        CombatUtil.ring(level, ParticleTypes.FLAME, p.position(), 4.5, 36);
        sound(level, p.position(), SoundEvents.FIRECHARGE_USE, 1.2f, 0.8f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 5, null)) {
            CombatUtil.magic(p, e, 5f * def.power());
            // Fire-immune enemies still take the magic damage but are not set alight.
            if (!e.fireImmune()) e.igniteForSeconds(6);
        }
        return true;
    });

    public static final Active SOLAR_FLARE = new Active("solar_flare", "Solar Flare", 18 * S,
            "Blinding light scorches and blinds enemies within 8 blocks", (level, p, def, stack) -> {
        CombatUtil.burst(level, ParticleTypes.FLASH, p.position().add(0, 1.5, 0), 1, 0, 0);
        CombatUtil.ring(level, ParticleTypes.END_ROD, p.position(), 6, 40);
        sound(level, p.position(), SoundEvents.BEACON_ACTIVATE, 1.2f, 1.6f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 8, null)) {
            CombatUtil.magic(p, e, 6f * def.power());
            e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 4 * S, 0), p);
            if (!e.fireImmune()) e.igniteForSeconds(6);
        }
        return true;
    });

    public static final Active FROST_NOVA = new Active("frost_nova", "Frost Nova", 14 * S,
            "Flash-freeze enemies within 5 blocks", (level, p, def, stack) -> {
        CombatUtil.ring(level, ParticleTypes.SNOWFLAKE, p.position(), 3, 30);
        CombatUtil.ring(level, ParticleTypes.SNOWFLAKE, p.position(), 5, 40);
        sound(level, p.position(), SoundEvents.GLASS_BREAK, 1.2f, 0.6f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 5, null)) {
            CombatUtil.magic(p, e, 3f * def.power());
            // Amplifier 3 is Slowness IV for 4 seconds.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 4 * S, 3), p);
            // Math.max keeps any longer freeze already on the enemy, so recasting never shortens
            // it.
            e.setTicksFrozen(Math.max(e.getTicksFrozen(), 8 * S));
        }
        return true;
    });

    public static final Active ABSOLUTE_ZERO = new Active("absolute_zero", "Absolute Zero", 25 * S,
            "Freeze everything within 8 blocks solid for 5 seconds", (level, p, def, stack) -> {
        // Draws four rings at radii 2, 4, 6 and 8 with 16, 32, 48 and 64 particles, which keeps
        // the spacing roughly even as the circles grow.
        for (int r = 2; r <= 8; r += 2) CombatUtil.ring(level, ParticleTypes.SNOWFLAKE, p.position(), r, r * 8);
        sound(level, p.position(), SoundEvents.GLASS_BREAK, 1.5f, 0.4f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 8, null)) {
            CombatUtil.magic(p, e, 6f * def.power());
            // Amplifier 9 is Slowness X, which all but stops movement for 5 seconds.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 5 * S, 9), p);
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 5 * S, 2), p);
            e.setTicksFrozen(Math.max(e.getTicksFrozen(), 15 * S)); // full freeze
        }
        return true;
    });

    public static final Active TOXIC_CLOUD = new Active("toxic_cloud", "Toxic Cloud", 15 * S,
            "Conjure a lingering poison cloud where you look (up to 16 blocks)", (level, p, def, stack) -> {
        CombatUtil.LookResult look = CombatUtil.look(p, 16);
        // Refuses the cast when the looked-at point is under 3 blocks away, so the cloud never
        // lands on the caster.
        if (look.pos().distanceTo(p.position()) < 3) return false;
        AreaEffectCloud cloud = new AreaEffectCloud(level, look.pos().x, look.pos().y, look.pos().z);
        cloud.setOwner(p);
        cloud.setRadius(3.5f);
        // The negative radius-on-use shrinks the cloud by 0.1 each time it applies its effect, so
        // a crowd wears it down faster.
        cloud.setRadiusOnUse(-0.1f);
        // The cloud waits 5 ticks before its first application and then lasts 120 ticks, applying
        // Poison II for 80 ticks.
        cloud.setWaitTime(5);
        cloud.setDuration(6 * S);
        cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 4 * S, 1));
        level.addFreshEntity(cloud);
        sound(level, look.pos(), SoundEvents.SPLASH_POTION_BREAK, 1.0f, 0.8f);
        return true;
    });

    // ---------- earth ----------

    public static final Active EARTHSHATTER = new Active("earthshatter", "Earthshatter", 15 * S,
            "Slam the ground, launching nearby enemies and hardening your skin", (level, p, def, stack) -> {
        // The RGB floats give a brown dust colour, and 2f is the particle scale.
        DustParticleOptions dirt = new DustParticleOptions(new Vector3f(0.5f, 0.38f, 0.25f), 2f);
        // Draws rings at radii 1 to 4 with 10, 20, 30 and 40 particles.
        for (int r = 1; r <= 4; r++) CombatUtil.ring(level, dirt, p.position(), r, r * 10);
        sound(level, p.position(), SoundEvents.ANVIL_LAND, 1.0f, 0.5f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 4, null)) {
            CombatUtil.physical(p, e, 6f * def.power());
            // Bosses are damaged but not launched. Setting hurtMarked makes the server send the
            // new velocity to clients, which would otherwise not see the push.
            if (!CombatUtil.isBossType(e)) { e.push(0, 0.8, 0); e.hurtMarked = true; }
        }
        // Amplifier 1 gives the caster Resistance II for 4 seconds.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 4 * S, 1));
        return true;
    });

    public static final Active EARTHREND = new Active("earthrend", "Earthrend", 20 * S,
            "Split the earth in a 12-block line, devastating everything in its path", (level, p, def, stack) -> {
        // Pitch is fixed at 0, so the line runs level along the caster's facing no matter how far
        // up or down they look.
        Vec3 dir = Vec3.directionFromRotation(0, p.getYRot());
        Vec3 start = p.position();
        DustParticleOptions rock = new DustParticleOptions(new Vector3f(0.45f, 0.35f, 0.25f), 2.5f);
        // A set gathers the hits so an enemy caught by several overlapping 1.8-block samples takes
        // damage only once.
        Set<LivingEntity> hit = new HashSet<>();
        // Samples one point per block out to 12 blocks. Each point gets dust, and i = 3, 6, 9 and
        // 12 also get an explosion puff.
        for (int i = 1; i <= 12; i++) {
            Vec3 point = start.add(dir.scale(i));
            CombatUtil.burst(level, rock, point.add(0, 0.3, 0), 6, 0.4, 0.05);
            if (i % 3 == 0) CombatUtil.burst(level, ParticleTypes.EXPLOSION, point.add(0, 0.5, 0), 1, 0, 0);
            hit.addAll(CombatUtil.enemiesAround(p, point, 1.8, null));
        }
        sound(level, p.position(), SoundEvents.ANVIL_LAND, 1.4f, 0.4f);
        // Damage is applied after every sample has been collected, so all hits happen together
        // once the line is drawn.
        for (LivingEntity e : hit) {
            CombatUtil.physical(p, e, 12f * def.power());
            if (!CombatUtil.isBossType(e)) { e.push(0, 0.6, 0); e.hurtMarked = true; }
        }
        return true;
    });

    // ---------- wind ----------

    public static final Active UPDRAFT = new Active("updraft", "Updraft", 10 * S,
            "Launch yourself skyward, blasting nearby enemies away", (level, p, def, stack) -> {
        // Enemies within 4 blocks are pushed away before the caster leaves the ground.
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 4, null)) CombatUtil.pushAway(p, e, 1.4, 0.4);
        // Only the vertical speed is replaced with 1.25; horizontal momentum is kept.
        p.setDeltaMovement(p.getDeltaMovement().x, 1.25, p.getDeltaMovement().z);
        p.hurtMarked = true;
        // Slow Falling for 6 seconds covers the drop after the launch.
        p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 6 * S, 0));
        CombatUtil.burst(level, ParticleTypes.CLOUD, p.position(), 30, 1.0, 0.1);
        sound(level, p.position(), SoundEvents.PHANTOM_FLAP, 1.2f, 1.2f);
        return true;
    });

    public static final Active RIPTIDE_DASH = new Active("riptide_dash", "Riptide Dash", 8 * S,
            "Dash forward (much further in water or rain)", (level, p, def, stack) -> {
        // The dash speed is 2.6 when the caster is wet from water, rain or a bubble column and 1.5
        // otherwise.
        double power = p.isInWaterRainOrBubble() ? 2.6 : 1.5;
        // Replaces the whole velocity, vertical part included, so looking up dashes upward.
        p.setDeltaMovement(p.getViewVector(1f).scale(power));
        p.hurtMarked = true;
        p.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 4 * S, 0));
        CombatUtil.burst(level, ParticleTypes.SPLASH, p.position().add(0, 1, 0), 40, 0.6, 0.2);
        sound(level, p.position(), SoundEvents.PLAYER_SPLASH_HIGH_SPEED, 1f, 1.2f);
        return true;
    });

    // ---------- lightning ----------

    private static void strike(ServerLevel level, Player p, Vec3 pos, float damage) {
        // Draws the lightning effect through CombatUtil, then deals the given damage to every
        // enemy within 2.5 blocks of the point.
        CombatUtil.lightningVisual(level, pos);
        for (LivingEntity e : CombatUtil.enemiesAround(p, pos, 2.5, null)) CombatUtil.magic(p, e, damage);
    }

    public static final Active THUNDERCLAP = new Active("thunderclap", "Thunderclap", 15 * S,
            "Call lightning down on what you look at (24 blocks)", (level, p, def, stack) -> {
        CombatUtil.LookResult look = CombatUtil.look(p, 24);
        // A point closer than 2.5 blocks fails the cast, so the caster is never at the centre of
        // their own strike.
        if (look.pos().distanceTo(p.position()) < 2.5) return false;
        strike(level, p, look.pos(), 9f * def.power());
        return true;
    });

    public static final Active STORM_CALL = new Active("storm_call", "Storm Call", 20 * S,
            "Call three lightning strikes around your target", (level, p, def, stack) -> {
        CombatUtil.LookResult look = CombatUtil.look(p, 32);
        if (look.pos().distanceTo(p.position()) < 3) return false;
        strike(level, p, look.pos(), 10f * def.power());
        for (int i = 0; i < 2; i++) {
            // (nextDouble() - 0.5) * 6 spans -3 to 3, so the two extra strikes land up to 3 blocks
            // off on x and z at the same height as the target.
            Vec3 off = look.pos().add((p.getRandom().nextDouble() - 0.5) * 6, 0, (p.getRandom().nextDouble() - 0.5) * 6);
            strike(level, p, off, 7f * def.power());
        }
        return true;
    });

    // ---------- blood / light ----------

    public static final Active BLOOD_PACT = new Active("blood_pact", "Blood Pact", 20 * S,
            "Sacrifice 2 hearts for Strength II and Speed for 10 seconds", (level, p, def, stack) -> {
        // Refuses at 5 health or less, so after losing 4 the caster keeps more than 1 health; for
        // example, 5.5 drops to 1.5. Creative players skip both this check and the cost.
        if (p.getHealth() <= 5 && !p.isCreative()) return false;
        if (!p.isCreative()) p.setHealth(p.getHealth() - 4);
        // Amplifier 1 gives Strength II, while Speed stays at level I.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 10 * S, 1));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 10 * S, 0));
        CombatUtil.burst(level, new DustParticleOptions(new Vector3f(0.8f, 0.05f, 0.05f), 1.5f),
                p.position().add(0, 1, 0), 40, 0.5, 0.05);
        sound(level, p.position(), SoundEvents.WITHER_SHOOT, 0.6f, 1.6f);
        return true;
    });

    public static final Active SANCTUARY = new Active("sanctuary", "Sanctuary", 25 * S,
            "Heal yourself and nearby players; purge undead within 6 blocks", (level, p, def, stack) -> {
        // The search uses a box inflated by 6, not a sphere, so players near the corners farther
        // than 6 blocks away are included. The caster is inside the box and is healed too.
        for (Player ally : level.getEntitiesOfClass(Player.class, p.getBoundingBox().inflate(6))) {
            // Heals 8 health, which is four hearts.
            ally.heal(8);
            ally.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 5 * S, 1));
        }
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 6, null)) {
            // Only undead enemies are damaged and set alight; other enemies nearby are left alone.
            if (e.getType().is(EntityTypeTags.UNDEAD)) {
                CombatUtil.magic(p, e, 10f * def.power());
                if (!e.fireImmune()) e.igniteForSeconds(4);
            }
        }
        CombatUtil.ring(level, ParticleTypes.END_ROD, p.position(), 3, 30);
        CombatUtil.ring(level, ParticleTypes.END_ROD, p.position(), 6, 48);
        sound(level, p.position(), SoundEvents.BEACON_ACTIVATE, 1.2f, 1.4f);
        return true;
    });

    // ---------- umbral / void ----------

    public static final Active VANISH = new Active("vanish", "Vanish", 20 * S,
            "Become invisible and fast for 6 seconds; nearby mobs lose track of you", (level, p, def, stack) -> {
        p.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 6 * S, 0));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 6 * S, 1));
        // Only mobs inside a box 16 blocks out in each direction are checked, and only those
        // currently targeting the caster drop their target.
        for (Mob m : level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(16),
                m -> m.getTarget() == p)) {
            m.setTarget(null);
        }
        CombatUtil.burst(level, ParticleTypes.LARGE_SMOKE, p.position().add(0, 1, 0), 40, 0.5, 0.03);
        sound(level, p.position(), SoundEvents.ILLUSIONER_MIRROR_MOVE, 1f, 1f);
        return true;
    });

    public static final Active TOTAL_ECLIPSE = new Active("total_eclipse", "Total Eclipse", 25 * S,
            "Shroud enemies within 10 blocks in darkness and weakness; gain Strength", (level, p, def, stack) -> {
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 10, null)) {
            e.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 6 * S, 0), p);
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 6 * S, 1), p);
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 3 * S, 1), p);
        }
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 8 * S, 0));
        CombatUtil.ring(level, ParticleTypes.SQUID_INK, p.position(), 5, 40);
        CombatUtil.ring(level, ParticleTypes.SQUID_INK, p.position(), 10, 60);
        sound(level, p.position(), SoundEvents.WITHER_AMBIENT, 1f, 0.5f);
        return true;
    });

    public static final Active TIME_STOP = new Active("time_stop", "Time Stop", 30 * S,
            "Freeze time for enemies within 10 blocks for 4 seconds", (level, p, def, stack) -> {
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 10, null)) {
            // Slowness X, Weakness V and Mining Fatigue V for 4 seconds stand in for a freeze,
            // since nothing actually stops the entity's ticking.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 4 * S, 9), p);
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 4 * S, 4), p);
            e.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 4 * S, 4), p);
            // Zeroing velocity and stopping the pathfinder cancels movement already under way,
            // which the effects alone would only slow.
            e.setDeltaMovement(Vec3.ZERO);
            if (e instanceof Mob m) m.getNavigation().stop();
        }
        CombatUtil.ring(level, ParticleTypes.ENCHANT, p.position(), 10, 80);
        CombatUtil.ring(level, ParticleTypes.REVERSE_PORTAL, p.position(), 5, 40);
        sound(level, p.position(), SoundEvents.BEACON_DEACTIVATE, 1.5f, 0.5f);
        return true;
    });

    public static final Active BLINK = new Active("blink", "Blink", 8 * S,
            "Teleport up to 10 blocks in the direction you are looking", (level, p, def, stack) -> {
        Vec3 eye = p.getEyePosition();
        Vec3 dir = p.getViewVector(1f);
        // Ray-casts up to 10 blocks from the eyes against colliding blocks, ignoring fluids, so
        // the caster can blink across water.
        BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(dir.scale(10)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        // On a block hit the point is pulled back 0.6 blocks along the view so the body does not
        // end up inside the wall. Subtracting the eye height then turns the eye-level point into a
        // feet position.
        Vec3 target = (hit.getType() == HitResult.Type.MISS ? hit.getLocation() : hit.getLocation().subtract(dir.scale(0.6)))
                .subtract(0, p.getEyeHeight(), 0);
        // Tries the target and up to 2 blocks above it, teleporting to the first height whose
        // bounding box has no collisions.
        for (int up = 0; up <= 2; up++) {
            Vec3 dest = target.add(0, up, 0);
            if (level.noCollision(p, p.getBoundingBox().move(dest.subtract(p.position())))) {
                Vec3 from = p.position();
                CombatUtil.burst(level, ParticleTypes.REVERSE_PORTAL, from.add(0, 1, 0), 30, 0.4, 0.05);
                p.teleportTo(dest.x, dest.y, dest.z);
                // Clears accumulated fall distance so blinking out of a fall does not bring fall
                // damage.
                p.resetFallDistance();
                CombatUtil.burst(level, ParticleTypes.REVERSE_PORTAL, dest.add(0, 1, 0), 30, 0.4, 0.05);
                sound(level, dest, SoundEvents.ENDERMAN_TELEPORT, 1f, 1.2f);
                return true;
            }
        }
        // If all three heights are blocked the cast fails and the caster does not move.
        return false;
    });

    public static final Active DEATH_GRIP = new Active("death_grip", "Death Grip", 14 * S,
            "Drag enemies within 8 blocks toward you and wither them", (level, p, def, stack) -> {
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 8, null)) {
            if (!CombatUtil.isBossType(e)) {
                // Pulls along the horizontal direction toward the caster at speed 1.3 and sets
                // vertical speed to 0.35. Bosses are not pulled but still receive the Wither
                // below.
                Vec3 pull = p.position().subtract(e.position()).normalize().scale(1.3);
                e.setDeltaMovement(pull.x, 0.35, pull.z);
                e.hurtMarked = true;
            }
            e.addEffect(new MobEffectInstance(MobEffects.WITHER, 4 * S, 1), p);
            // Draws a soul-particle line from each enemy's eyes to the caster's, with a point
            // every 0.5 blocks.
            CombatUtil.line(level, ParticleTypes.SOUL, e.getEyePosition(), p.getEyePosition(), 0.5);
        }
        sound(level, p.position(), SoundEvents.WITHER_SHOOT, 0.8f, 0.6f);
        return true;
    });

    // ---------- arcane & archery ----------

    public static final Active ARCANE_BARRAGE = new Active("arcane_barrage", "Arcane Barrage", 12 * S,
            "Unleash a fan of five arcane bolts", (level, p, def, stack) -> {
        float dmg = 5f * def.power();
        // Five bolts fan out at yaw offsets of -14, -7, 0, 7 and 14 degrees, each flying at speed
        // 1.8 with inaccuracy 0.5.
        for (int i = -2; i <= 2; i++) {
            ArcaneBolt bolt = new ArcaneBolt(level, p, def, dmg);
            bolt.shootFromRotation(p, p.getXRot(), p.getYRot() + i * 7f, 0, 1.8f, 0.5f);
            level.addFreshEntity(bolt);
        }
        sound(level, p.position(), SoundEvents.EVOKER_CAST_SPELL, 1f, 1.3f);
        return true;
    });

    public static final Active VOLLEY = new Active("volley", "Volley", 15 * S,
            "Loose a fan of seven arrows (no ammo needed)", (level, p, def, stack) -> {
        for (int i = -3; i <= 3; i++) {
            // The held stack is passed in as the arrow's weapon, along with a fresh arrow item.
            Arrow arrow = new Arrow(level, p, new ItemStack(Items.ARROW), stack);
            // CREATIVE_ONLY pickup stops survival players from collecting these ammo-free arrows.
            arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            // Seven arrows at yaw offsets from -18 to 18 degrees in 6-degree steps, fired at speed
            // 3.0 with inaccuracy 1.0.
            arrow.shootFromRotation(p, p.getXRot(), p.getYRot() + i * 6f, 0, 3.0f, 1.0f);
            arrow.setCritArrow(true);
            level.addFreshEntity(arrow);
        }
        sound(level, p.position(), SoundEvents.ARROW_SHOOT, 1.2f, 0.8f);
        return true;
    });

    // ---------- starfall ----------

    private static void meteor(ServerLevel level, Player p, Vec3 pos, float damage) {
        // The trail runs from 12 blocks above the impact down to it, with a point every 0.6
        // blocks.
        CombatUtil.line(level, ParticleTypes.FIREWORK, pos.add(0, 12, 0), pos, 0.6);
        CombatUtil.burst(level, ParticleTypes.EXPLOSION_EMITTER, pos.add(0, 0.5, 0), 1, 0, 0);
        CombatUtil.burst(level, ParticleTypes.FIREWORK, pos.add(0, 0.5, 0), 40, 1, 0.2);
        sound(level, pos, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, 1.5f, 0.6f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, pos, 3.5, null)) {
            CombatUtil.magic(p, e, damage);
            // Every enemy within 3.5 blocks is damaged, but bosses are not knocked back.
            if (!CombatUtil.isBossType(e)) CombatUtil.pushAway(p, e, 0.6, 0.4);
        }
    }

    public static final Active STARFALL = new Active("starfall", "Starfall", 18 * S,
            "Call down a falling star where you look (24 blocks)", (level, p, def, stack) -> {
        CombatUtil.LookResult look = CombatUtil.look(p, 24);
        // The target must be at least 4 blocks away, larger than the 3.5-block blast radius, so
        // the caster is outside the impact.
        if (look.pos().distanceTo(p.position()) < 4) return false;
        meteor(level, p, look.pos(), 11f * def.power());
        return true;
    });

    public static final Active METEOR_SHOWER = new Active("meteor_shower", "Meteor Shower", 30 * S,
            "Rain five falling stars around your target", (level, p, def, stack) -> {
        CombatUtil.LookResult look = CombatUtil.look(p, 32);
        // The 5-block minimum keeps the central impact away from the caster, though the random
        // offsets below can still land closer.
        if (look.pos().distanceTo(p.position()) < 5) return false;
        meteor(level, p, look.pos(), 10f * def.power());
        for (int i = 0; i < 4; i++) {
            // Each of the four extra stars lands up to 4 blocks off on x and z, since
            // (nextDouble() - 0.5) * 8 spans -4 to 4.
            Vec3 off = look.pos().add((p.getRandom().nextDouble() - 0.5) * 8, 0, (p.getRandom().nextDouble() - 0.5) * 8);
            meteor(level, p, off, 8f * def.power());
        }
        return true;
    });

    // ---------- beams ----------

    /** A line of force down the facing, hitting everyone in the beam. */
    private static void beam(ServerLevel level, Player p, double length, float damage,
                             ParticleOptions particle,
                             Consumer<LivingEntity> extra, boolean sonic) {
        // The beam starts at the eyes and follows the full view vector, including pitch.
        Vec3 eye = p.getEyePosition();
        Vec3 dir = p.getViewVector(1f);
        Set<LivingEntity> hit = new HashSet<>();
        // Samples every 0.75 blocks from 1 block out to the given length. (int)(d * 4) is even on
        // every other sample (d = 1 gives 4 and shows a particle, d = 1.75 gives 7 and does not),
        // so particles appear at every second sample.
        for (double d = 1; d <= length; d += 0.75) {
            Vec3 pt = eye.add(dir.scale(d));
            if ((int) (d * 4) % 2 == 0) level.sendParticles(particle, pt.x, pt.y, pt.z, 1, 0, 0, 0, 0);
            // The set removes duplicates, so an enemy inside several 1.3-block sample spheres is
            // hit once.
            hit.addAll(CombatUtil.enemiesAround(p, pt, 1.3, null));
        }
        for (LivingEntity e : hit) {
            // Sonic beams damage through secondaryHurt with the sonic boom damage source instead
            // of the magic damage used otherwise.
            if (sonic) CombatUtil.secondaryHurt(e, p.damageSources().sonicBoom(p), damage);
            else CombatUtil.magic(p, e, damage);
            // Each extra effect runs after that enemy's damage.
            extra.accept(e);
        }
    }

    public static final Active SONIC_BOOM = new Active("sonic_boom", "Sonic Boom", 15 * S,
            "Unleash a Warden's sonic boom: 16 blocks, ignores armor", (level, p, def, stack) -> {
        // The no-op consumer means Sonic Boom adds no effect beyond the damage.
        beam(level, p, 16, 14f * def.power(), ParticleTypes.SONIC_BOOM, e -> {}, true);
        sound(level, p.position(), SoundEvents.WARDEN_SONIC_BOOM, 1.5f, 1f);
        return true;
    });

    public static final Active DEATH_LASER = new Active("death_laser", "Death Laser", 14 * S,
            "Fire a searing laser 24 blocks forward that sets everything ablaze", (level, p, def, stack) -> {
        beam(level, p, 24, 12f * def.power(), ParticleTypes.FLAME, e -> {
            if (!e.fireImmune()) e.igniteForSeconds(6);
        }, false);
        sound(level, p.position(), SoundEvents.BLAZE_SHOOT, 1.2f, 0.6f);
        return true;
    });

    // ---------- ender dragon ----------

    public static final Active DRAGON_BREATH = new Active("dragon_breath", "Dragon's Breath", 18 * S,
            "Exhale a lingering cloud of dragon's breath where you look (16 blocks)", (level, p, def, stack) -> {
        CombatUtil.LookResult look = CombatUtil.look(p, 16);
        // A point closer than 4 blocks refuses the cast, matching the cloud's 4-block starting
        // radius.
        if (look.pos().distanceTo(p.position()) < 4) return false;
        AreaEffectCloud cloud = new AreaEffectCloud(level, look.pos().x, look.pos().y, look.pos().z);
        cloud.setOwner(p);
        cloud.setParticle(ParticleTypes.DRAGON_BREATH);
        cloud.setRadius(4f);
        cloud.setDuration(6 * S);
        // Shrinks 0.01 per tick, so over its 120-tick life the radius falls from 4 to about 2.8.
        cloud.setRadiusPerTick(-0.01f);
        // Instant Damage II with a duration of 1, since an instant effect applies at once.
        cloud.addEffect(new MobEffectInstance(MobEffects.HARM, 1, 1));
        level.addFreshEntity(cloud);
        sound(level, look.pos(), SoundEvents.ENDER_DRAGON_SHOOT, 1.2f, 1f);
        return true;
    });

    // ---------- nature ----------

    public static final Active SANDSTORM = new Active("sandstorm", "Sandstorm", 16 * S,
            "A scouring sandstorm blinds, slows and flays enemies within 7 blocks", (level, p, def, stack) -> {
        DustParticleOptions sand = new DustParticleOptions(new Vector3f(0.86f, 0.74f, 0.47f), 1.6f);
        // Rings at radii 2, 4 and 6 with 20, 40 and 60 particles, drawn 1 block above the caster's
        // feet.
        for (int r = 2; r <= 7; r += 2) CombatUtil.ring(level, sand, p.position().add(0, 1, 0), r, r * 10);
        CombatUtil.burst(level, sand, p.position().add(0, 1.5, 0), 60, 3, 0.1);
        sound(level, p.position(), SoundEvents.SAND_BREAK, 1.5f, 0.5f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 7, null)) {
            CombatUtil.magic(p, e, 5f * def.power());
            e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 4 * S, 0), p);
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 4 * S, 1), p);
        }
        return true;
    });

    public static final Active ENTANGLE = new Active("entangle", "Entangle", 14 * S,
            "Roots erupt around you, binding and poisoning enemies within 6 blocks", (level, p, def, stack) -> {
        CombatUtil.ring(level, ParticleTypes.COMPOSTER, p.position(), 3, 30);
        CombatUtil.ring(level, ParticleTypes.COMPOSTER, p.position(), 6, 50);
        sound(level, p.position(), SoundEvents.ROOTED_DIRT_BREAK, 1.5f, 0.6f);
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 6, null)) {
            CombatUtil.magic(p, e, 4f * def.power());
            // Amplifier 9 is Slowness X for 3 seconds.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 3 * S, 9), p); // frozen in roots
            e.addEffect(new MobEffectInstance(MobEffects.POISON, 4 * S, 1), p);
        }
        return true;
    });

    public static final Active PETAL_STORM = new Active("petal_storm", "Petal Storm", 10 * S,
            "Dash through a storm of cherry petals, cutting every enemy in front of you", (level, p, def, stack) -> {
        Vec3 look = p.getViewVector(1f);
        // The search centre is 3 blocks ahead along the full view vector with a 4-block radius, so
        // enemies up to about 1 block behind the caster are also caught.
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position().add(look.scale(3)), 4, null)) {
            CombatUtil.physical(p, e, 8f * def.power());
        }
        // The dash uses only the view's x and z scaled by 1.6, with a small 0.2 lift, so looking
        // down does not drive the caster into the ground.
        p.setDeltaMovement(look.x * 1.6, 0.2, look.z * 1.6);
        p.hurtMarked = true;
        CombatUtil.burst(level, ParticleTypes.CHERRY_LEAVES, p.position().add(look.scale(2)).add(0, 1, 0), 60, 2, 0.1);
        sound(level, p.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1.2f, 1.3f);
        return true;
    });

    public static final Active EVENT_HORIZON = new Active("event_horizon", "Event Horizon", 16 * S,
            "Collapse space around you: enemies within 8 blocks are dragged in and lifted", (level, p, def, stack) -> {
        for (LivingEntity e : CombatUtil.enemiesAround(p, p.position(), 8, null)) {
            if (!CombatUtil.isBossType(e)) {
                Vec3 pull = p.position().subtract(e.position()).normalize().scale(1.0);
                e.setDeltaMovement(pull.x, 0.4, pull.z);
                e.hurtMarked = true;
                // Levitation for 30 ticks, which is 1.5 seconds, lifts the pulled enemy; bosses
                // get neither the pull nor the lift, but all enemies take the damage.
                e.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 30, 0), p);
            }
            CombatUtil.magic(p, e, 4f * def.power());
        }
        CombatUtil.ring(level, ParticleTypes.REVERSE_PORTAL, p.position(), 8, 60);
        CombatUtil.ring(level, ParticleTypes.DRAGON_BREATH, p.position(), 4, 30);
        sound(level, p.position(), SoundEvents.END_PORTAL_SPAWN, 0.6f, 1.6f);
        return true;
    });

    private static void sound(ServerLevel level, Vec3 pos, SoundEvent sound, float volume, float pitch) {
        // Passing null as the player sends the sound to every nearby listener, the caster
        // included, in the PLAYERS sound category.
        level.playSound(null, pos.x, pos.y, pos.z, sound, SoundSource.PLAYERS, volume, pitch);
    }
}
