/*
 * Draws a 400×266 panel for browsing and spending weapon mastery points. It reads all player
 * numbers from ClientSkillCache.data and sends unlocks, rank-ups, equips and respecs to the server
 * as payloads, without editing that data locally. A row of tabs, one per Archetype, picks the
 * weapon type in the static selected field, and the static techMode flag switches the body between
 * that type's passive SkillTree and its technique list. render and mouseClicked compute positions
 * through the same tabX, nodeX, nodeY, rowY, plusX and slotX helpers. Because selected and
 * techMode are static, both survive closing and reopening the screen.
 */
package com.raltarix.client;

import com.raltarix.Config;
import com.raltarix.RaltaRix;
import com.raltarix.network.RespecSkillsPayload;
import com.raltarix.network.ScreenOpenedPayload;
import com.raltarix.network.TechniquePayloads;
import com.raltarix.network.UnlockSkillPayload;
import com.raltarix.skill.ClientSkillCache;
import com.raltarix.skill.SkillData;
import com.raltarix.skill.SkillManager;
import com.raltarix.skill.SkillNode;
import com.raltarix.skill.SkillTree;
import com.raltarix.skill.SkillTrees;
import com.raltarix.skill.Technique;
import com.raltarix.skill.Techniques;
import com.raltarix.weapon.Archetype;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/** Skill Tree browser: weapon-type tabs, branches, keystones, click-to-unlock. */
public class SkillTreeScreen extends Screen {

    /**
     * Panel width and height in pixels; init centres the panel in the window.
     */
    private static final int W = 400, H = 266;
    /**
     * NODE is the side of a square skill node, ROW the vertical step between tiers and TAB the
     * side of a square weapon tab; tabs are spaced TAB + 2 apart.
     */
    private static final int NODE = 22, ROW = 34, TAB = 26;

    /** Tab icon item ids, indexed like Archetype.values(). */
    private static final String[] TAB_ICONS = {
            "inferno_sword", "earth_greatsword", "shadow_dagger", "storm_katana",
            "blood_rapier", "venom_waraxe", "storm_warhammer", "tide_spear",
            "bone_scythe", "gale_bow", "holy_longbow", "arcane_staff", "celestial_wand"};
    /**
     * Static, so the chosen tab survives closing the screen; the constructor replaces it with the
     * wielded weapon type when there is one.
     */
    private static Archetype selected = Archetype.SWORD;
    /** Techniques inspection mode — toggled by the Techniques button; persists. */
    private static boolean techMode = false;

    /**
     * Top-left corner of the panel, set in init; every position helper adds its offsets to these
     * two values.
     */
    private int left, top;
    private Button respec;

    public SkillTreeScreen() {
        super(Component.literal("Weapon Mastery"));
        // Start on the tab for the currently wielded weapon, if any.
        Minecraft mc = Minecraft.getInstance();
        // When wielded returns null, the tab chosen at the last opening stays selected.
        if (mc.player != null && SkillManager.wielded(mc.player) != null)
            selected = SkillManager.wielded(mc.player);
    }

    /**
     * Called from init and again on every mode toggle, so the server is told the mode currently
     * showing.
     */
    private static void reportOpened() {
        PacketDistributor.sendToServer(new ScreenOpenedPayload(techMode));
    }

