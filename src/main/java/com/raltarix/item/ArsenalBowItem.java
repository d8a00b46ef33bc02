/*
 * Wraps the vanilla bow so its draw and arrow behaviour stay unchanged, while the held WeaponDef
 * supplies the name colour, foil glint and tooltip lines through the shared static helpers in
 * ArsenalWeapon. When right-click abilities are allowed, a sneaking right-click goes to
 * ArsenalWeapon.tryActivate instead of starting a draw.
 */
package com.raltarix.item;

import com.raltarix.weapon.WeaponDef;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Bow: vanilla charge/arrow mechanics, with the relic ability on shift-right-click. */
public class ArsenalBowItem extends BowItem implements ArsenalWeapon {

    private final WeaponDef def;

    public ArsenalBowItem(WeaponDef def, Properties props) {
        super(props);
        this.def = def;
    }

    @Override public WeaponDef def() { return def; }

    /** Shift-right-click fires the relic ability (if enabled); otherwise the vanilla bow draw. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Both conditions must hold, so a player who has turned abilities off still draws normally
        // while sneaking. The false argument skips the item cooldown overlay, which leaves the bow
        // usable for drawing while the ability recharges.
        if (player.isShiftKeyDown() && ArsenalWeapon.rightClickAbility(player)) {
            return ArsenalWeapon.tryActivate(level, player, hand, def, false);
        }
        return super.use(level, player, hand);
    }

    @Override public int getEnchantmentValue() { return 15; }

    @Override public Component getName(ItemStack stack) {
        return ArsenalWeapon.styledName(def, super.getName(stack));
    }

    @Override public boolean isFoil(ItemStack stack) {
        return def.isLegendary() || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        ArsenalWeapon.appendTooltip(def, tooltip);
    }
}
