/*
 * Implements a caster item whose plain right-click spends a per-player cast delay and spawns one
 * or more ArcaneBolt projectiles, while a sneaking right-click goes to the shared relic-ability
 * path in ArsenalWeapon. The last-cast tick sits in the player's persistent data under one fixed
 * key, so the delay is shared by every caster item the player holds rather than kept per stack.
 * Before any bolt spawns, SkillManager can change the bolt count, spread and damage through a
 * CastContext.
 */
package com.raltarix.item;

import com.raltarix.entity.ArcaneBolt;
import com.raltarix.skill.CastContext;
import com.raltarix.skill.SkillManager;
import com.raltarix.weapon.WeaponDef;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Staves and wands: right-click fires arcane bolts; shift-right-click fires
 * the relic ability when right-click abilities are enabled.
 */
public class ArsenalCasterItem extends Item implements ArsenalWeapon {

    private final WeaponDef def;
    /** Persistent-data key holding the game tick of the last successful cast. */
    private static final String LAST_CAST = "raltarix_lastcast";

    public ArsenalCasterItem(WeaponDef def, Properties props) {
        super(props);
        this.def = def;
    }

    @Override public WeaponDef def() { return def; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player.isShiftKeyDown() && ArsenalWeapon.rightClickAbility(player)) {
            return ArsenalWeapon.tryActivate(level, player, hand, def, false);
        }
        ItemStack stack = player.getItemInHand(hand);
        // Delay checks, bolt spawning and durability loss run only on the server; the client just
        // reports success so the use animation plays.
        if (!level.isClientSide) {
            CompoundTag data = player.getPersistentData();
            long now = level.getGameTime();
            // The delay in ticks is the archetype cooldown scaled by the skill multiplier and
            // rounded, with a floor of 2. For example, 20 × 0.5 gives 10, and 20 × 0.05 rounds to
            // 1 and is raised to 2.
            int delay = Math.max(2, Math.round(
                    def.archetype().castCooldown() * SkillManager.castDelayMultiplier(player, def.archetype())));
            // A missing key reads as 0, so the first cast passes once the world's game time has
            // reached the delay.
            if (now - data.getLong(LAST_CAST) < delay) {
                return InteractionResultHolder.fail(stack);
            }
            data.putLong(LAST_CAST, now);

            CastContext cast = new CastContext(def.boltDamage());
            SkillManager.onCast(player, def, cast);

            // Bolts fan out symmetrically around the look direction.
            for (int i = 0; i < cast.bolts; i++) {
                // Offsets are centred on zero. With 3 bolts and a spread of 10, the loop yields
                // -10, 0 and 10 degrees of yaw. A single bolt ignores spread entirely.
                float offset = cast.bolts == 1 ? 0f
                        : (i - (cast.bolts - 1) / 2f) * cast.spread;
                ArcaneBolt bolt = new ArcaneBolt(level, player, def, cast.damage);
                // Only the yaw is offset, so the fan spreads horizontally; 2 is the launch
                // velocity and 0.4 the inaccuracy passed to the vanilla projectile launch.
                bolt.shootFromRotation(player, player.getXRot(), player.getYRot() + offset,
                        0f, 2F, 0.4f);
                level.addFreshEntity(bolt);
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 0.6f,
                    1.4f + player.getRandom().nextFloat() * 0.3f);
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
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