    @Override protected void init() {
        // init also runs again when the window is resized, so this report can go out more than
        // once per opening.
        reportOpened();
        // Integer centring; for example, a 480-wide window gives left = (480 - 400) / 2 = 40.
        left = (width - W) / 2; top = (height - H) / 2;
        respec = Button.builder(Component.literal("Respec"), b -> {
            // A plain click does nothing; only a shift-click sends the respec, and it carries
            // techMode so the payload names the page being refunded.
            if (Screen.hasShiftDown())
                PacketDistributor.sendToServer(new RespecSkillsPayload(selected.id(), techMode));
        }).bounds(left + W - 78, top + H - 22, 70, 16)
                .tooltip(Tooltip.create(Component.literal("Shift-click to refund every point on this page for this weapon type. Costs "
                        + Config.SKILL_RESPEC_LEVELS.get() + " XP levels."))).build();
        addRenderableWidget(respec);
        addRenderableWidget(Button.builder(Component.literal("Keys"),
                b -> minecraft.setScreen(new ArsenalControlsScreen(this)))
                .bounds(left + 8, top + H - 22, 40, 16)
                .tooltip(Tooltip.create(Component.literal("Change the ability, technique and skill screen keys"))).build());
        // The label is chosen from techMode when the button is built, so a reopened or resized
        // screen shows the right text; the handler flips the mode, relabels this same button and
        // reports the new mode.
        addRenderableWidget(Button.builder(Component.literal(techMode ? "◀ Passive Tree" : "Techniques ▶"), b -> {
            techMode = !techMode;
            b.setMessage(Component.literal(techMode ? "◀ Passive Tree" : "Techniques ▶"));
            reportOpened();
        }).bounds(left + W - 168, top + H - 22, 86, 16)
                .tooltip(Tooltip.create(Component.literal("Switch between passive skills and active techniques"))).build());
    }

    /**
     * Returning false keeps a single-player world running while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * An id with a colon is parsed as a full namespace:path location, and a bare id gets the mod
     * namespace through RaltaRix.id. An id missing from the item registry resolves to air, which
     * is swapped for a barrier so the slot still shows something.
     */
    private static ItemStack icon(String id) {
        var rl = id.contains(":")
                ? ResourceLocation.parse(id) : RaltaRix.id(id);
        return new ItemStack(BuiltInRegistries.ITEM.get(rl) == Items.AIR
                ? Items.BARRIER : BuiltInRegistries.ITEM.get(rl));
    }

    /**
     * Centres the whole tab row. For example, with 13 types each step is 28 pixels and the row is
     * 364 wide, so tab 0 starts at left + (400 - 364) / 2 = left + 18 and tab i at left + 18 +
     * 28i.
     */
    private int tabX(int i) { return left + (W - Archetype.values().length * (TAB + 2)) / 2 + i * (TAB + 2); }
    /**
     * Branch b's column centre is left + 72 + 128b; subtracting NODE / 2 = 11 gives the node's
     * left edge, so branch 0 starts at left + 61 and branch 1 at left + 189.
     */
    private int nodeX(SkillNode n) { return left + 72 + n.branch() * 128 - NODE / 2; }
    /**
     * Tier t sits at top + 80 + 34t, so tier 0 is at top + 80 and tier 4 at top + 216.
     */
    private int nodeY(SkillNode n) { return top + 80 + n.tier() * ROW; }

    private enum State { MAXED, PARTIAL, AVAILABLE, LOCKED }
    /**
     * A rank at or above maxRank is MAXED. Otherwise the node is AVAILABLE when it has no parent
     * or its parent has a rank, and the selected type's unspent points cover its cost; failing
     * that, it is PARTIAL if it already has ranks and LOCKED if not. For example, rank 1 of 3 with
     * a ranked parent, 0 points and cost 1 gives PARTIAL. Points come from selected, and both
     * callers pass only nodes of selected's tree.
     */
    private State state(SkillData d, SkillNode n) {
        int r = d.rank(n.id());
        if (r >= n.maxRank()) return State.MAXED;
        boolean parentOk = n.parent() == null || d.rank(n.parent()) > 0;
        boolean affordable = d.points(selected) >= n.cost();
        if (r > 0) return parentOk && affordable ? State.AVAILABLE : State.PARTIAL;
        return parentOk && affordable ? State.AVAILABLE : State.LOCKED;
    }

