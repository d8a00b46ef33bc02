/*
 * Builds a sword-based melee weapon whose attack damage, speed and optional reach come from a
 * WeaponDef as main-hand attribute modifiers fixed at construction. During an attack,
 * getAttackDamageBonus adds perk and skill bonuses on top of the vanilla bonus. On the server,
 * hurtEnemy then gets a dealt amount from CombatEvents.takeMeleeDamage and hands it to each perk's
 * onHit and to SkillManager.onHit. Right-click triggers the relic ability if the player allows
 * right-click abilities, and passes otherwise.
 */
package com.raltarix.item;

import com.raltarix.RaltaRix;
import com.raltarix.ability.Perk;
import com.raltarix.event.CombatEvents;
import com.raltarix.skill.SkillManager;
import com.raltarix.weapon.WeaponDef;
import com.raltarix.weapon.WeaponMaterial;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/**
 * Universal melee weapon: vanilla swing mechanics with attack stats taken from
 * the {@link WeaponDef}, perks applied on hit and in damage-bonus, and the
 * relic ability on right-click.
 */
public class ArsenalMeleeItem extends SwordItem implements ArsenalWeapon {

    private static final ResourceLocation REACH_ID = RaltaRix.id("weapon_reach");

    private final WeaponDef def;

    public ArsenalMeleeItem(WeaponDef def, Properties props) {
        // attributes(def) is static because it runs before the instance exists. The material is
        // built from the durability alone, with damage and speed supplied only through the
        // modifiers.
        super(new WeaponMaterial(def.durability()), props.attributes(attributes(def)));
        this.def = def;
    }

    /** Main-hand damage, speed and optional reach modifiers; damage is offset by the
     *  player's base attack damage of 1. */
    private static ItemAttributeModifiers attributes(WeaponDef def) {
        // Damage is stored minus one, so a meleeDamage of 7 becomes +6 and, added to the player's
        // base of 1, totals 7. Speed is added as given, so it acts as an offset from the player's
        // base attack speed.
        ItemAttributeModifiers.Builder b = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID,
                                def.meleeDamage() - 1.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, def.archetype().speed(),
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND);
        // A reach of exactly 0 adds no interaction-range modifier at all.
        if (def.archetype().reach() != 0f) {
            b.add(Attributes.ENTITY_INTERACTION_RANGE,
                    new AttributeModifier(REACH_ID, def.archetype().reach(),
                            AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }
        return b.build();
    }

    @Override public WeaponDef def() { return def; }

    @Override
    public float getAttackDamageBonus(Entity target, float damage, DamageSource source) {
        // Perk bonuses apply only when a living target is hit by a living attacker, and skill
        // bonuses also need a player attacker. Each perk receives the same incoming damage rather
        // than the running total, so bonuses add up instead of compounding.
        float bonus = super.getAttackDamageBonus(target, damage, source);
        if (target instanceof LivingEntity living && source.getEntity() instanceof LivingEntity attacker) {
            for (Perk perk : def.perks()) bonus += perk.bonusDamage(attacker, living, damage);
            if (attacker instanceof Player p) bonus += SkillManager.bonusDamage(p, living, damage, def);
        }
        return bonus;
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean hit = super.hurtEnemy(stack, target, attacker);
        // Perk and skill hit effects run only on the server; on the client the vanilla result is
        // returned untouched.
        if (!attacker.level().isClientSide) {
            float dealt = CombatEvents.takeMeleeDamage(target, (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE));
            for (Perk perk : def.perks()) perk.onHit(attacker, target, dealt, def);
            if (attacker instanceof Player p) SkillManager.onHit(p, target, dealt, def);
        }
        return hit;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Returning pass lets vanilla try other use handling, such as the off-hand item. The true
        // argument below shows the item cooldown overlay, which blocks further use of this item
        // until the ability recharges.
        if (!ArsenalWeapon.rightClickAbility(player)) {
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }
        return ArsenalWeapon.tryActivate(level, player, hand, def, true);
    }

    @Override public Component getName(ItemStack stack) {
        return ArsenalWeapon.styledName(def, super.getName(stack));
    }

    @Override public boolean isFoil(ItemStack stack) {
        return def.isLegendary() || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip,
                                TooltipFlag flag) {
        ArsenalWeapon.appendTooltip(def, tooltip);
    }
}
