// Stand-in for Minecraft: an arrow: base damage scaled by speed, crits, the weapon that shot it; it stays out of the level after a hit.
package net.minecraft.world.entity.projectile;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean critArrow;
    @Nullable private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
                            ItemStack pickup, @Nullable ItemStack weapon) {
        this(type, level);
        setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
        setOwner(owner);
        // Unlike Minecraft, any owner gives ALLOWED here, and the pickup stack is ignored.
        this.pickup = Pickup.ALLOWED;
        this.firedFromWeapon = weapon == null ? null : weapon.copy();
    }

    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double d) { baseDamage = d; }
    public boolean isCritArrow() { return critArrow; }
    public void setCritArrow(boolean crit) { critArrow = crit; }

    @Nullable
    public ItemStack getWeaponItem() {
        return firedFromWeapon;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        double speed = getDeltaMovement().length();
        int damage = (int) Math.ceil(Math.max(0, speed * baseDamage));
        if (critArrow) damage += random.nextInt(damage / 2 + 2);
        var owner = getOwner();
        result.getEntity().hurt(damageSources().arrow(this, owner == null ? this : owner), damage);
        // The arrow is removed even when the hurt is refused, whereas Minecraft's arrow bounces
        // back instead.
        discard();
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