    /**
     * Drawn over the vanilla background: a nearly opaque dark fill with a gold outline.
     */
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float partial) {
        super.renderBackground(g, mx, my, partial);
        g.fill(left, top, left + W, top + H, 0xF0101018);
        g.renderOutline(left, top, W, H, 0xFF8A6A1A);
    }

    @Override public void render(GuiGraphics g, int mx, int my, float partial) {
        // super.render paints the background, including this panel, and the buttons first, so
        // everything below is drawn on top of them.
        super.render(g, mx, my, partial);
        // Data and tree are looked up fresh every frame, so any change to ClientSkillCache.data
        // shows on the next frame.
        SkillData d = ClientSkillCache.data;
        SkillTree tree = SkillTrees.get(selected);
        // Holds at most one hover tooltip; a later match overwrites an earlier one, and it is
        // drawn last so it overlays everything.
        List<Component> tooltip = null;

        // Weapon-type tabs.
        Archetype[] types = Archetype.values();
        for (int i = 0; i < types.length; i++) {
            int x = tabX(i), y = top + 5;
            boolean sel = types[i] == selected;
            g.fill(x, y, x + TAB, y + TAB, sel ? 0xFF3A3020 : 0xFF1E1E28);
            // Gold outline for the selected tab, green for another type that has unspent skill
            // points, grey otherwise.
            g.renderOutline(x, y, TAB, TAB, sel ? 0xFFE8B923 : (d.points(types[i]) > 0 ? 0xFF55CC55 : 0xFF444455));
            // TAB_ICONS is indexed by the same i as Archetype.values(), so it needs at least as
            // many entries as there are types.
            g.renderItem(icon(TAB_ICONS[i]), x + 5, y + 5);
            if (mx >= x && mx < x + TAB && my >= y && my < y + TAB)
                tooltip = List.of(Component.literal(types[i].displayName()).withStyle(ChatFormatting.GOLD),
                        Component.literal("Mastery " + d.level(types[i]) + " · " + d.points(types[i]) + " unspent points")
                                .withStyle(ChatFormatting.GRAY));
        }

        // Header — shared with the technique screen.
        int level = d.level(selected);
        // The bar below treats prog[0] / prog[1] as the fraction filled.
        long[] prog = d.progress(selected);
        g.drawString(font,
                Component.literal(techMode ? selected.displayName() + " Techniques" : tree.title())
                        .withStyle(ChatFormatting.GOLD), left + 10, top + 38, 0xFFFFFF);
        // " (max)" is appended once the level reaches the configured maximum.
        g.drawString(font, selected.displayName() + " Mastery " + level
                + (level >= Config.SKILL_MAX_LEVEL.get() ? " (max)" : ""),
                left + 10, top + 50, 0xCCCCCC);
        // Technique points in technique mode, skill points otherwise; the plural "s" is dropped
        // only for exactly 1.
        int points = techMode ? d.techPoints(selected) : d.points(selected);
        String pts = points + (techMode ? " technique point" : " skill point") + (points == 1 ? "" : "s");
        // Right-aligned: the inner right edge (left + W - 10) minus the text width.
        g.drawString(font, pts, left + W - 10 - font.width(pts), top + 38,
                points > 0 ? 0x55FF55 : 0x888888);
        // Mastery XP bar.
        int barW = 120, bx = left + W - 10 - barW, by = top + 52;
        g.fill(bx, by, bx + barW, by + 4, 0xFF2A2A33);
        // Fill width is barW times the fraction, capped at 1. For example, prog {30, 120} gives
        // 120 × 0.25 = 30 pixels. The division is done in double, so prog[1] == 0 gives infinity
        // (full bar) or, for 0/0, NaN, which the int cast turns into 0 (empty bar).
        g.fill(bx, by, bx + (int) (barW * Math.min(1, prog[0] / (double) prog[1])), by + 4, 0xFF4FB0FF);

        // Technique mode returns early, so branches and nodes below are drawn only in passive
        // mode.
        if (techMode) {
            List<Component> tt = renderTechniques(g, d, mx, my);
            // A tab tooltip found earlier takes priority over a technique-row tooltip.
            if (tooltip == null) tooltip = tt;
            g.drawString(font, keyName(0) + "/" + keyName(1) + "/" + keyName(2) + ": cast slots",
                    left + 54, top + H - 17, 0x888888);
            if (tooltip != null) g.renderComponentTooltip(font, tooltip, mx, my);
            return;
        }

        // Branch headers + connection lines (drawn under the nodes).
        for (int b = 0; b < tree.branchNames().size(); b++) {
            // Same column centre as nodeX, so each header lines up over its nodes.
            int cx = left + 72 + b * 128;
            String name = tree.branchNames().get(b);
            // The 16-pixel icon sits 20 pixels left of the centred name.
            g.renderItem(icon(tree.branchIcons().get(b)), cx - font.width(name) / 2 - 20, top + 60);
            g.drawString(font, name, cx - font.width(name) / 2, top + 64, 0xE8D8A8);
        }
        for (SkillNode n : tree.nodes()) {
            if (n.parent() == null) continue;
            // A 2-pixel bar down the node's centre column, from 12 pixels above it to its top
            // edge. With ROW 34 and NODE 22 the gap between tiers is exactly 12, so the bar fills
            // it when the parent is directly above in the same branch.
            int x = nodeX(n) + NODE / 2 - 1, y0 = nodeY(n) - 12, y1 = nodeY(n);
            // Gold once the parent has any rank, grey before that.
            g.fill(x, y0, x + 2, y1, d.rank(n.parent()) > 0 ? 0xFFE8B923 : 0xFF3A3A44);
        }
        for (SkillNode n : tree.nodes()) {
            int x = nodeX(n), y = nodeY(n);
            State st = state(d, n);
            int border = switch (st) {
                case MAXED -> 0xFFE8B923;
                case PARTIAL -> 0xFF55CC55;
                case AVAILABLE -> 0xFFFFFFFF;
                case LOCKED -> 0xFF444455;
            };
            int fill = n.kind() == SkillNode.Kind.KEYSTONE ? 0xFF2A1E0E
                    : n.kind() == SkillNode.Kind.NOTABLE ? 0xFF102A2E : 0xFF1A1A24;
            // Keystones are drawn 2 pixels larger on every side, and the hover test below uses the
            // same pad.
            int pad = n.kind() == SkillNode.Kind.KEYSTONE ? 2 : 0;
            g.fill(x - pad, y - pad, x + NODE + pad, y + NODE + pad, fill);
            g.renderOutline(x - pad, y - pad, NODE + 2 * pad, NODE + 2 * pad, border);
            if (n.kind() != SkillNode.Kind.STAT) // double-ring keystone feel
                g.renderOutline(x - pad + 1, y - pad + 1, NODE + 2 * pad - 2, NODE + 2 * pad - 2, border & 0x80FFFFFF);
            g.renderItem(icon(n.icon()), x + 3, y + 3);
            // Alpha 0x99 is about 60% black, laid over the icon of a locked node.
            if (st == State.LOCKED) g.fill(x, y, x + NODE, y + NODE, 0x99000000);
            // Rank chip.
            if (n.maxRank() > 1) {
                String r = d.rank(n.id()) + "/" + n.maxRank();
                g.drawString(font, r, x + NODE + 3, y + 8, d.rank(n.id()) > 0 ? 0x55FF55 : 0x777777);
            }
            if (mx >= x - pad && mx < x + NODE + pad && my >= y - pad && my < y + NODE + pad)
                tooltip = nodeTooltip(d, n, st);
        }
        g.drawString(font, "Active with a " + selected.displayName().toLowerCase(),
                left + 54, top + H - 17, 0x888888);
        if (tooltip != null) g.renderComponentTooltip(font, tooltip, mx, my);
    }

    // ------------------------------- Techniques inspection mode -------------------------------

    private static String keyName(int i) {
        // Cuts the localised key name to its first 3 characters so it fits a 16-pixel slot box; i
        // must be a valid index into ArsenalClient.TECHNIQUE_KEYS.
        String k = ArsenalClient.TECHNIQUE_KEYS[i].getTranslatedKeyMessage().getString();
        return k.length() > 3 ? k.substring(0, 3) : k;
    }

    // Layout shared by rendering + hit-testing so the two can't disagree.
    private static final int ROW_H = 28, ROW_Y = 66;
    /**
     * Row i's top edge is top + 66 + 28i; each card is 25 pixels tall, leaving a 3-pixel gap.
     */
    private int rowY(int i) { return top + ROW_Y + i * ROW_H; }
    private int plusX() { return left + W - 98; }
    /**
     * For example, slot 0 is at left + W - 76 and slot 1 at left + W - 54, each 22 pixels after
     * the last; with three slots the last ends at left + W - 16.
     */
    private int slotX(int s) { return left + W - 76 + s * 22; }

    /**
     * Draws one card per technique of the selected type, positioned purely by list index, and
     * returns the tooltip for the hovered row, or null. Unlocking depends on mastery level, while
     * ranks are bought separately with technique points.
     */
    private List<Component> renderTechniques(GuiGraphics g, SkillData d, int mx, int my) {
        List<Technique> list = Techniques.of(selected);
        List<Component> tooltip = null;
        String[] loadout = d.loadout(selected);
        int level = d.level(selected);
        for (int i = 0; i < list.size(); i++) {
            Technique t = list.get(i);
            int y = rowY(i), x = left + 8, w = W - 16;
            int rank = d.techRank(t.id());
            // Unlocked once the selected type's mastery level reaches unlockLevel; the rank can
            // still be 0.
            boolean unlocked = level >= t.unlockLevel();

            // Row card.
            g.fill(x, y, x + w, y + ROW_H - 3,
                    rank > 0 ? 0xFF1C1A10 : 0xFF14141C);
            g.renderOutline(x, y, w, ROW_H - 3, rank > 0 ? 0xFF8A6A1A : 0xFF33333F);
            g.renderItem(icon(t.icon()), x + 4, y + 4);
            if (!unlocked) g.fill(x + 4, y + 4, x + 20, y + 20, 0xAA000000);

            // Name + status.
            g.drawString(font, t.name(), x + 26, y + 3,
                    unlocked ? (rank > 0 ? 0xFFE8B923 : 0xFFFFFFFF) : 0xFF777777);
            String sub = unlocked
                    ? "Rank " + rank + "/" + t.maxRank() + "  ·  " + t.cooldown(Math.max(1, rank)) / 20 + "s cooldown"
                    : "Unlocks at " + selected.displayName() + " Mastery " + t.unlockLevel();
            g.drawString(font, sub, x + 26, y + 13, unlocked ? 0xFF999999 : 0xFF884444);

            // Rank pips following the name.
            for (int k = 0; k < t.maxRank(); k++) {
                // Pips start 6 pixels after the end of the name: 4-pixel squares with 2-pixel
                // gaps, gold for ranks already owned.
                int px = x + 26 + font.width(t.name()) + 6 + k * 6;
                g.fill(px, y + 5, px + 4, y + 9, k < rank ? 0xFFE8B923 : 0xFF3A3A44);
            }

            // "+" rank-up button.
            boolean canUp = unlocked && rank < t.maxRank() && d.techPoints(selected) > 0;
            int bx = plusX(), by = y + 4;
            // canUp only sets the colours; clickTechniques sends an upgrade on any click in this
            // box without checking these conditions.
            g.fill(bx, by, bx + 16, by + 16, canUp ? 0xFF2E5A2E : 0xFF222228);
            g.renderOutline(bx, by, 16, 16, canUp ? 0xFF55CC55 : 0xFF444455);
            // "+" for the first rank, an arrow for later ranks.
            g.drawCenteredString(font, rank == 0 ? "+" : "↑", bx + 8, by + 4,
                    canUp ? 0x55FF55 : 0x666666);

            // Loadout key slots.
            for (int s = 0; s < SkillData.SLOTS; s++) {
                int sx = slotX(s);
                // Loadout entries are compared by id, so each of the first SLOTS entries must be
                // non-null.
                boolean here = loadout[s].equals(t.id());
                g.fill(sx, by, sx + 16, by + 16, here ? 0xFF4A3A10 : 0xFF222228);
                g.renderOutline(sx, by, 16, 16, here ? 0xFFE8B923 : (rank > 0 ? 0xFF777788 : 0xFF333340));
                g.drawCenteredString(font, keyName(s), sx + 8, by + 4,
                        here ? 0xFFE8B923 : (rank > 0 ? 0xFFBBBBBB : 0xFF555555));
            }

            // The "+" and slot boxes lie inside the card's hover area, so the cursor position and
            // button corner are passed on to vary the hint.
            if (mx >= x && mx < x + w && my >= y && my < y + ROW_H - 3)
                tooltip = techniqueTooltip(d, t, rank, unlocked, mx, my, bx, by);
        }
        return tooltip;
    }

    /**
     * Builds the title, a type/level/rank line, the current rank's text when ranked, the next
     * rank's text while not maxed, and the cooldown. It ends with one hint, checked in order: the
     * not-unlocked warning, then hovering the "+" box, then the equip hint for ranked techniques.
     */
    private List<Component> techniqueTooltip(SkillData d, Technique t, int rank, boolean unlocked,
                                             int mx, int my, int bx, int by) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(t.name()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        lines.add(Component.literal(selected.displayName() + " technique · Mastery " + t.unlockLevel()
                + " · Rank " + rank + "/" + t.maxRank()).withStyle(ChatFormatting.DARK_GRAY));
        if (rank > 0) lines.add(Component.literal(t.text().apply(rank)).withStyle(ChatFormatting.GREEN));
        // At rank 0 the first rank's text appears in yellow with no "Next:" prefix, as a preview.
        if (rank < t.maxRank())
            lines.add(Component.literal((rank > 0 ? "Next: " : "") + t.text().apply(rank + 1))
                    .withStyle(rank > 0 ? ChatFormatting.GRAY : ChatFormatting.YELLOW));
        lines.add(Component.literal("Cooldown " + t.cooldown(Math.max(1, rank)) / 20 + "s")
                .withStyle(ChatFormatting.DARK_AQUA));
        if (!unlocked)
            lines.add(Component.literal("Reach " + selected.displayName() + " Mastery "
                    + t.unlockLevel() + " to unlock").withStyle(ChatFormatting.RED));
        else if (mx >= bx && mx < bx + 16 && my >= by && my < by + 16)
            lines.add(Component.literal(d.techPoints(selected) > 0 && rank < t.maxRank()
                    ? "Click to spend 1 technique point" : "No technique points")
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.ITALIC));
        else if (rank > 0)
            lines.add(Component.literal("Click a key box to equip it in that slot")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        return lines;
    }

    /** Hit-tests the technique rows. Returns true if the click was consumed. */
    private boolean clickTechniques(double mx, double my) {
        // Only each row's 16-pixel button band (y + 4 to y + 20) is clickable; the "+" box sends
        // an Upgrade with no local checks, and slot boxes respond only once the technique has a
        // rank.
        SkillData d = ClientSkillCache.data;
        List<Technique> list = Techniques.of(selected);
        String[] loadout = d.loadout(selected);
        for (int i = 0; i < list.size(); i++) {
            Technique t = list.get(i);
            int y = rowY(i), by = y + 4;
            if (my < by || my >= by + 16) continue;
            if (mx >= plusX() && mx < plusX() + 16) {
                PacketDistributor.sendToServer(new TechniquePayloads.Upgrade(t.id()));
                click();
                return true;
            }
            for (int s = 0; s < SkillData.SLOTS; s++) {
                // A slot click on an unranked technique is not consumed and falls through.
                if (mx >= slotX(s) && mx < slotX(s) + 16 && d.techRank(t.id()) > 0) {
                    // Clicking a slot that already holds this technique clears the slot instead.
                    String id = loadout[s].equals(t.id()) ? "" : t.id();
                    PacketDistributor.sendToServer(new TechniquePayloads.Equip(selected.id(), s, id));
                    click();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hint order: a missing parent rank wins, then "Click to unlock" for AVAILABLE, then a points
     * warning for any node not maxed; a maxed node whose parent is ranked gets no hint.
     */
    private List<Component> nodeTooltip(SkillData d, SkillNode n, State st) {
        List<Component> lines = new ArrayList<>();
        ChatFormatting color = switch (n.kind()) {
            case KEYSTONE -> ChatFormatting.GOLD;
            case NOTABLE -> ChatFormatting.AQUA;
            case STAT -> ChatFormatting.WHITE;
        };
        lines.add(Component.literal(n.name()).withStyle(color, ChatFormatting.BOLD));
        String kind = switch (n.kind()) {
            case KEYSTONE -> "Keystone"; case NOTABLE -> "Notable"; case STAT -> "Skill"; };
        int r = d.rank(n.id());
        // "point" is pluralised unless the cost is exactly 1.
        lines.add(Component.literal(kind + " · Rank " + r + "/" + n.maxRank()
                + " · Cost " + n.cost() + " point" + (n.cost() == 1 ? "" : "s"))
                .withStyle(ChatFormatting.DARK_GRAY));
        if (r > 0) lines.add(Component.literal(n.text().apply(r)).withStyle(ChatFormatting.GREEN));
        if (r < n.maxRank()) {
            String next = n.text().apply(r + 1);
            lines.add(Component.literal((r > 0 ? "Next: " : "") + next)
                    .withStyle(r > 0 ? ChatFormatting.GRAY : ChatFormatting.YELLOW));
        }
        if (n.parent() != null && d.rank(n.parent()) <= 0) {
            // An id that SkillTrees.node does not find is shown as "?".
            var parent = SkillTrees.node(n.parent());
            lines.add(Component.literal("Requires: " + (parent != null ? parent.name() : "?"))
                    .withStyle(ChatFormatting.RED));
        } else if (st == State.AVAILABLE)
            lines.add(Component.literal("Click to unlock").withStyle(ChatFormatting.GREEN, ChatFormatting.ITALIC));
        else if (r < n.maxRank())
            lines.add(Component.literal("Not enough skill points").withStyle(ChatFormatting.RED));
        return lines;
    }

    /**
     * Tabs are checked first in both modes and switch the type with no payload sent; after that,
     * techMode decides whether technique rows or tree nodes are hit-tested.
     */
    @Override public boolean mouseClicked(double mx, double my, int button) {
        Archetype[] types = Archetype.values();
        for (int i = 0; i < types.length; i++) {
            int x = tabX(i), y = top + 5;
            if (mx >= x && mx < x + TAB && my >= y && my < y + TAB) {
                selected = types[i]; click(); return true;
            }
        }
        if (techMode) {
            if (clickTechniques(mx, my)) return true;
            // Clicks not consumed go to super, which dispatches them to the buttons.
            return super.mouseClicked(mx, my, button);
        }
        SkillData d = ClientSkillCache.data;
        for (SkillNode n : SkillTrees.get(selected).nodes()) {
            int x = nodeX(n), y = nodeY(n);
            // Every node uses a fixed 2-pixel margin, the keystone pad. A click inside it is
            // consumed even when nothing is unlocked, so it never reaches the buttons.
            if (mx >= x - 2 && mx < x + NODE + 2 && my >= y - 2 && my < y + NODE + 2) {
                // State is recomputed from the cached data, so an unlock is sent only for a node
                // currently shown as AVAILABLE.
                if (state(d, n) == State.AVAILABLE) {
                    PacketDistributor.sendToServer(new UnlockSkillPayload(n.id()));
                    click();
                }
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    /**
     * Plays the standard UI click sound locally, after each request sent from this screen.
     */
    private static void click() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(
                        SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    @Override public boolean keyPressed(int k, int s, int m) {
        // Pressing the skill key while the screen is open closes it; other keys, such as Escape,
        // get the default handling.
        if (ArsenalClient.SKILL_KEY.matches(k, s)) { onClose(); return true; }
        return super.keyPressed(k, s, m);
    }
}
