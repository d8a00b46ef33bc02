/*
 * Runs techniques on the server and provides the targeting, movement and projectile helpers that
 * technique casts call. cast picks the technique for a slot from the loadout of the held weapon's
 * archetype, checks its rank and two cooldowns, runs it, then records cooldowns, wears the weapon
 * and tells the client. upgrade and equip edit SkillData ranks and loadouts and then sync. Timed
 * buffs live in the player's persistent tag: stance and charges write them, and onHurt,
 * bonusDamage and onHit read them. Multi-tick effects such as dashes, leaps, arrow rain and
 * meteors run through SkillScheduler callbacks.
 */
package com.raltarix.skill;

import com.raltarix.Config;
import com.raltarix.ability.CombatUtil;
import com.raltarix.entity.ArcaneBolt;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.network.TechniqueCooldownPayload;
import com.raltarix.weapon.Archetype;
import com.raltarix.weapon.WeaponDef;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/** Server-side execution of techniques + shared combat helpers used by the cast implementations. */
public final class TechniqueEngine {

    /**
     * Prefix for every key this class keeps in player or arrow persistent data. Keys stored under
     * a different prefix would no longer be read.
     */
    private static final String P = "raltarix_tech_";

    private TechniqueEngine() {
    }

    // ------------------------------------------------------------------ casting / progression

