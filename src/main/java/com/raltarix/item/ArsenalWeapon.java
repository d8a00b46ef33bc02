/*
 * Supplies the shared pieces every weapon item calls: a tier-coloured name, a tooltip built from a
 * WeaponDef, the check for whether right-click may trigger an ability, and relic-ability
 * activation. Implementing items only provide def(); the static helpers take the definition as an
 * argument. Ability cooldowns live in the player's persistent data under one key per ability id,
 * so they survive item swaps and apply to any weapon sharing that ability.
 */
package com.raltarix.item;

import com.raltarix.ClientConfig;
import com.raltarix.ability.Active;
import com.raltarix.ability.Perk;
import com.raltarix.armor.ArmorSets;
import com.raltarix.skill.Animations;
import com.raltarix.skill.Milestones;
import com.raltarix.skill.SkillManager;
import com.raltarix.weapon.Archetype;
import com.raltarix.weapon.WeaponDef;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Shared behavior for every weapon item: the stat definition + the relic-ability
 * hook mixed into relic weapons of all types (melee, ranged, caster).
 */
public interface ArsenalWeapon {

    /** Persistent-data key prefix for the tick at which an ability is ready again. */
    String COOLDOWN_PREFIX = "raltarix_cd_";
    /** Persistent-data flag: this player has turned off right-click abilities. */
    String NO_RIGHT_CLICK = "raltarix_no_rc_ability";

    WeaponDef def();

    /** Applies the tier color to the base name. */
    static Component styledName(WeaponDef def, Component base) {
        // Styling a copy leaves the component passed in unchanged.
        return base.copy().withStyle(def.tier().color());
    }

    static void appendTooltip(WeaponDef def, List<Component> tooltip) {
        var arche = def.archetype();
        tooltip.add(Component.literal(def.tier().displayName() + " " + arche.displayName()).withStyle(def.tier().color()));
        if (arche.kind() == Archetype.Kind.CASTER) {
            // Cast cooldowns are in ticks, so dividing by 20 gives seconds; for example, 30 ticks
            // prints as 1.5s.
            tooltip.add(Component.literal(String.format("Bolt damage: %.1f  (every %.1fs)",
                    def.boltDamage(), arche.castCooldown() / 20f)).withStyle(ChatFormatting.DARK_GREEN));
        } else if (arche.kind() == Archetype.Kind.BOW) {
            // The shown factor is the archetype's ranged multiplier times the tier's damage
            // multiplier, so 1.2 and 1.5 print as x1.80.
            tooltip.add(Component.literal(String.format("Arrow damage: x%.2f",
                    arche.rangedMult() * def.tier().damageMult())).withStyle(ChatFormatting.DARK_GREEN));
        }
        for (Perk perk : def.perks()) {
            tooltip.add(Component.literal(" ◆ ").withStyle(ChatFormatting.DARK_GRAY).append(perk.describe()));
        }
        Active act = def.active();
        if (act != null) {
            tooltip.add(Component.literal(" ✦ " + act.name()).withStyle(ChatFormatting.GOLD)
                    .append(Component.literal(" [").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.keybind("key.raltarix.relic_ability").withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(", " + (act.cooldownTicks() / 20) + "s]").withStyle(ChatFormatting.DARK_GRAY)));
            tooltip.add(Component.literal("   " + act.description()).withStyle(ChatFormatting.GRAY));
        }
        if (def.isBossRelic()) {
            String source = def.bossSource();
            tooltip.add(Component.literal("Boss Relic: dropped only by ")
                    .withStyle(ChatFormatting.DARK_RED)
                    .append(Component.translatable("entity." + source.replace(':', '.')).withStyle(ChatFormatting.RED)));
        }
        if (def.lore() != null) {
            tooltip.add(Component.literal("\"" + def.lore() + "\"")
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }
    }

    /** Whether right-click may trigger the relic ability: client config on the client, player flag on the server. */
    static boolean rightClickAbility(Player player) {
        // The client reads its own config, while the server reads a flag in player data. A missing
        // flag reads as false, so abilities stay on unless turned off.
        if (player.level().isClientSide) {
            return ClientConfig.RIGHT_CLICK_ABILITY.get();
        }
        return !player.getPersistentData().getBoolean(NO_RIGHT_CLICK);
    }

    /**
     * Server-authoritative activation shared by all relic archetypes. Cooldowns
     * are stored in the player's persistent data per ability; the item cooldown
     * overlay is shown only when requested.
     */
    static InteractionResultHolder<ItemStack> tryActivate(Level level, Player player, InteractionHand hand,
                                                          WeaponDef def, boolean showItemCooldown) {
        ItemStack stack = player.getItemInHand(hand);
        Active act = def.active();
        // Weapons without an active ability pass, so vanilla use handling can continue.
        if (act == null) return InteractionResultHolder.pass(stack);

        // Only the server checks and sets cooldowns, runs the effect and costs durability; the
        // client returns success so the use looks immediate.
        if (level instanceof ServerLevel serverLevel) {
            String key = COOLDOWN_PREFIX + act.id();
            long now = level.getGameTime();
            long readyAt = player.getPersistentData().getLong(key);
            // Creative players skip the cooldown check. The remaining time rounds up: 25 ticks
            // left shows 2s, and exactly 20 left also shows 2s.
            if (now < readyAt && !player.isCreative()) {
                player.displayClientMessage(Component.literal(act.name() + " recharging: "
                        + ((readyAt - now) / 20 + 1) + "s").withStyle(ChatFormatting.GRAY), true);
                return InteractionResultHolder.fail(stack);
            }
            // If the effect returns false, the use fails without starting a cooldown or costing
            // durability.
            if (!act.effect().run(serverLevel, player, def, stack)) {
                return InteractionResultHolder.fail(stack);
            }
            if (player instanceof ServerPlayer sp) {
                Animations.play(sp, Animations.forActive(act.id(), def.archetype()));
                Milestones.award(sp, "first_ability");
            }
            // Both the armor-set and skill multipliers scale the cooldown, so 200 ticks × 0.8 ×
            // 0.9 rounds to 144.
            int cd = Math.round(act.cooldownTicks()
                    * ArmorSets.cooldownMultiplier(player)
                    * SkillManager.cooldownMultiplier(player, def.archetype()));
            player.getPersistentData().putLong(key, now + cd);
            // Creative players get no overlay, but the persistent cooldown above is still written.
            if (showItemCooldown && !player.isCreative()) {
                player.getCooldowns().addCooldown(stack.getItem(), cd);
            }
            // Each successful activation costs 2 durability from the stack in the used hand.
            stack.hurtAndBreak(2, player, LivingEntity.getSlotForHand(hand));
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.success(stack);
    }
}
