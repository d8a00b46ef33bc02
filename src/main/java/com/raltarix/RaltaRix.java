/*
 * Mod entry point that NeoForge constructs once, wiring registries, networking, configs and
 * gameplay listeners. Deferred registers and the network registration listener attach to the
 * mod-specific bus passed in. The combat, boss-drop, armor, skill and scheduler handlers go onto
 * the global game bus instead. The common and client config specs are registered here, and the
 * static id helper builds resource ids in the raltarix namespace.
 */
package com.raltarix;

import com.mojang.logging.LogUtils;
import com.raltarix.armor.ArmorSetCatalog;
import com.raltarix.event.ArmorEvents;
import com.raltarix.event.BossDrops;
import com.raltarix.event.CombatEvents;
import com.raltarix.event.SkillEvents;
import com.raltarix.network.ModNetwork;
import com.raltarix.registry.ModArmor;
import com.raltarix.registry.ModAttachments;
import com.raltarix.registry.ModEntities;
import com.raltarix.registry.ModItems;
import com.raltarix.registry.ModLoot;
import com.raltarix.registry.ModTabs;
import com.raltarix.skill.SkillScheduler;
import com.raltarix.weapon.WeaponCatalog;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(RaltaRix.MODID)
public class RaltaRix {

    public static final String MODID = "raltarix";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs during mod loading, so each deferred register must be attached to modBus here, before
     * registration events fire, or its entries are never added.
     */
    public RaltaRix(IEventBus modBus, ModContainer container) {
        ModArmor.MATERIALS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModLoot.LOOT_MODIFIERS.register(modBus);
        ModTabs.TABS.register(modBus);
        ModAttachments.ATTACHMENTS.register(modBus);

        modBus.addListener(ModNetwork::register);
        // COMMON holds the drop and mastery settings, while CLIENT keeps the per-client
        // right-click preference.
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        CombatEvents.register(NeoForge.EVENT_BUS);
        BossDrops.register(NeoForge.EVENT_BUS);
        ArmorEvents.register(NeoForge.EVENT_BUS);
        SkillEvents.register(NeoForge.EVENT_BUS);
        SkillScheduler.register(NeoForge.EVENT_BUS);

        LOGGER.info("Ultimate Arsenal: {} relic weapons and {} armor sets registered",
                WeaponCatalog.all().size(), ArmorSetCatalog.all().size());
    }

    /**
     * Builds an id in this mod's namespace, e.g. id("bosses") gives raltarix:bosses.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
