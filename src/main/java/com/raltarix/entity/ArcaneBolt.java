package com.raltarix.entity;

import com.raltarix.ability.CombatUtil;
import com.raltarix.registry.ModEntities;
import com.raltarix.weapon.WeaponDef;

import java.util.function.BiConsumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The caster projectile: flies straight (no gravity), leaves a trail of its weapon's theme
 * particle, and hurts the first living entity it meets other than its owner.
 */
public class ArcaneBolt extends Projectile {

    /** Ticks a bolt flies before it fades when it hits nothing. */
    private static final int LIFETIME = 60;

    /**
     * def stays null when the game builds the bolt through the type-only constructor. In that case
     * no trail is drawn.
     */
    @Nullable private WeaponDef def;
    private float damage;
    @Nullable private BiConsumer<Vec3, LivingEntity> impact;

    public ArcaneBolt(EntityType<? extends ArcaneBolt> type, Level level) {
        super(type, level);
    }

    public ArcaneBolt(Level level, LivingEntity owner, WeaponDef def, float damage) {
        this(ModEntities.ARCANE_BOLT.get(), level);
        setOwner(owner);
        // The bolt starts at the owner's x and z, 0.1 below eye height.
        setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
        this.def = def;
        this.damage = damage;
    }

    /** The weapon that cast this bolt; CombatEvents reads its perks and skills from it. */
    @Nullable
    public WeaponDef def() {
        return def;
    }

    /** Runs {@code impact} with the hit point and the entity hit (null on a block) when the bolt lands. */
    public ArcaneBolt withImpact(BiConsumer<Vec3, @Nullable LivingEntity> impact) {
        this.impact = impact;
        return this;
    }

    @Override
    public void tick() {
        super.tick();
        // Stops here if super.tick removed the bolt. The trail particles and the lifetime count
        // run only on the server.
        if (isRemoved() || !(level() instanceof ServerLevel level)) return;
        if (def != null) CombatUtil.burst(level, def.theme().particle(), position(), 1, 0.02, 0);
        // Discarded on tick 61, the first tick past LIFETIME.
        if (tickCount > LIFETIME) discard();
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Non-living entities, dead entities and the owner are never hit.
        return target instanceof LivingEntity && target.isAlive() && target != getOwner();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (level().isClientSide) return;
        LivingEntity target = (LivingEntity) result.getEntity();
        // Each bolt is its own hit, so an earlier bolt's hit immunity does not swallow it.
        target.invulnerableTime = 0;
        // The bolt is the direct source and the owner is the causing entity. getOwner may be null.
        target.hurt(damageSources().indirectMagic(this, getOwner()), damage);
        // The impact runs after the damage, so it sees the target's health after the hit. The
        // target may already be dead.
        if (impact != null) impact.accept(result.getLocation(), target);
        // The bolt is discarded after one hit, so it never pierces.
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (level().isClientSide) return;
        if (impact != null) impact.accept(result.getLocation(), null);
        discard();
    }
}
