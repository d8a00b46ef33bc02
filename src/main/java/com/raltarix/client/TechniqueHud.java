/*
 * Draws a strip of technique slots just left of the vanilla hotbar while the player holds an
 * ArsenalWeapon. The loadout for that weapon's archetype and the cooldown progress come from the
 * client-side ClientSkillCache. Each slot gets a dark background, the technique's item icon, a
 * bottom-up shade with the seconds left while cooling down, a coloured outline and the bound key's
 * label.
 */
package com.raltarix.client;

import com.raltarix.RaltaRix;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.skill.ClientSkillCache;
import com.raltarix.skill.SkillData;
import com.raltarix.skill.Technique;
import com.raltarix.skill.Techniques;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Strip left of the hotbar showing the three armed techniques and their cooldowns. */
public final class TechniqueHud {
    private TechniqueHud() {}

    static ResourceLocation id() { return RaltaRix.id("techniques"); }

    /**
     * Called per frame. It returns before drawing anything if there is no player, the GUI is
     * hidden, or the main hand is not an ArsenalWeapon.
     */
    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        if (!(mc.player.getMainHandItem().getItem() instanceof ArsenalWeapon w)) return;

        String[] slots = ClientSkillCache.data.loadout(w.def().archetype());
        boolean any = false;
        // Any non-empty slot id counts as armed. A loadout whose ids are all empty hides the strip
        // entirely.
        for (String s : slots) any |= !s.isEmpty();
        if (!any) return;

        int size = 20, gap = 2;
        // Each slot takes 22 pixels, and 91 is half the vanilla hotbar's 182-pixel width. If SLOTS
        // were 3 on a 427-wide GUI: x0 = 213 - 91 - 66 - 6 = 50.
        int x0 = g.guiWidth() / 2 - 91 - (SkillData.SLOTS * (size + gap)) - 6;
        int y = g.guiHeight() - 22;

        for (int i = 0; i < SkillData.SLOTS; i++) {
            int x = x0 + i * (size + gap);
            g.fill(x, y, x + size, y + size, 0xB0101018);

            // A null technique keeps only the background, a dim outline and the key label.
            Technique t = Techniques.get(slots[i]);
            if (t != null) {
                // The icon string is parsed as an item id and drawn as a stack 2 pixels inside the
                // 20-pixel slot.
                ResourceLocation rl = ResourceLocation.parse(t.icon());
                g.renderItem(new ItemStack(BuiltInRegistries.ITEM.get(rl)), x + 2, y + 2);
                float cd = ClientSkillCache.cooldownFraction(t.id());
                if (cd > 0f) {
                    // The shade rises from the slot bottom in proportion to the cooldown fraction;
                    // for example, cd 0.5 gives round(20 * 0.5) = 10 pixels.
                    int h = Math.round(size * cd);
                    // Push and pop keep the z offset local to this overlay, so later drawing in
                    // the loop is unaffected.
                    g.pose().pushPose();
                    // Lifts the overlay and countdown above the item icon, as for the key label.
                    g.pose().translate(0, 0, 200);
                    g.fill(x, y + size - h, x + size, y + size, 0xA0000000);
                    String sec = String.valueOf(ClientSkillCache.secondsLeft(t.id()));
                    g.drawString(mc.font, sec, x + size / 2 - mc.font.width(sec) / 2, y + 6, 0xFFFFFF, true);
                    g.pose().popPose();
                }
            }
            // Slots with a known technique get a gold outline; empty or unknown ones get dark
            // grey.
            g.renderOutline(x, y, size, size, t == null ? 0xFF333340 : 0xFFE8B923);
            String key = ArsenalClient.TECHNIQUE_KEYS[i].getTranslatedKeyMessage().getString();
            // Labels longer than two characters are cut to their first character to fit the
            // corner; two-character labels stay whole.
            if (key.length() > 2) key = key.substring(0, 1);
            g.pose().pushPose();
            // The same z lift as the cooldown overlay keeps the key label above the item icon.
            g.pose().translate(0, 0, 200);
            g.drawString(mc.font, key, x + size - mc.font.width(key) - 1, y + size - 8, 0xFFE8B923, true);
            g.pose().popPose();
        }
    }
}
