package com.raltarix.client;

import com.raltarix.ClientConfig;
import com.raltarix.network.AbilityPayloads;
import com.raltarix.network.TechniquePayloads;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client game-bus handlers: turns key clicks into payloads and screens, and sends the preferences on login.
 */
public final class ClientGameEvents {
    private ClientGameEvents() {}

    public static void register(IEventBus bus) {
        bus.addListener(ClientGameEvents::onClientTick);
        bus.addListener(ClientGameEvents::onLoggingIn);
    }

    /** The server follows this client's right-click preference from the start. */
    private static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        sendPrefs();
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Clicks are drained even with no player, so none fire late after joining.
        boolean inGame = mc.player != null;

        // Each queued click sends one payload, so two presses within one tick send two.
        while (ArsenalClient.RELIC_ABILITY_KEY.consumeClick()) {
            if (inGame) PacketDistributor.sendToServer(AbilityPayloads.Use.INSTANCE);
        }
        // The array index is the loadout slot carried by Cast, from 0 to 2.
        for (int slot = 0; slot < ArsenalClient.TECHNIQUE_KEYS.length; slot++) {
            while (ArsenalClient.TECHNIQUE_KEYS[slot].consumeClick()) {
                if (inGame) PacketDistributor.sendToServer(new TechniquePayloads.Cast(slot));
            }
        }
        while (ArsenalClient.SKILL_KEY.consumeClick()) {
            // The screen picks the held weapon's tab itself.
            if (inGame && mc.screen == null) mc.setScreen(new SkillTreeScreen());
        }
    }

    /** Tells the server whether right-click uses the relic ability for this player. */
    public static void sendPrefs() {
        // The config is read when the message is sent, so a changed preference takes effect on the
        // next call.
        PacketDistributor.sendToServer(new AbilityPayloads.Prefs(ClientConfig.RIGHT_CLICK_ABILITY.get()));
    }
}
