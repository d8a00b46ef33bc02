/*
 * Awards relic drops when a boss is killed by a real player on the server. A lowest-priority death
 * handler classifies the victim with isBoss and resolves the killer from the damage source or kill
 * credit. It then spawns a configured number of glowing, invulnerable, non-despawning relics
 * rolled from RelicPool with configured weights. A boss-specific weapon from WeaponCatalog's pool
 * for that entity type may also drop, behind a chance roll, and is announced to every player with
 * a sound.
 */
package com.raltarix.event;

import com.raltarix.Config;
import com.raltarix.ability.CombatUtil;
import com.raltarix.loot.RelicPool;
import com.raltarix.registry.ModItems;
import com.raltarix.weapon.WeaponCatalog;
import com.raltarix.weapon.WeaponDef;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.Nullable;

public final class BossDrops {
    private BossDrops() {}

    public static void register(IEventBus bus) {
        // LOWEST: runs after all other death handlers.
        bus.addListener(EventPriority.LOWEST, BossDrops::onDeath);
    }

    private static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Players never count as bosses. A client-side level fails the ServerLevel check and ends
        // the handler.
        if (!(victim.level() instanceof ServerLevel level) || victim instanceof Player) return;
        if (!isBoss(victim)) return;
        Player killer = findKiller(event, victim);
        // FakePlayer kills earn nothing.
        if (killer == null || killer instanceof FakePlayer) return;

        int count = Config.BOSS_DROPS.get();
        // The count is the configured base plus at most one bonus. With BOSS_DROPS 2 and a bonus
        // chance of 0.25, a roll below 0.25 gives 3. A non-positive count returns before the
        // message and before the boss-specific relic.
        if (level.random.nextDouble() < Config.BOSS_BONUS_DROP_CHANCE.get()) count++;
        if (count <= 0) return;

        Vec3 pos = victim.position();
        ServerLevel dropLevel = level;
        // Drops go to the killer, in the killer's level, when the boss is the dragon, or the killer
        // is in another level or more than 24 blocks away (distance squared above 576).
        if (victim instanceof EnderDragon || killer.level() != level
                || victim.distanceToSqr(killer) > 24 * 24) {
            pos = killer.position();
            dropLevel = (ServerLevel) killer.level();
        }

        // Weights are read once and shared by every roll.
        int[] weights = Config.weights(Config.BOSS_WEIGHTS);
        for (int i = 0; i < count; i++) {
            // Rolls use the boss level's random even when items spawn in the killer's level. An
            // empty stack is skipped without a retry, so fewer than count items can appear.
            ItemStack relic = RelicPool.roll(level.random, weights);
            if (relic.isEmpty()) continue;
            // Items spawn half a block above the drop position.
            ItemEntity item = new ItemEntity(dropLevel, pos.x, pos.y + 0.5, pos.z, relic);
            item.setGlowingTag(true);
            item.setInvulnerable(true);
            item.setUnlimitedLifetime();
            dropLevel.addFreshEntity(item);
        }

        // Shown in the action bar (overlay flag true), and sent even if every roll came back
        // empty.
        killer.displayClientMessage(Component.literal("A relic has fallen from ")
                .withStyle(ChatFormatting.GOLD).append(victim.getDisplayName()), true);

        // Boss-specific relic, picked from this boss's pool.
        String bossId = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).toString();
        List<WeaponDef> pool = WeaponCatalog.bossRelics(bossId);
        // One candidate is picked before the chance roll; an empty pool gives no candidate and
        // skips this section.
        WeaponDef relic = pool.isEmpty() ? null : pool.get(level.random.nextInt(pool.size()));
        if (relic != null && level.random.nextDouble() < Config.BOSS_RELIC_CHANCE.get()) {
            // Spawned 0.8 above the position, slightly higher than the regular relics at 0.5.
            ItemEntity item = new ItemEntity(dropLevel, pos.x, pos.y + 0.8, pos.z,
                    new ItemStack(ModItems.get(relic)));
            item.setGlowingTag(true);
            item.setInvulnerable(true);
            item.setUnlimitedLifetime();
            dropLevel.addFreshEntity(item);

            // Broadcast as a chat message to every player on the server, not as an overlay.
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.empty()
                            .append(killer.getDisplayName())
                            .append(Component.literal(" claimed ").withStyle(ChatFormatting.GRAY))
                            .append(item.getItem().getHoverName())
                            .append(Component.literal(" from ").withStyle(ChatFormatting.GRAY))
                            .append(victim.getDisplayName()),
                    false);
            dropLevel.playSound(null, pos.x, pos.y, pos.z, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @Nullable
    private static Player findKiller(LivingDeathEvent event, LivingEntity victim) {
        // The direct damage source is checked first. The victim's kill credit covers deaths whose
        // final source is not a player.
        if (event.getSource().getEntity() instanceof Player p) return p;
        if (victim.getKillCredit() instanceof Player p) return p;
        return null;
    }

    /** Boss classification: blacklist, built-in boss types, configured extras, then an optional health fallback. */
    public static boolean isBoss(LivingEntity e) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString();
        if (Config.BOSS_BLACKLIST.get().contains(id)) return false;
        if (CombatUtil.isBossType(e)) return true;
        if (Config.EXTRA_BOSSES.get().contains(id)) return true;
        return Config.HEALTH_FALLBACK.get()
                && e instanceof Enemy
                && e.getMaxHealth() >= Config.HEALTH_THRESHOLD.get();
    }
}
