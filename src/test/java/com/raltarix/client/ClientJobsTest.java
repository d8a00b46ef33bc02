/*
 * Drives the client as a player would: most tests join a fresh server holding a relic, press keys
 * and click points on the open screen through the shared Minecraft instance, then read the server
 * player's persistent and skill data, the client's rendered frames and its skill cache. A key
 * press takes effect on the next client tick, which key() supplies, while click() and button() act
 * on the open screen at once. The client keeps screens, key bindings, the right-click option and
 * hideGui from one test to the next, so reset() restores them after each test.
 */
package com.raltarix.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.raltarix.*;
import com.raltarix.ability.Active;
import com.raltarix.armor.ArsenalArmorItem;
import com.raltarix.item.ArsenalWeapon;
import com.raltarix.network.AnimationPayload;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.*;
import com.raltarix.weapon.*;
import example.Example;
import java.util.List;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

/** The client side's jobs, each run from joining the game as a player would. */
class ClientJobsTest {
    static Minecraft mc() { return Minecraft.getInstance(); }

    /** Joins a fresh server holding the weapon, with the archetype's mastery raised by xp. */
    static ServerPlayer join(String weapon, Archetype a, long xp) {
        // Every join starts a new server, while the client and the loaded mod are shared by all
        // tests.
        ServerPlayer sp = Example.start("Client");
        sp.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPONS.get(weapon).get()));
        // The XP raises the archetype's mastery, not vanilla experience; zero skips the call.
        if (xp > 0) SkillManager.addXp(sp, a, xp);
        tick(sp);
        return sp;
    }

    static void tick(ServerPlayer sp) { sp.server.tickServer(); mc().tick(); }

    /** Presses and releases a key; the client reads key clicks on its next tick. */
    static void key(int code) { mc().keyboardHandler.press(code); mc().tick(); }

    /**
     * Left button (0) at screen coordinates, handled by whatever screen is open with no tick
     * needed.
     */
    static void click(double x, double y) { mc().mouseHandler.click(x, y, 0); }

    /** Clicks the middle of the widget showing this label. */
    static void button(String label) {
        // Matches the widget's whole message exactly, so a toggle must be named with its current
        // state, such as ON or OFF; with no match orElseThrow fails the test.
        var w = mc().screen.children().stream().filter(c -> c.getMessage().getString().equals(label))
                .findFirst().orElseThrow();
        click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /** Centre of a skill node, from SkillTreeScreen's layout (400 x 266 panel, nodes 22 px, rows 34 px). */
    static int[] node(int branch, int tier) {
        // Integer division centres the 400 x 266 panel; for branch 1, tier 2 the node is 72 + 128
        // = 200 px right of the panel's left edge and 80 + 68 + 11 = 159 px below its top.
        int left = (mc().screen.width - 400) / 2, top = (mc().screen.height - 266) / 2;
        return new int[] { left + 72 + branch * 128, top + 80 + tier * 34 + 11 };
    }

    /**
     * Looks up a tutorial advancement by name and reports whether this player has completed it.
     */
    static boolean done(ServerPlayer sp, String milestone) {
        var adv = sp.server.getAdvancements().get(RaltaRix.id("tutorial/" + milestone));
        return sp.getAdvancements().getOrStartProgress(adv).isDone();
    }

    /**
     * Tooltip lines as plain strings, built for the client's own player with the normal, not
     * advanced, flag.
     */
    static List<String> tip(ItemStack s) {
        return s.getTooltipLines(Item.TooltipContext.EMPTY, mc().player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    /**
     * Puts back the shared client state tests change, so the next test starts with no screen,
     * default keys, right-click abilities on and the GUI shown.
     */
    @AfterEach
    void reset() {
        mc().setScreen(null);
        for (KeyMapping k : ArsenalClient.allKeys()) k.setToDefault();
        ClientConfig.RIGHT_CLICK_ABILITY.set(true);
        mc().options.hideGui = false;
    }

    @Test
    void keysFireTheRelicCastSlotTwoAndOpenTheHeldWeaponsTab() {
        ServerPlayer sp = join("inferno_sword", Archetype.SWORD, 960); // 60+100+140+180+220+260: level 6
        // The H press below casts lunge_slash and leaves double_strike without a cooldown, so
        // after these upgrades slot 2 holds lunge_slash.
        TechniqueEngine.upgrade(sp, "sword.double_strike");
        TechniqueEngine.upgrade(sp, "sword.lunge_slash");
        long now = sp.level().getGameTime();
        // R fires the held relic's active; with no armor and no skill ranks the full cooldownTicks
        // is charged.
        key(InputConstants.KEY_R);
        Active nova = ((ArsenalWeapon) sp.getMainHandItem().getItem()).def().active();
        assertEquals(now + nova.cooldownTicks(), sp.getPersistentData().getLong("raltarix_cd_" + nova.id()));

        now = sp.level().getGameTime();
        key(InputConstants.KEY_H);
        assertEquals(now + Techniques.get("sword.lunge_slash").cooldown(1),
                sp.getPersistentData().getLong("raltarix_tech_cd_sword.lunge_slash"));
        assertFalse(sp.getPersistentData().contains("raltarix_tech_cd_sword.double_strike"));

        // K opens the skill screen, which shows the tree of the held weapon's archetype, here the
        // sword's.
        key(InputConstants.KEY_K);
        assertInstanceOf(SkillTreeScreen.class, mc().screen);
        assertNotNull(mc().renderFrame(0, 0).find(SkillTrees.get(Archetype.SWORD).title()));
    }

    @Test
    void skillScreenUnlocksSwitchesToTechniquesAndRespecsOnShiftClick() {
        ServerPlayer sp = join("storm_katana", Archetype.KATANA, 160); // level 2: 2 points
        key(InputConstants.KEY_K);
        // Opening the skill screen grants the open_skills milestone.
        assertTrue(done(sp, "open_skills"));
        int[] n = node(0, 0);
        // Hovering the first node's centre shows a tooltip whose fourth line offers the unlock.
        assertEquals("Click to unlock", mc().renderFrame(n[0], n[1]).tooltips().get(0).text().get(3));
        click(n[0], n[1]);
        String id = SkillTrees.get(Archetype.KATANA).nodes().get(0).id();
        assertEquals(1, SkillManager.data(sp).rank(id));
        // Two points minus the one just spent leaves "1 skill point" on screen.
        assertNotNull(mc().renderFrame(0, 0).find("1 skill point"));

        // The respec costs levels: the shift-click further down leaves experienceLevel at 0.
        sp.giveExperienceLevels(5);
        // A plain click on Respec resets nothing; spent stays at 1 until the shift-click below.
        button("Respec");
        assertEquals(1, SkillManager.data(sp).spent(Archetype.KATANA));

        // Switching to the techniques page grants the open_techniques milestone.
        button("Techniques ▶");
        assertTrue(done(sp, "open_techniques"));
        assertNotNull(mc().renderFrame(0, 0).find("Katana Techniques"));
        // The first row's centre is 66 + 4 + 8 = 78 px below the panel top; its + is at panel x
        // 310 and its key boxes, 22 px apart, are centred from 332, so the third is clicked at
        // 376.
        int left = (mc().screen.width - 400) / 2, rowY = (mc().screen.height - 266) / 2 + 66 + 4 + 8;
        click(left + 400 - 98 + 8, rowY); // "+" of the first technique
        assertEquals(1, SkillManager.data(sp).techRank("katana.swift_cut"));
        click(left + 400 - 76 + 2 * 22 + 8, rowY); // its third key box
        // The client cache already holds the new loadout, with swift_cut in the third slot only.
        assertArrayEquals(new String[] { "", "", "katana.swift_cut" }, ClientSkillCache.data.loadout(Archetype.KATANA));
        button("◀ Passive Tree");

        // Shift is held through the click, which makes Respec reset the katana tree and take the
        // levels.
        mc().keyboardHandler.setDown(InputConstants.KEY_LSHIFT, true);
        button("Respec");
        mc().keyboardHandler.setDown(InputConstants.KEY_LSHIFT, false);
        assertEquals(0, ClientSkillCache.data.spent(Archetype.KATANA));
        assertEquals(0, sp.experienceLevel);

        // The same K key closes the skill screen.
        key(InputConstants.KEY_K);
        assertNull(mc().screen);
    }

    @Test
    void controlsScreenRebindsUnbindsResetsAndSendsTheRightClickPreference() {
        ServerPlayer sp = join("inferno_sword", Archetype.SWORD, 0);
        key(InputConstants.KEY_K);
        // The skill screen's Keys button opens the controls screen.
        button("Keys");
        GuiGraphics g = mc().renderFrame(0, 0);
        for (String row : List.of("Relic Ability", "Technique 1", "Technique 2", "Technique 3", "Skill Tree")) assertNotNull(g.find(row));
        assertNotNull(g.find("Cast the technique in slot 2"));

        // Clicking the G binding starts a rebind; the next key, Y, becomes technique 1's key and
        // is written to the saved options.
        button("G");
        key(InputConstants.KEY_Y);
        assertEquals("key.keyboard.y", mc().options.saved.get("key.raltarix.technique_1"));
        // Clicking the binding again and pressing Escape unbinds it, and the screen stays open.
        button("Y");
        key(InputConstants.KEY_ESCAPE);
        assertTrue(ArsenalClient.TECHNIQUE_KEYS[0].isUnbound());
        var reset = mc().screen.children().get(3); // slot 1's Reset; Escape above did not close the screen
        click(reset.getX() + 1, reset.getY() + 1);
        assertEquals("key.keyboard.g", mc().options.saved.get("key.raltarix.technique_1"));

        // The toggle's label shows the current state; a click flips the client setting and sends
        // Prefs, which the server stores as the inverse flag.
        button("Right-click also uses relic abilities: ON");
        assertFalse(ClientConfig.RIGHT_CLICK_ABILITY.get());
        assertTrue(sp.getPersistentData().getBoolean("raltarix_no_rc_ability"));
        button("Right-click also uses relic abilities: OFF");
        assertFalse(sp.getPersistentData().getBoolean("raltarix_no_rc_ability"));
        // Done returns to the skill screen the controls screen was opened from.
        button("Done");
        assertInstanceOf(SkillTreeScreen.class, mc().screen);
    }

    @Test
    void aClientWithRightClickOffTellsTheServerWhenItJoins() {
        // Set before joining, so the Prefs sent on login already carry false and no later message
        // is needed.
        ClientConfig.RIGHT_CLICK_ABILITY.set(false);
        ServerPlayer sp = join("frost_sword", Archetype.SWORD, 0);
        // Right-click passes with no cooldown written, yet R still fires Frost Nova.
        assertEquals(InteractionResult.PASS, sp.getMainHandItem().use(sp.level(), sp, InteractionHand.MAIN_HAND).getResult());
        assertFalse(sp.getPersistentData().contains("raltarix_cd_frost_nova"));
        key(InputConstants.KEY_R);
        assertTrue(sp.getPersistentData().contains("raltarix_cd_frost_nova"));
    }

    @Test
    void techniqueHudShowsSlotsKeysAndCooldownSeconds() {
        ServerPlayer sp = join("storm_katana", Archetype.KATANA, 160);
        TechniqueEngine.upgrade(sp, "katana.swift_cut");
        GuiGraphics g = mc().renderFrame(0, 0);
        // With nothing cast the HUD draws only the three key names, the defaults G, H and J.
        assertEquals(List.of("G", "H", "J"), g.texts());
        // The first drawn item is swift_cut's icon, so after the upgrade it sits in slot 1, which
        // G then casts.
        assertEquals(Techniques.get("katana.swift_cut").icon(),
                BuiltInRegistries.ITEM.getKey(g.items().get(0).stack().getItem()).toString());
        key(InputConstants.KEY_G);
        // After G the remaining seconds come before the key names: cooldown ticks / 20, with
        // integer division.
        assertEquals(List.of(String.valueOf(Techniques.get("katana.swift_cut").cooldown(1) / 20), "G", "H", "J"),
                mc().renderFrame(0, 0).texts());

        // With hideGui set the layer, rendered directly, draws nothing.
        mc().options.hideGui = true;
        g = new GuiGraphics(mc());
        mc().gui.layers().get(TechniqueHud.id()).render(g, DeltaTracker.ZERO);
        assertTrue(g.texts().isEmpty());
        mc().options.hideGui = false;
        // Emptying slot 1 leaves no technique equipped, and the HUD then draws nothing, not even
        // the key names.
        TechniqueEngine.equip(sp, Archetype.KATANA, 0, "");
        assertTrue(mc().renderFrame(0, 0).texts().isEmpty());
    }

    @Test
    void abilityAnimationSwingsTheCastersArmWithoutPlayerAnimator() {
        ServerPlayer sp = join("inferno_sword", Archetype.SWORD, 0);
        // Cleared first, so the check sees only a swing from this press.
        mc().player.swinging = false;
        key(InputConstants.KEY_R);
        assertTrue(mc().player.swinging);
        mc().player.swinging = false;
        // An animation for an entity id other than the local player's must not swing the local
        // player's arm.
        PacketDistributor.sendToPlayer(sp, new AnimationPayload(sp.getId() + 1000, "roar"));
        assertFalse(mc().player.swinging);
    }

    @Test
    void everyNameTheModShowsHasAnEnglishEntry() {
        // Gathers the key category, the tab name, the bolt's name, each key's name, each armor
        // set's name and the name of every item in the namespace.
        List<String> keys = new java.util.ArrayList<>(List.of(ArsenalClient.CATEGORY, "itemGroup.raltarix",
                BuiltInRegistries.ENTITY_TYPE.get(RaltaRix.id("arcane_bolt")).getDescriptionId()));
        for (KeyMapping k : ArsenalClient.allKeys()) keys.add(k.getName());
        for (var set : com.raltarix.armor.ArmorSetCatalog.all()) keys.add(set.translationKey());
        for (var id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals("raltarix")) keys.add(BuiltInRegistries.ITEM.get(id).getDescriptionId());
        }
        // 570 = 3 fixed names + 5 keys + 532 items + 30 armor set names.
        assertEquals(570, keys.size());
        // Language.has checks the loaded English table; the key itself is the failure message.
        for (String key : keys) assertTrue(net.minecraft.locale.Language.getInstance().has(key), key);
    }

    @Test
    void itemsShowTierArchetypePerksAbilityBossSourceAndSets() {
        ServerPlayer sp = join("inferno_sword", Archetype.SWORD, 0);
        CreativeModeTab arsenal = BuiltInRegistries.CREATIVE_MODE_TAB.get(RaltaRix.id("arsenal"));
        assertEquals("Ultimate Arsenal", arsenal.getDisplayName().getString());
        List<ItemStack> tab = arsenal.getDisplayItems();
        // Weapons fill the first 388 tab slots and armor every slot after them.
        assertTrue(tab.subList(0, 388).stream().allMatch(s -> s.getItem() instanceof ArsenalWeapon));
        assertTrue(tab.subList(388, tab.size()).stream().allMatch(s -> s.getItem() instanceof ArsenalArmorItem));

        ItemStack rare = new ItemStack(ModItems.WEAPONS.get("inferno_sword").get());
        assertEquals("Inferno Sword", rare.getHoverName().getString());
        assertEquals(WeaponTier.RARE.color(), rare.getHoverName().getStyle().getColor());
        // A rare weapon has no glint while worldsplitter has one.
        assertFalse(rare.isFoil());
        assertTrue(new ItemStack(ModItems.WEAPONS.get("worldsplitter").get()).isFoil());
        ItemStack boss = new ItemStack(ModItems.WEAPONS.get("witherbane").get());
        var def = ((ArsenalWeapon) boss.getItem()).def();
        List<String> lines = tip(boss);
        assertEquals(def.tier().displayName() + " " + def.archetype().displayName(), lines.get(1));
        assertEquals(" ◆ " + def.perks().get(1).describe().getString(), lines.get(3));
        assertTrue(lines.contains(" ✦ " + def.active().name() + " [R, " + def.active().cooldownTicks() / 20 + "s]"));
        assertTrue(lines.contains("Boss Relic: dropped only by entity.minecraft.wither"));
        assertEquals("\"" + def.lore() + "\"", lines.get(lines.size() - 1));

        List<Item> set = ModItems.ARMOR.get("seraphim").stream().map(d -> (Item) d.get()).toList();
        lines = tip(new ItemStack(set.get(0)));
        var sdef = ((ArsenalArmorItem) set.get(0)).set();
        assertEquals("Seraphim Helmet", lines.get(0));
        assertEquals("Legendary Armor · Seraphim", lines.get(1));
        assertEquals("(2) Set bonus:", lines.get(2));
        assertEquals(" ◆ " + sdef.twoPiece().get(0).describe().getString(), lines.get(3));
        // The 2-piece bonuses take one line each after their heading, so the 4-piece heading falls
        // at 3 plus the 2-piece count.
        assertEquals("(4) Set bonus:", lines.get(3 + sdef.twoPiece().size()));
        assertEquals("\"" + sdef.lore() + "\"", lines.get(lines.size() - 1));
        // Seraphim is styled: chest and head share the outer model and the legs get the inner one,
        // while inferno has no extension and gets the default.
        var ext = IClientItemExtensions.of(set.get(1));
        var chest = ext.getHumanoidArmorModel(sp, ItemStack.EMPTY, EquipmentSlot.CHEST, null);
        assertSame(chest, ext.getHumanoidArmorModel(sp, ItemStack.EMPTY, EquipmentSlot.HEAD, null));
        assertNotSame(chest, ext.getHumanoidArmorModel(sp, ItemStack.EMPTY, EquipmentSlot.LEGS, null));
        assertSame(IClientItemExtensions.DEFAULT, IClientItemExtensions.of(ModItems.ARMOR.get("inferno").get(0).get()));
    }
}
