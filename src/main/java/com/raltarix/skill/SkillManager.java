/*
 * Routes weapon hit, kill, arrow, cast and cooldown queries to the passive effects of the nodes a
 * player has allocated in an archetype's tree, and turns hits and kills into mastery XP. Every
 * hook calls active, which rebuilds the effect list from the player's SkillData attachment on each
 * call, so a newly allocated rank takes effect at once. Effects come back only on the server and
 * only when skills are enabled. addXp, tryUnlock and respec change that same SkillData and then
 * call sync, which pushes the whole saved tag to the client.
 */
package com.raltarix.skill;

import com.raltarix.Config;
import com.raltarix.ability.CombatUtil;
import com.raltarix.event.BossDrops;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.network.SyncSkillsPayload;
import com.raltarix.registry.ModAttachments;
import com.raltarix.weapon.Archetype;
import com.raltarix.weapon.WeaponDef;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class SkillManager {
    private SkillManager() {
    }

    public static SkillData data(Player p) {
        return p.getData(ModAttachments.SKILLS);
    }

    @Nullable
    public static Archetype wielded(Player p) {
        // Returns null for anything that is not an ArsenalWeapon, an empty hand included; the
        // offhand is never checked.
        return p.getMainHandItem().getItem() instanceof ArsenalWeapon w ? w.def().archetype() : null;
    }

    /** Passive effects of the given archetype's allocated nodes; empty on the client or when skills are off. */
    public static List<SkillEffect> active(Player p, @Nullable Archetype a) {
        if (a == null || p.level().isClientSide || !Config.SKILLS_ENABLED.get()) {
            return List.of();
        }
        SkillData d = data(p);
        List<SkillEffect> out = new ArrayList<>();
        // Rank-0 nodes add nothing, and stored ranks are clamped to maxRank before effects are
        // built: a stored rank of 5 on a 3-rank node yields the rank-3 effects.
        for (SkillNode n : SkillTrees.get(a).nodes()) {
            int r = d.rank(n.id());
            if (r > 0) {
                out.addAll(n.effects().apply(Math.min(r, n.maxRank())));
            }
        }
        return out;
    }

    public static float bonusDamage(Player p, LivingEntity target, float base, WeaponDef def) {
        // Techniques only apply server-side.
        float bonus = p.level().isClientSide ? 0 : TechniqueEngine.bonusDamage(p, base);
        // Each effect adds a flat amount against the same base, so bonuses stack additively rather
        // than compounding: base 10 with effects of +2 and +3 adds 5 on top of any technique
        // bonus.
        for (SkillEffect e : active(p, def.archetype())) {
            bonus += e.bonusDamage(p, target, base, def);
        }
        return bonus;
    }

    public static void onHit(Player p, LivingEntity target, float damage, WeaponDef def) {
        // This call has no side check of its own, unlike the skill effects, which active filters
        // out off the server.
        TechniqueEngine.onHit(p);
        for (SkillEffect e : active(p, def.archetype())) {
            e.onHit(p, target, damage, def);
        }
        if (p instanceof ServerPlayer sp) {
            // XP credit for mastery: the damage dealt, capped per hit.
            addXp(sp, def.archetype(), Math.min(damage, 40));
        }
    }

    public static void onKill(Player p, LivingEntity victim, WeaponDef def) {
        for (SkillEffect e : active(p, def.archetype())) {
            e.onKill(p, victim, def);
        }
        if (p instanceof ServerPlayer sp) {
            // Kills are worth an XP chunk scaled by the victim's max health; bosses get a multiplier.
            double xp = Math.min(victim.getMaxHealth() * 0.5, 500);
            if (CombatUtil.isBossType(victim) || BossDrops.isBoss(victim)) {
                xp *= Config.SKILL_BOSS_XP_MULTIPLIER.get();
            }
            addXp(sp, def.archetype(), xp);
        }
    }

    public static void onArrow(Player p, AbstractArrow arrow, WeaponDef def) {
        for (SkillEffect e : active(p, def.archetype())) {
            e.onArrow(p, arrow, def);
        }
    }

    public static void onCast(Player p, WeaponDef def, CastContext ctx) {
        for (SkillEffect e : active(p, def.archetype())) {
            e.onCast(p, ctx);
        }
    }

    /** Multiplicative cooldown/wind-up factors (1.0 = unchanged) from this archetype's skills. */
    public static float cooldownMultiplier(Player p, Archetype a) {
        // Reductions are summed linearly and the factor floored at 0.4: three effects of 0.25 sum
        // to 0.75, giving 0.25, which is raised to 0.4.
        float r = 0;
        for (SkillEffect e : active(p, a)) {
            r += e.cooldownReduction();
        }
        return Math.max(0.4f, 1 - r);
    }

    public static float castDelayMultiplier(Player p, Archetype a) {
        // Summed the same way as cooldowns, but floored at 0.35.
        float r = 0;
        for (SkillEffect e : active(p, a)) {
            r += e.castSpeed();
        }
        return Math.max(0.35f, 1 - r);
    }

    // ---- progression ----

    /**
     * Grants mastery XP in an archetype, scaled by the configured multiplier (at least 1).
     * Announces level-ups and syncs the client.
     */
    public static void addXp(ServerPlayer p, Archetype a, double amount) {
        if (!Config.SKILLS_ENABLED.get() || amount <= 0) {
            return;
        }
        SkillData d = data(p);
        int before = d.level(a);
        // A credit of 0.3 at multiplier 1 rounds to 0 and is raised to 1, so any positive amount
        // grants at least one XP. One large gain can cross several levels, which the after-before
        // count in the message reflects.
        long gained = Math.max(1, Math.round(amount * Config.SKILL_XP_MULTIPLIER.get()));
        d.addXp(a, gained);
        int after = d.level(a);
        if (after > before) {
            Milestones.mastery(p, a, after);
            p.displayClientMessage(Component.literal(a.displayName() + " Mastery " + after + "! ")
                    .withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("+" + (after - before) + " skill point — open the skill tree to spend it")
                            .withStyle(ChatFormatting.YELLOW)), true);
            p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8F, 1.4F);
            sync(p);
        } else if (p.tickCount % 40 == 0) {
            sync(p); // trickle XP progress every 40 ticks
        }
    }

    /** Spends points into a node. Validates everything server-side. */
    public static void tryUnlock(ServerPlayer p, String nodeId) {
        SkillNode n = SkillTrees.node(nodeId);
        if (n == null || !Config.SKILLS_ENABLED.get()) {
            return;
        }
        // Throws if the id's prefix matches no archetype.
        Archetype a = archetypeOf(n);
        SkillData d = data(p);
        int rank = d.rank(n.id());
        // Checks run in order: max rank reached, parent unallocated (any rank counts), too few
        // unspent points for one rank's cost. A failure returns silently with no sync.
        if (rank >= n.maxRank()) {
            return;
        }
        if (n.parent() != null && d.rank(n.parent()) <= 0) {
            return;
        }
        if (d.points(a) < n.cost()) {
            return;
        }
        d.setRank(n.id(), rank + 1);
        // track notable/keystone choices + deep-spec behind achievements
        Milestones.award(p, "first_skill");
        if (n.kind() == SkillNode.Kind.NOTABLE) {
            Milestones.award(p, "first_notable");
        }
        if (n.kind() == SkillNode.Kind.KEYSTONE) {
            Milestones.award(p, "first_keystone");
            // Counted after the new rank is set and across every archetype's tree, so the keystone
            // just taken is included.
            int keystones = 0;
            for (Archetype x : Archetype.values()) {
                for (SkillNode k : SkillTrees.get(x).nodes()) {
                    if (k.kind() == SkillNode.Kind.KEYSTONE && d.rank(k.id()) > 0) {
                        keystones++;
                    }
                }
            }
            if (keystones >= 3) {
                Milestones.award(p, "three_keystones");
            }
        }
        // spent counts points (rank times cost), not the number of nodes.
        if (d.spent(a) >= 30) {
            Milestones.award(p, "deep_tree");
        }
        p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
                n.kind() == SkillNode.Kind.KEYSTONE ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE
                        : SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6F, 1.2F);
        sync(p);
    }

    /** Wipes an archetype's passive allocations or its techniques; charges vanilla levels. */
    public static void respec(ServerPlayer p, Archetype a, boolean techniques) {
        int cost = Config.SKILL_RESPEC_LEVELS.get();
        // Creative players skip both the level check and the charge. The level check comes first,
        // so a player short on levels sees the message even when there is nothing to reset.
        if (!p.isCreative() && p.experienceLevel < cost) {
            p.displayClientMessage(Component.literal("Respec needs " + cost + " XP levels")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        // With nothing spent in the chosen kind, it returns before any levels are taken.
        if (techniques ? data(p).techSpent(a) == 0 : data(p).spent(a) == 0) {
            return;
        }
        if (!p.isCreative()) {
            p.giveExperienceLevels(-cost);
        }
        if (techniques) {
            data(p).resetTechniques(a);
        } else {
            data(p).reset(a);
        }
        Milestones.award(p, "respec");
        p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
                SoundEvents.GRINDSTONE_USE, SoundSource.PLAYERS, 0.8F, 1);
        sync(p);
    }

    public static Archetype archetypeOf(SkillNode n) {
        // "sword.charge" gives "sword". An id without a dot makes indexOf return -1, so substring
        // throws before the loop runs.
        String prefix = n.id().substring(0, n.id().indexOf('.'));
        for (Archetype a : Archetype.values()) {
            if (a.id().equals(prefix)) {
                return a;
            }
        }
        throw new IllegalStateException("Bad skill id " + n.id());
    }

    public static void sync(ServerPlayer p) {
        // Sends the full serialized state, not a delta, so the client copy is replaced wholesale.
        PacketDistributor.sendToPlayer(p, new SyncSkillsPayload(data(p).save()));
    }
}
