// Stand-in for Minecraft: a player: game mode, experience levels, hunger, item cooldowns, elytra take-off and the vanilla melee attack order.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    public int experienceLevel;
    protected GameType gameMode = GameType.SURVIVAL;
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        addAttribute(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    /** Starts an elytra flight when off the ground and the chest item lets it fly. */
    public boolean tryToStartFallFlying() {
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        if (onGround() || isFallFlying() || isInWater() || !chest.getItem().canElytraFly(chest, this)) return false;
        startFallFlying();
        return true;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /**
     * Shows nothing in this stub; in Minecraft the message appears in chat or above the hotbar.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** The vanilla melee order: attack damage plus the held item's bonus, the hurt, then the item's hurtEnemy. */
    public void attack(Entity target) {
        ItemStack weapon = getMainHandItem();
        DamageSource source = damageSources().playerAttack(this);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        damage += weapon.getItem().getAttackDamageBonus(target, damage, source);
        // No attack-cooldown scaling, critical hits, sweeping or extra knockback here, unlike
        // Minecraft's attack.
        if (damage <= 0 || !target.hurt(source, damage)) return;
        if (target instanceof LivingEntity living && !weapon.isEmpty()
                && weapon.getItem().hurtEnemy(weapon, living, this)) {
            weapon.getItem().postHurtEnemy(weapon, living, this);
        }
        if (weapon.isEmpty()) setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
    }
}
