/*
 * Registers every payload type with its codec and handler under protocol version "1". Each handler
 * defers its work with enqueueWork, and each client-to-server handler acts only when the sender is
 * a ServerPlayer. Client-bound handlers update ClientSkillCache or play an animation. Server-bound
 * ones route skill unlocks, respecs, technique casts, upgrades and equips, milestone awards, relic
 * ability use and the right-click preference into the skill, technique and weapon code.
 */
package com.raltarix.network;

import com.raltarix.item.ArsenalMeleeItem;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.skill.ClientSkillCache;
import com.raltarix.skill.Milestones;
import com.raltarix.skill.SkillData;
import com.raltarix.skill.SkillManager;
import com.raltarix.skill.TechniqueEngine;
import com.raltarix.weapon.Archetype;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {
    private ModNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");

        r.playToClient(SyncSkillsPayload.TYPE, SyncSkillsPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientSkillCache.data = SkillData.load(payload.data())));

        r.playToServer(UnlockSkillPayload.TYPE, UnlockSkillPayload.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) SkillManager.tryUnlock(sp, payload.nodeId());
                }));

        r.playToServer(RespecSkillsPayload.TYPE, RespecSkillsPayload.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) {
                        // The archetype name is lowercased before it is matched against Archetype
                        // ids. If no id matches, nothing is respecced.
                        for (Archetype a : Archetype.values())
                            if (a.id().equals(payload.archetype().toLowerCase(Locale.ROOT)))
                                SkillManager.respec(sp, a, payload.techniques());
                    }
                }));

        // techniques
        r.playToServer(TechniquePayloads.Cast.TYPE, TechniquePayloads.Cast.STREAM_CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) TechniqueEngine.cast(sp, p.slot());
                }));

        r.playToServer(TechniquePayloads.Upgrade.TYPE, TechniquePayloads.Upgrade.STREAM_CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) TechniqueEngine.upgrade(sp, p.id());
                }));

        r.playToServer(TechniquePayloads.Equip.TYPE, TechniquePayloads.Equip.STREAM_CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> {
                    // Unlike respec, this handler compares the archetype string as sent, without
                    // lowercasing.
                    if (ctx.player() instanceof ServerPlayer sp)
                        for (Archetype a : Archetype.values())
                            if (a.id().equals(p.archetype())) TechniqueEngine.equip(sp, a, p.slot(), p.id());
                }));

        // ability animation relay, only played on the client
        r.playToClient(AnimationPayload.TYPE, AnimationPayload.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    // The distribution check comes before the ClientHooks call, so a dedicated
                    // server never reaches the client animation code.
                    if (FMLEnvironment.dist.isClient()) {
                        ClientHooks.playAnimation(payload.entityId(), payload.animation());
                    }
                }));

        // the client opened the skills / techniques screen -> award the screen-opened milestones
        r.playToServer(ScreenOpenedPayload.TYPE, ScreenOpenedPayload.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) {
                        Milestones.award(sp, "open_skills");
                        // Opening either screen awards open_skills, and open_techniques is added
                        // only when the flag is true.
                        if (payload.techniques()) {
                            Milestones.award(sp, "open_techniques");
                        }
                    }
                }));

        // relic ability activation for the main-hand weapon, server-authoritative
        r.playToServer(AbilityPayloads.Use.TYPE, AbilityPayloads.Use.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) {
                        // The item is read from the server's view of the player's main hand,
                        // because the Use payload carries no data.
                        Item item = sp.getMainHandItem().getItem();
                        // Only a main-hand ArsenalWeapon triggers an ability. The melee flag tells
                        // tryActivate whether the weapon is an ArsenalMeleeItem.
                        if (item instanceof ArsenalWeapon w) {
                            boolean melee = w instanceof ArsenalMeleeItem;
                            ArsenalWeapon.tryActivate(sp.level(), sp,
                                    InteractionHand.MAIN_HAND, w.def(), melee);
                        }
                    }
                }));

        // the right-click mode toggle changed: persist it server-side
        r.playToServer(AbilityPayloads.Prefs.TYPE, AbilityPayloads.Prefs.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) {
                        // The stored flag is the inverse of the payload, so rightClick true writes
                        // NO_RIGHT_CLICK false.
                        sp.getPersistentData().putBoolean(ArsenalWeapon.NO_RIGHT_CLICK, !payload.rightClick());
                    }
                }));

        // sync an active technique cooldown to the client
        r.playToClient(TechniqueCooldownPayload.TYPE, TechniqueCooldownPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientSkillCache.startCooldown(payload.id(), payload.ticks())));
    }
}
