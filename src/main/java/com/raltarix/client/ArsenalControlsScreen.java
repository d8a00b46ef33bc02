/*
 * Builds a controls screen with one row per mapping from ArsenalClient.allKeys(): a rebind button
 * and a reset button, followed by a toggle for the right-click ability preference and a Done
 * button. Clicking a rebind button stores that mapping in listening, and the next key press or
 * mouse click goes to bind, which applies it. Every change then runs through save, which rebuilds
 * the key lookup, writes the options and relabels the buttons. Row positions are computed from top
 * and ROW separately in init and render, so both must change together.
 */
package com.raltarix.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.raltarix.ClientConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.jetbrains.annotations.Nullable;

/**
 * Key binding editor for the mod's rebindable keys. Shows just the mod's
 * bindings and handles key/mouse rebinding clicks. Changes are applied the
 * same way vanilla does (set + {@code KeyMapping.resetMapping()} + options save).
 */
public class ArsenalControlsScreen extends Screen {
    /**
     * Indexed by the position in allKeys() during render, so it needs at least as many entries as
     * there are keys or render throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] DESCRIPTIONS = {
            "Use the held relic's own ability (every weapon type)",
            "Cast the technique in slot 1",
            "Cast the technique in slot 2",
            "Cast the technique in slot 3",
            "Open the skill tree / techniques screen",
    };

    private final Screen parent;
    /**
     * The mapping waiting for its new input, or null when no rebind is in progress; while set, all
     * key and mouse input is captured.
     */
    @Nullable
    private KeyMapping listening;
    /**
     * Kept in the same order as allKeys(), because refreshLabels pairs each mapping with its
     * button by index.
     */
    private final List<Button> keyButtons = new ArrayList<>();
    private int left, top;

    private static final int W = 320;
    private static final int ROW = 26;

