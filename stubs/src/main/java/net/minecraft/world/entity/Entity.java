// Stand-in for Minecraft: an entity in a level, with position, motion, rotation, ground and rain, fire, data and attachments.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * State changes only through the setters shown and tick, with no collision or movement step:
 * onGround starts true and stays whatever setOnGround last gave it, where Minecraft works it out
 * from collisions with blocks.
 */
public abstract class Entity extends AttachmentHolder {
    private static int nextId = 1;

    private final EntityType<?> type;
    protected Level level;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot, yRot;
    public int tickCount;
    public boolean hurtMarked;
    public int invulnerableTime;
    public float fallDistance;
    protected boolean onGround = true;
    private boolean removed;
    private boolean invulnerable;
    private boolean glowing;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean invisible;
    private int remainingFireTicks;
    private int ticksFrozen;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }

    public void tick() {
        tickCount++;
        // Fire only counts down here, while Minecraft's base tick also deals on-fire damage every
        // 20 ticks and puts the fire out in water or rain.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // ---- position and motion ----
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void resetFallDistance() { fallDistance = 0; }

    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float r) { xRot = r; }
    public void setYRot(float r) { yRot = r; }

    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored, while Minecraft interpolates the rotation between the last and
        // the current tick.
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        Vec3 d = target.subtract(from);
        yRot = (float) (Math.atan2(d.z, d.x) * (180 / Math.PI)) - 90f;
        xRot = (float) -(Math.atan2(d.y, d.horizontalDistance()) * (180 / Math.PI));
    }

    // ---- size ----
    public float getBbWidth() { return type.width(); }
    public float getBbHeight() { return type.height(); }
    /**
     * Every type uses 0.85 of its height, while Minecraft lets a type set its own eye height, such
     * as a standing player's 1.62 blocks.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // ---- state ----
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public DamageSources damageSources() { return new DamageSources(); }

    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean v) { invulnerable = v; }
    public void setGlowingTag(boolean v) { glowing = v; }
    public boolean hasGlowingTag() { return glowing; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    public boolean isSprinting() { return sprinting; }
    public boolean isInvisible() { return invisible; }

    public boolean isAlliedTo(Entity other) {
        // This always gives false, while Minecraft checks team membership here.
        return false;
    }

    // ---- environment: the stand-in's level has no water and no roof, so only rain wets ----
    public boolean isInWater() { return false; }
    public boolean isInWaterOrBubble() { return false; }
    public boolean isInWaterRainOrBubble() { return isInWater() || level.isRainingAt(blockPosition()); }

    // ---- fire and freezing ----
    public boolean fireImmune() { return type.fireImmune(); }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, Math.round(seconds * 20));
    }

    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }

    // ---- names and data ----
    public Component getName() {
        return Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() {
        return getName();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Writes what the stand-in keeps of an entity: persistent data and serializable attachments. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag att = serializeAttachments();
        if (!att.getAllKeys().isEmpty()) tag.put("neoforge:attachments", att);
        return tag;
    }

    public void load(CompoundTag tag) {
        persistentData = tag.getCompound("NeoForgeData").copy();
        deserializeAttachments(tag.getCompound("neoforge:attachments"));
    }
}
