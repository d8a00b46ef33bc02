/*
 * Drives the client skill screen and controls screen through the helpers statically imported from
 * ClientJobsTest, then reads back what a rendered frame drew. Node states are read from the colour
 * of a node's outline and from its last tooltip line. The click gate is checked by comparing the
 * server-side rank before and after SkillManager.sync. Key conflicts are checked by counting red
 * key labels and reading a button's tooltip. The tests leave client state behind, so
 * ClientJobsTest's reset runs after each one.
 */
package com.raltarix.client;

import static com.raltarix.client.ClientJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.raltarix.skill.*;
import com.raltarix.weapon.Archetype;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;

/** The skill screen's node states and click gate, and the controls screen's conflict check. */
class ScreenRulesTest {
    /**
     * The three border colours the first test walks through: AVAILABLE when a rank can be bought
     * now, PARTIAL when the node is ranked but no point is left, and LOCKED when the parent is
     * unranked or no point is left.
     */
    static final int AVAILABLE = 0xFFFFFFFF, PARTIAL = 0xFF55CC55, LOCKED = 0xFF444455;

    /**
     * Borrows ClientJobsTest's reset so that static client state, such as the
     * ClientSkillCache.data replaced below, does not carry into the next test.
     */
    @AfterEach
    void reset() { new ClientJobsTest().reset(); }

    /** The border colour drawn around a (non-keystone) node. */
    static int border(GuiGraphics g, int branch, int tier) {
        int[] c = node(branch, tier);
        // Selects the 22-pixel box whose corner sits 11 pixels up and left of the node centre,
        // which is the box centred on the node; orElseThrow fails the test when no such outline
        // was drawn.
        return g.outlines().stream().filter(o -> o.x() == c[0] - 11 && o.y() == c[1] - 11 && o.width() == 22)
                .findFirst().orElseThrow().color();
    }

    static String lastTooltipLine(int branch, int tier) {
        int[] c = node(branch, tier);
        // Rendering with the mouse on the node centre makes the frame carry that node's tooltip,
        // and the reason a node is locked is its final line.
        var lines = mc().renderFrame(c[0], c[1]).tooltips().get(0).text();
        return lines.get(lines.size() - 1);
    }

    @Test
    void nodeStateFollowsRankParentAndPoints() {
        ServerPlayer sp = join("storm_katana", Archetype.KATANA, 60); // level 1: one point
        // Pressing K opens the skill screen that the following frames draw.
        key(InputConstants.KEY_K);
        GuiGraphics g = mc().renderFrame(0, 0);
        assertEquals(AVAILABLE, border(g, 0, 0));
        assertEquals(LOCKED, border(g, 0, 1));
        // With its parent unranked, the tier-1 node names the parent, which is the first node of
        // the katana tree.
        assertEquals("Requires: " + SkillTrees.get(Archetype.KATANA).nodes().get(0).name(), lastTooltipLine(0, 1));

        int[] c = node(0, 0);
        click(c[0], c[1]);
        g = mc().renderFrame(0, 0);
        assertEquals(PARTIAL, border(g, 0, 0)); // ranked, nothing left to spend
        assertEquals(LOCKED, border(g, 0, 1));  // parent ranked, but no point
        assertEquals("Not enough skill points", lastTooltipLine(0, 1));

        SkillManager.addXp(sp, Archetype.KATANA, 100); // level 2: one more point
        g = mc().renderFrame(0, 0);
        assertEquals(AVAILABLE, border(g, 0, 0));
        assertEquals(AVAILABLE, border(g, 0, 1));
    }

    @Test
    void clickOnANodeLockedOnTheClientSendsNothing() {
        ServerPlayer sp = join("storm_katana", Archetype.KATANA, 60);
        key(InputConstants.KEY_K);
        String id = SkillTrees.get(Archetype.KATANA).nodes().get(0).id();
        // The cache is emptied, so the client draws the root as locked even though the server
        // would accept the rank. The first click therefore must not reach the server.
        ClientSkillCache.data = new SkillData(); // the client still sees no points; the server has one
        int[] c = node(0, 0);
        assertEquals(LOCKED, border(mc().renderFrame(0, 0), 0, 0));
        click(c[0], c[1]);
        assertEquals(0, SkillManager.data(sp).rank(id));
        // After the sync the client sees the real point, so the same click now ranks the node to
        // 1.
        SkillManager.sync(sp);
        click(c[0], c[1]);
        assertEquals(1, SkillManager.data(sp).rank(id));
    }

    @Test
    void sharedKeysShowRedWithTheOtherMappingAndUnboundKeysNeverConflict() {
        join("storm_katana", Archetype.KATANA, 0);
        key(InputConstants.KEY_K);
        button("Keys");
        button("G");
        key(InputConstants.KEY_R);
        GuiGraphics g = mc().renderFrame(0, 0);
        // Pressing G's button and then R rebinds that mapping onto R, which the relic ability
        // already uses. Both labels then show in red (0xFF5555).
        assertEquals(2, g.strings().stream().filter(t -> t.text().equals("R") && t.shownColor() == 0xFF5555).count());
        // Child index 2 is the rebound mapping's button, and its tooltip names the other user of
        // the key.
        var rButton = mc().screen.children().get(2);
        assertEquals("Also used by: Relic Ability", rButton.getTooltip().lines().get(0).getString());

        button("R"); // the relic key's button: unbind it, then the slot-1 key
        key(InputConstants.KEY_ESCAPE);
        button("R");
        key(InputConstants.KEY_ESCAPE);
        g = mc().renderFrame(0, 0);
        // After both bindings are cleared, both show "Not bound" in white: unbound keys are never
        // flagged as conflicts, and the tooltip is dropped.
        assertEquals(2, g.strings().stream().filter(t -> t.text().equals("Not bound") && t.shownColor() == 0xFFFFFF).count());
        assertNull(rButton.getTooltip());
    }
}