    /** Cast the technique bound to {@code slot} for the player's currently held weapon. Server-driven. */
    public static void cast(ServerPlayer p, int slot) {
        // The slot bounds check protects the loadout array index used two lines below.
        if (!Config.SKILLS_ENABLED.get() || slot < 0 || slot >= SkillData.SLOTS) return;
        if (!(p.getMainHandItem().getItem() instanceof ArsenalWeapon w)) return;
        WeaponDef def = w.def();
        SkillData d = SkillManager.data(p);
        // The same slot resolves to a different technique for each archetype, because the loadout
        // is looked up by the held weapon's archetype.
        Technique t = Techniques.get(d.loadout(def.archetype())[slot]);
        if (t == null) {
            p.displayClientMessage(Component.literal("No technique in slot " + (slot + 1) + " for "
                    + def.archetype().displayName() + " (open the skill screen)").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        int rank = d.techRank(t.id());
        // Rank 0 means not learned, and that case is ignored without any message.
        if (rank <= 0) return;

        CompoundTag tag = p.getPersistentData();
        long now = p.level().getGameTime();
        // The global cooldown is checked first and blocks silently, with no creative bypass. A
        // missing key reads as 0, so a fresh player is never blocked.
        if (now < tag.getLong(P + "gcd")) return;
        long ready = tag.getLong(P + "cd_" + t.id());
        // Creative players skip the per-technique cooldown but still respect the global one.
        if (now < ready && !p.isCreative()) {
            // Remaining ticks are shown as whole seconds rounded up. For example, 25 ticks left
            // gives 25 / 20 + 1 = 2s, and 1 to 19 ticks show 1s.
            p.displayClientMessage(Component.literal(t.name() + ": " + ((ready - now) / 20 + 1) + "s")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }

        // A cast that returns false costs nothing: no cooldown, durability, counter or milestone
        // follows.
        if (!t.cast().run((ServerLevel) p.level(), p, def, rank, Technique.power(rank))) return;

        Animations.play(p, Animations.forTechnique(t));
        Milestones.award(p, "first_cast");
        // The lifetime cast counter is kept in the same persistent tag. The 100-cast milestone is
        // requested on every cast from then on.
        int casts = tag.getInt(P + "casts") + 1;
        tag.putInt(P + "casts", casts);
        if (casts >= 100) Milestones.award(p, "technique_100");
        // The cooldown is in ticks, scaled by the archetype multiplier and rounded. For example,
        // 200 ticks × 0.85 gives 170.
        int cd = Math.round(t.cooldown(rank) * SkillManager.cooldownMultiplier(p, def.archetype()));
        tag.putLong(P + "cd_" + t.id(), now + cd);
        // The cooldowns are added to the current game time, so they are absolute tick deadlines,
        // not countdowns.
        tag.putLong(P + "gcd", now + 8L); // short global cooldown between casts
        p.getMainHandItem().hurtAndBreak(1, p, EquipmentSlot.MAINHAND);
        // In creative the client is sent 0, yet the real deadline is still stored above. It only
        // goes unenforced through the creative check earlier.
        PacketDistributor.sendToPlayer(p, new TechniqueCooldownPayload(t.id(), p.isCreative() ? 0 : cd));
    }

    /** Learn or advance a technique if a technique point is available. */
    public static void upgrade(ServerPlayer p, String id) {
        Technique t = Techniques.get(id);
        if (t == null) return;
        SkillData d = SkillManager.data(p);
        int rank = d.techRank(id);
        // Three gates apply: the technique is below max rank, the archetype level meets the unlock
        // level, and at least one technique point exists for that archetype.
        if (rank >= t.maxRank() || d.level(t.archetype()) < t.unlockLevel()
                || d.techPoints(t.archetype()) < 1) return;
        d.setTechRank(id, rank + 1);
        Milestones.award(p, "first_technique");
        if (rank + 1 >= t.maxRank()) Milestones.award(p, "technique_mastered");
        // Techniques unlocking at level 25 or higher count as ultimates for this milestone.
        if (t.unlockLevel() >= 25) Milestones.award(p, "first_ultimate");
        // Auto-slotting happens only on first learn. If every slot is already taken, the technique
        // is learned but left unequipped.
        if (rank == 0) {                       // first learn: drop it into the first empty slot
            String[] slots = d.loadout(t.archetype());
            for (int i = 0; i < slots.length; i++) {
                if (slots[i].isEmpty()) {
                    slots[i] = id;
                    break;
                }
            }
            // The full-loadout check runs whether or not the new technique found a slot.
            boolean full = true;
            for (String s : slots) {
                full &= !s.isEmpty();
            }
            if (full) Milestones.award(p, "full_loadout");
        }
        p.level().playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE,
                SoundSource.PLAYERS, 0.7F, 1.3F);
        SkillManager.sync(p);
    }

    /**
     * Clears a slot when id is empty. Otherwise it equips a learned technique of the same
     * archetype. Any earlier slot holding that id is emptied first, so moving a technique from
     * slot 1 to slot 3 leaves slot 1 blank.
     */
    public static void equip(ServerPlayer p, Archetype a, int slot, String id) {
        if (slot < 0 || slot >= SkillData.SLOTS) return;
        SkillData d = SkillManager.data(p);
        String[] slots = d.loadout(a);
        if (id.isEmpty()) {
            slots[slot] = "";
        } else {
            Technique t = Techniques.get(id);
            if (t == null || t.archetype() != a || d.techRank(id) <= 0) return; // must be learned
            for (int i = 0; i < slots.length; i++) if (slots[i].equals(id)) slots[i] = ""; // one slot per technique
            slots[slot] = id;
        }
        boolean full = true;
        for (String s : slots) {
            full &= !s.isEmpty();
        }
        if (full) Milestones.award(p, "full_loadout");
        SkillManager.sync(p);
    }

    // ------------------------------------------------------------------ combat hooks

    /** Bonus damage from the active strike-charge buff, proportional to {@code base}. */
    public static float bonusDamage(Player p, float base) {
        CompoundTag tag = p.getPersistentData();
        // Both conditions must hold: charges remain and the deadline has not passed. Expired
        // charges are ignored, not cleared. For example, base 8 with a 0.5 bonus adds 4.
        if (tag.getInt(P + "charges") > 0 && p.level().getGameTime() <= tag.getLong(P + "charges_until")) {
            return base * tag.getFloat(P + "charge_bonus");
        }
        return 0f;
    }

    /** Called when a melee hit lands — burns a charge if any remain. */
    public static void onHit(Player p) {
        CompoundTag tag = p.getPersistentData();
        // A charge is spent per landed hit even after expiry, and the count never drops below
        // zero.
        if (tag.getInt(P + "charges") > 0) tag.putInt(P + "charges", tag.getInt(P + "charges") - 1);
    }

    /** Counter stance: negates an incoming hit (if within duration) and strikes the attacker back. */
    public static float onHurt(Player p, DamageSource s, float amount) {
        CompoundTag tag = p.getPersistentData();
        // Once the stance window has passed, damage goes through unchanged. A deadline of 0 (never
        // set or already consumed) is always in the past.
        if (p.level().getGameTime() > tag.getLong(P + "stance_until")) return amount;
        // Only hits with a living attacker other than the player itself can be countered.
        if (!(s.getEntity() instanceof LivingEntity a) || a == p) return amount;
        if (s.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return amount; // can't block the unblockable
        // The stance is single-use: resetting the deadline means a second hit in the same window
        // lands normally.
        tag.putLong(P + "stance_until", 0); // consume the stance
        if (p.level() instanceof ServerLevel level) {
            CombatUtil.burst(level, ParticleTypes.CRIT, p.getEyePosition(), 20, 0.4, 0.3);
            CombatUtil.burst(level, ParticleTypes.SWEEP_ATTACK, a.position().add(0, 1, 0), 2, 0.2, 0);
            sound(level, p.position(), SoundEvents.SHIELD_BLOCK, 1.0F, 1.5F);
        }
        // Counter damage is current melee damage times the stored multiplier. For example, 7 × 1.5
        // gives 10.5. Returning 0 cancels the incoming hit.
        hit(p, a, melee(p) * tag.getFloat(P + "stance_mult"));
        return 0f;
    }

    // ------------------------------------------------------------------ shared execution helpers

    public static void sound(ServerLevel level, Vec3 at, SoundEvent s, float vol, float pitch) {
        level.playSound(null, at.x, at.y, at.z, s, SoundSource.PLAYERS, vol, pitch);
    }

    /** Base melee damage of the player (includes Strength/weapon modifiers through the attribute). */
    public static float melee(Player p) {
        return (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /** Base projectile damage for a weapon. */
    public static float shot(WeaponDef def) {
        // For example, an archetype ranged multiplier of 1.2 and a tier multiplier of 1.5 give 9 ×
        // 1.2 × 1.5 = 16.2.
        return 9f * def.archetype().rangedMult() * def.tier().damageMult();
    }

    /** Deal physical damage to a living target. */
    public static void hit(Player p, LivingEntity e, float dmg) {
        // Dead targets are skipped, so callers can pass lists that contain entities killed earlier
        // in the same cast.
        if (e.isAlive()) CombatUtil.physical(p, e, dmg);
    }

    public static void magic(Player p, LivingEntity e, float dmg) {
        if (e.isAlive()) CombatUtil.magic(p, e, dmg);
    }

    /**
     * Returns null when the look ray hits no entity, after showing "No target". Callers must
     * handle null, typically by failing the cast.
     */
    @Nullable
    public static LivingEntity target(Player p, double range) {
        LivingEntity e = CombatUtil.look(p, range).entity();
        if (e == null) p.displayClientMessage(Component.literal("No target").withStyle(ChatFormatting.GRAY), true);
        return e;
    }

    public static Vec3 point(Player p, double range) {
        return CombatUtil.look(p, range).pos();
    }

    public static List<LivingEntity> around(Player p, Vec3 c, double r) {
        return CombatUtil.enemiesAround(p, c, r, null);
    }

    /** Living enemies in a frontal cone. */
    public static List<LivingEntity> cone(Player p, double range, double minDot) {
        // Only yaw is used, so the cone is horizontal and ignores looking up or down.
        Vec3 look = Vec3.directionFromRotation(0, p.getYRot());
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : around(p, p.position(), range)) {
            Vec3 to = e.position().subtract(p.position()).multiply(1, 0, 1);
            // Enemies within 1 block horizontally are always included, because direction is
            // meaningless at near-zero offset. minDot is a cosine: 0.5 accepts about 60° either
            // side of facing.
            if (to.lengthSqr() < 1 || to.normalize().dot(look) >= minDot) out.add(e);
        }
        return out;
    }

    /** Sweep a line: enemies within {@code width} of any point along the player's facing direction. */
    public static Set<LivingEntity> line(Player p, double length, double width, @Nullable ParticleOptions fx) {
        Vec3 dir = Vec3.directionFromRotation(0, p.getYRot());
        Set<LivingEntity> out = new HashSet<>();
        ServerLevel level = (ServerLevel) p.level();
        // Samples start 0.5 blocks out and step 0.75, so length 5 checks about seven points. The
        // set merges enemies caught by several points into one entry.
        for (double d = 0.5; d <= length; d += 0.75) {
            Vec3 pt = p.position().add(dir.scale(d));
            if (fx != null) level.sendParticles(fx, pt.x, pt.y + 0.4, pt.z, 1, 0.1, 0.1, 0.1, 0);
            out.addAll(around(p, pt, width));
        }
        return out;
    }

    /** Beam: points sampled along the view ray; enemies near the ray. */
    public static Set<LivingEntity> beam(Player p, double length, ParticleOptions fx) {
        Vec3 eye = p.getEyePosition();
        Vec3 dir = p.getViewVector(1);
        Set<LivingEntity> out = new HashSet<>();
        ServerLevel level = (ServerLevel) p.level();
        // Sampling starts one block from the eyes and follows full view pitch, with a fixed
        // 1.2-block catch radius per point. The integer test thins the particles so not every
        // sample draws one.
        for (double d = 1; d <= length; d += 0.6) {
            Vec3 pt = eye.add(dir.scale(d));
            if ((int) (d * 5) % 2 == 0) level.sendParticles(fx, pt.x, pt.y, pt.z, 1, 0, 0, 0, 0);
            out.addAll(around(p, pt, 1.2));
        }
        return out;
    }

    /** Launch the player along their view, with at least {@code lift} upward speed. */
    public static void dash(Player p, double strength, double lift) {
        Vec3 look = p.getViewVector(1);
        // Vertical speed is the larger of lift and 40% of the scaled look pitch, so looking level
        // still gives exactly lift. Setting hurtMarked makes the server push the new velocity to
        // the client. Resetting fall distance prevents damage from the launch.
        p.setDeltaMovement(look.x * strength, Math.max(lift, look.y * strength * 0.4), look.z * strength);
        p.hurtMarked = true;
        p.resetFallDistance();
    }

    /** While a dash is in flight, strike whatever passes close (damages each enemy once). */
    public static void dashHits(ServerPlayer p, int ticks, float dmg, ParticleOptions fx) {
        // The set outlives each tick, so an enemy already struck is never hit again during the
        // same dash.
        Set<LivingEntity> already = new HashSet<>();
        SkillScheduler.repeat(1, 1, i -> {
            if (!p.isAlive()) return false;
            ((ServerLevel) p.level()).sendParticles(fx, p.getX(), p.getY() + 1, p.getZ(), 3, 0.3, 0.3, 0.3, 0.02);
            for (LivingEntity e : around(p, p.position(), 2.2)) {
                if (already.add(e)) hit(p, e, dmg);
            }
            // The repeat stops once the player is dead or the tick index reaches ticks.
            return i < ticks;
        });
    }

    /** Launch the player forward + up; when they land (or time runs out), run {@code land} at their feet. */
    public static void leap(ServerPlayer p, double up, double forward, Consumer<Vec3> land) {
        Vec3 look = Vec3.directionFromRotation(0, p.getYRot());
        p.setDeltaMovement(look.x * forward, up, look.z * forward);
        p.hurtMarked = true;
        SkillScheduler.repeat(4, 1, i -> {
            if (!p.isAlive()) return false;
            // This groups as (onGround and i > 2) or i > 60. The i > 2 guard keeps the player from
            // counting as landed while still on the launch ground, and 60 ticks is the fallback
            // landing.
            if (p.onGround() && i > 2 || i > 60) {
                p.resetFallDistance();
                land.accept(p.position());
                return false;
            }
            return true;
        });
    }

    /** Launch a vanilla-style arrow along the player's view. Returned so callers
     * can react on hit. {@code yawOffset} rotates the shot, {@code baseDamage} sets its damage. */
    public static Arrow arrow(ServerPlayer p, float baseDamage, float yawOffset, float speed) {
        ItemStack weapon = p.getMainHandItem();
        // The flag marks the arrow for SkillEffects. With creative-only pickup, survival players
        // cannot collect technique arrows.
        Arrow a = new Arrow(p.level(), p, new ItemStack(Items.ARROW), weapon);
        a.getPersistentData().putBoolean(SkillEffects.EXTRA_ARROW, true);
        a.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        a.setBaseDamage(baseDamage);
        a.shootFromRotation(p, p.getXRot(), p.getYRot() + yawOffset, 0.0F, speed, 0.5F);
        a.setCritArrow(true);
        p.level().addFreshEntity(a);
        return a;
    }

    /** Rain of vanilla Arrows falling from the sky over a point. */
    public static void arrowRain(ServerPlayer p, Vec3 center, double radius, int arrows, int durationTicks,
                                 float baseDamage) {
        // The weapon is copied once, so swapping or breaking the held item mid-rain does not
        // change the arrows.
        ItemStack weapon = p.getMainHandItem().copy();
        // Volleys fire every 2 ticks, so arrows are split across durationTicks / 2 volleys with
        // integer division. For example, 30 arrows over 40 ticks gives 20 volleys of 1, so 20
        // arrows. The max calls avoid dividing by zero and firing zero per volley.
        int per = Math.max(1, arrows / Math.max(1, durationTicks / 2));
        SkillScheduler.repeat(1, 2, i -> {
            if (!p.isAlive()) return false;
            for (int k = 0; k < per; k++) {
                double ang = p.getRandom().nextDouble() * Math.PI * 2;
                // Taking the square root of the random value spreads impacts evenly over the disc
                // area instead of bunching them near the center.
                double r = Math.sqrt(p.getRandom().nextDouble()) * radius;
                Arrow a = new Arrow(p.level(), p, new ItemStack(Items.ARROW), weapon);
                a.getPersistentData().putBoolean(SkillEffects.EXTRA_ARROW, true);
                a.pickup = AbstractArrow.Pickup.DISALLOWED;
                a.setBaseDamage(baseDamage);
                // Arrows spawn 14 blocks above the target disc and are shot straight down.
                a.setPos(center.x + Math.cos(ang) * r, center.y + 14, center.z + Math.sin(ang) * r);
                a.shoot(0, -1, 0, 2.2F, 2.0F); // fast, straight-down
                p.level().addFreshEntity(a);
            }
            return i * 2 < durationTicks;
        });
    }

    /** Fire an arcane bolt (the weapon's own projectile) along the view, optionally rotated by {@code yawOffset}. */
    public static ArcaneBolt bolt(ServerPlayer p, WeaponDef def, float dmg, float yawOffset, float speed) {
        ArcaneBolt bolt = new ArcaneBolt(p.level(), p, def, dmg);
        bolt.shootFromRotation(p, p.getXRot(), p.getYRot() + yawOffset, 0f, speed, 0.3f);
        p.level().addFreshEntity(bolt);
        return bolt;
    }

    /** Meteor: fiery ring at {@code pos}, a fire column from the sky, then the burst after a short fuse. */
    public static void meteor(ServerPlayer p, Vec3 pos, double radius, float dmg, int delay) {
        ServerLevel level = (ServerLevel) p.level();
        // The ring gives 8 particles per block of radius and shows the strike area during the
        // fuse.
        CombatUtil.ring(level, ParticleTypes.FLAME, pos, radius, (int) (radius * 8));
        SkillScheduler.later(delay, () -> {
            CombatUtil.line(level, ParticleTypes.FLAME, pos.add(2, 14, 2), pos, 0.5);
            CombatUtil.burst(level, ParticleTypes.EXPLOSION_EMITTER, pos.add(0, 0.5, 0), 1, 0, 0);
            CombatUtil.burst(level, ParticleTypes.LAVA, pos, 20, radius / 2, 0.1);
            sound(level, pos, SoundEvents.DRAGON_FIREBALL_EXPLODE, 1.5F, 0.7F);
            for (LivingEntity e : around(p, pos, radius)) {
                magic(p, e, dmg);
                if (!e.fireImmune()) e.igniteForSeconds(4);
                // Boss-type entities take damage and fire but are not knocked back.
                if (!CombatUtil.isBossType(e)) CombatUtil.pushAway(p, e, 0.6, 0.5);
            }
        });
    }

    /**
     * Opens the counter window read by onHurt. A new call overwrites both the deadline and the
     * multiplier.
     */
    public static void stance(Player p, int ticks, float counterMult) {
        p.getPersistentData().putLong(P + "stance_until", p.level().getGameTime() + ticks);
        p.getPersistentData().putFloat(P + "stance_mult", counterMult);
    }

    /**
     * Sets the charge count, bonus fraction and expiry read by bonusDamage and onHit. Re-applying
     * replaces any remaining charges instead of adding to them.
     */
    public static void charges(Player p, int charges, float bonus, int ticks) {
        CompoundTag tag = p.getPersistentData();
        tag.putInt(P + "charges", charges);
        tag.putFloat(P + "charge_bonus", bonus);
        tag.putLong(P + "charges_until", p.level().getGameTime() + ticks);
    }

    /** True if {@code t} is facing away from / not aware of the player. */
    public static boolean behindOrUnaware(Player p, LivingEntity t) {
        Vec3 facing = Vec3.directionFromRotation(0, t.getYRot());
        Vec3 toP = p.position().subtract(t.position()).multiply(1, 0, 1).normalize();
        // Returns true if the player is more than a little behind the target (dot below -0.3), or
        // the target is not a Mob, or the mob targets someone else. Non-mob targets therefore
        // always qualify.
        return facing.dot(toP) < -0.3 || !(t instanceof Mob m) || m.getTarget() != p;
    }

    /** Instantly reposition the player behind {@code e} and face them. */
    public static boolean teleportNear(ServerPlayer p, LivingEntity e, double back) {
        // The destination is past the target on the far side from the player, back blocks along
        // the horizontal line between them. If that spot collides, the player lands on the
        // target's own position. The method always returns true.
        Vec3 dir = e.position().subtract(p.position()).multiply(1, 0, 1).normalize();
        Vec3 dest = e.position().add(dir.scale(back));
        if (!p.level().noCollision(p, p.getBoundingBox().move(dest.subtract(p.position())))) dest = e.position();
        p.teleportTo(dest.x, dest.y, dest.z);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, e.getEyePosition());
        p.resetFallDistance();
        return true;
    }

    public static List<LivingEntity> nearestEnemies(Player p, Vec3 c, double r, int max) {
        List<LivingEntity> list = around(p, c, r);
        // The list from around is sorted in place, nearest first, and the result is a view of its
        // first max entries. A max of 0 gives an empty list.
        list.sort(Comparator.comparingDouble(e -> e.distanceToSqr(c)));
        return list.subList(0, Math.min(max, list.size()));
    }
}