    public ArsenalControlsScreen(Screen parent) {
        super(Component.literal("Ultimate Arsenal Controls"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.left = (this.width - W) / 2;
        // Centres the block vertically but never starts above y 10; for example, height 240 with
        // five keys gives (240 - 250) / 2 = -5, which is clamped to 10.
        this.top = Math.max(10, (this.height - (ArsenalClient.allKeys().length * ROW + 120)) / 2);

        // init runs again on every resize, so stale buttons are dropped here to keep the indexes
        // aligned with the keys.
        keyButtons.clear();
        KeyMapping[] keys = ArsenalClient.allKeys();
        for (int i = 0; i < keys.length; i++) {
            KeyMapping k = keys[i];
            int y = top + 30 + i * ROW;
            // Starts with an empty label, which refreshLabels fills in at the end of init.
            Button b = addRenderableWidget(Button.builder(Component.empty(), btn -> listening = k)
                    .bounds(left + W - 140, y, 90, 20).build());
            keyButtons.add(b);
            addRenderableWidget(Button.builder(Component.literal("Reset"), btn -> {
                        k.setToDefault();
                        save();
                    })
                    .bounds(left + W - 46, y, 46, 20)
                    .tooltip(Tooltip.create(Component.literal("Back to " + k.getDefaultKey().getDisplayName().getString())))
                    .build());
        }

        // Places the toggle 8 pixels below the last row; with five keys and top 10 that is 10 + 30
        // + 130 + 8 = 178.
        int y = top + 30 + keys.length * ROW + 8;
        addRenderableWidget(Button.builder(rightClickLabel(), btn -> {
                    ClientConfig.RIGHT_CLICK_ABILITY.set(!ClientConfig.RIGHT_CLICK_ABILITY.get());
                    ClientConfig.RIGHT_CLICK_ABILITY.save();
                    btn.setMessage(rightClickLabel());
                    // Tell the server about the changed preference.
                    ClientGameEvents.sendPrefs();
                })
                .bounds(left, y, W, 20)
                .tooltip(Tooltip.create(Component.literal("ON: right-click (sneak + right-click for bows, staffs and wands) also uses the relic ability.\n"
                        + "OFF: only the ability key does, so right-click behaves normally, e.g. for offhand shields.")))
                .build());
        addRenderableWidget(Button.builder(Component.literal("Done"), btn -> onClose())
                .bounds(left + W / 2 - 60, y + 30, 120, 20).build());
        refreshLabels();
    }

    private static Component rightClickLabel() {
        boolean on = ClientConfig.RIGHT_CLICK_ABILITY.get();
        return Component.literal("Right-click also uses relic abilities: ").append(
                Component.literal(on ? "ON" : "OFF").withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    @Nullable
    private static KeyMapping conflict(KeyMapping k) {
        // Unbound mappings are never reported as conflicts, so several unbound keys are not all
        // coloured red.
        if (k.isUnbound()) return null;
        for (KeyMapping other : Minecraft.getInstance().options.keyMappings) {
            // The identity check excludes the mapping itself, since same() would match it.
            if (other != k && other.same(k)) return other;
        }
        return null;
    }

    private void refreshLabels() {
        KeyMapping[] keys = ArsenalClient.allKeys();
        for (int i = 0; i < keys.length; i++) {
            KeyMapping k = keys[i];
            Button b = keyButtons.get(i);
            if (k == listening) {
                b.setMessage(Component.literal("> press a key <").withStyle(ChatFormatting.YELLOW));
                b.setTooltip(Tooltip.create(Component.literal("Press a key or mouse button. Escape unbinds.")));
            } else {
                KeyMapping c = conflict(k);
                // Copied so that styling it red never alters the component the mapping returns.
                Component name = k.getTranslatedKeyMessage().copy();
                b.setMessage(c != null ? name.copy().withStyle(ChatFormatting.RED) : name);
                b.setTooltip(c != null
                        ? Tooltip.create(Component.literal("Also used by: ").append(Component.translatable(c.getName())))
                        : null);
            }
        }
    }

    private void save() {
        // Rebuilds the key lookup so the new binding takes effect immediately, as vanilla does
        // after a change.
        KeyMapping.resetMapping();
        Minecraft.getInstance().options.save();
        refreshLabels();
    }

    private void bind(InputConstants.Key key) {
        if (listening == null) return;
        // A modifier key such as Ctrl is bound without a modifier; otherwise, while it is held, it
        // would also be its own active modifier.
        var mod = KeyModifier.isKeyCodeModifier(key)
                ? KeyModifier.NONE
                : KeyModifier.getActiveModifier();
        listening.setKeyModifierAndCode(mod, key);
        Minecraft.getInstance().options.setKey(listening, key);
        // Cleared before save so that refreshLabels shows the new key instead of the prompt.
        listening = null;
        save();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (listening != null) {
            // Escape unbinds.
            bind(keyCode == InputConstants.KEY_ESCAPE ? InputConstants.UNKNOWN : InputConstants.getKey(keyCode, scanCode));
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (listening != null) {
            // While listening, any mouse button, including a left click, becomes the binding, and
            // the click never reaches the other widgets.
            bind(InputConstants.Type.MOUSE.getOrCreate(button));
            return true;
        }
        boolean r = super.mouseClicked(mx, my, button);
        refreshLabels(); // keep the conflict colouring in sync after normal interaction
        return r;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        super.render(g, mx, my, partial);
        g.drawCenteredString(this.font, this.title, this.width / 2, top + 8, 0xE8B923);

        KeyMapping[] keys = ArsenalClient.allKeys();
        for (int i = 0; i < keys.length; i++) {
            int y = top + 30 + i * ROW;
            g.drawString(this.font, Component.translatable(keys[i].getName()), left, y + 1, 0xFFFFFF);
            g.drawString(this.font, DESCRIPTIONS[i], left, y + 11, 0x888888);
        }
    }

    @Override
    public void onClose() {
        // Back to the parent screen rather than the game.
        Minecraft.getInstance().setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Pauses when there is no parent; otherwise it follows the parent screen's pause
        // behaviour.
        return parent == null || parent.isPauseScreen();
    }
}
