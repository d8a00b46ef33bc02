/*
 * Boots the mod through Example.start and checks what loading put in the registries: item counts
 * per group, armor materials, the bolt entity, the chest loot modifier serializer, the skills
 * attachment and the creative tab.
 */
package com.raltarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltarix.registry.ModAttachments;
import com.raltarix.registry.ModItems;
import com.raltarix.skill.SkillData;

import example.Example;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class BootTest {

    @Test
    void loadingTheModFillsEveryRegistry() {
        ServerPlayer player = Example.start("Boot");
        // Counts every item id in the mod's namespace, so an item registered outside WEAPONS,
        // ARMOR or ORBS would make the sum checked below fail.
        long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("raltarix")).count();
        assertEquals(388, ModItems.WEAPONS.size());
        assertEquals(120, ModItems.ARMOR.values().stream().mapToInt(java.util.List::size).sum());
        assertEquals(24, ModItems.ORBS.size());
        // 388 + 120 + 24 = 532: the three groups together must be all of the namespace's items.
        assertEquals(388 + 120 + 24, items);
        assertEquals(30, BuiltInRegistries.ARMOR_MATERIAL.keySet().stream().filter(id -> id.getNamespace().equals("raltarix")).count());
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(RaltaRix.id("arcane_bolt")));
        assertNotNull(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(RaltaRix.id("chest_relics")));
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(RaltaRix.id("skills")));
        assertTrue(player.getData(ModAttachments.SKILLS) instanceof SkillData);
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(RaltaRix.id("arsenal"));
        // The tab holds the weapons and armor, 508 stacks, and leaves out the 24 orbs.
        assertEquals(388 + 120, tab.getDisplayItems().size());
        assertEquals(ResourceLocation.parse("raltarix:worldsplitter"), BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));
    }
}
