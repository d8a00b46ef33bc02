/*
 * Armor item bound to one ArmorSetDef, whose tier drives its name color, foil and tooltip header.
 * ArmorSets reads set() to count worn pieces. The chestplate can fly like an elytra while a Glide
 * bonus is among the wearer's active bonuses, and it loses durability as it flies.
 */
package com.raltarix.armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Armor piece with item-level styling: tier-colored name, foil for
 * legendary sets, and set-aware tooltips. Bonuses live in {@link ArmorSetCatalog}. */
public class ArsenalArmorItem extends ArmorItem {
    /**
     * Fixed at construction. ArmorSets groups worn pieces by this value as a map key, so pieces of
     * one set count together.
     */
    private final ArmorSetDef set;

    public ArsenalArmorItem(ArmorSetDef set, Holder<ArmorMaterial> material,
                            ArmorItem.Type type, Item.Properties props) {
        super(material, type, props);
        this.set = set;
    }

    public ArmorSetDef set() {
        return set;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Tint item names by tier so set pieces stand out in inventories.
        return super.getName(stack).copy().withStyle(set.tier().color());
    }

    /**
     * The last check stops flight with one durability point left: with a max of 432, flight is
     * allowed up to damage 430 and refused at 431.
     */
    public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        // Chestplates can fly like an elytra while the Glide bonus is active.
        return getType() == ArmorItem.Type.CHESTPLATE
            && entity instanceof Player player
            && ArmorSets.has(player, SetBonuses.Glide.class)
            && stack.getDamageValue() < stack.getMaxDamage() - 1;
    }

    public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
        // Flying costs the chestplate one durability point every 40 ticks.
        if (!entity.level().isClientSide && (flightTicks + 1) % 40 == 0) {
            stack.hurtAndBreak(1, entity, EquipmentSlot.CHEST);
        }
        return true;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Legendary sets always glint, and other tiers fall back to the stack's default.
        return set.isLegendary() || super.isFoil(stack);
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        // The tooltip lists both bonus tiers regardless of how many pieces are worn, starting with
        // a tier-colored header and the set's translated name.
        tooltip.add(Component.literal(set.tier().displayName() + " Armor · ")
            .withStyle(set.tier().color())
            .append(Component.translatable(set.translationKey())
                .withStyle(set.tier().color())));
        tooltip.add(Component.literal("(2) Set bonus:").withStyle(ChatFormatting.GOLD));
        for (SetBonus b : set.twoPiece()) {
            tooltip.add(Component.literal(" ◆ ").withStyle(ChatFormatting.DARK_GRAY).append(b.describe()));
        }
        tooltip.add(Component.literal("(4) Set bonus:").withStyle(ChatFormatting.GOLD));
        for (SetBonus b : set.fourPiece()) {
            tooltip.add(Component.literal(" ◆ ").withStyle(ChatFormatting.DARK_GRAY).append(b.describe()));
        }
        // Themed sets have null lore, so only named sets add the quoted line.
        if (set.lore() != null) {
            tooltip.add(Component.literal("\"" + set.lore() + "\"")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }
    }
}
