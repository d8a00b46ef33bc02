package com.raltarix.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.raltarix.RaltaRix;
import com.raltarix.armor.ArmorSetCatalog;
import com.raltarix.armor.ArmorSetDef;
import com.raltarix.registry.ModEntities;
import com.raltarix.registry.ModItems;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * The client half of the mod: same mod id as RaltaRix, constructed only on the client, after the
 * common class.
 */
@Mod(value = RaltaRix.MODID, dist = Dist.CLIENT)
public class ArsenalClient {

    /**
     * This is the translation key grouping all the mod's bindings in the controls menu.
     */
    public static final String CATEGORY = "key.categories.raltarix";

    /** The name ArsenalWeapon's tooltip shows through Component.keybind. */
    public static final KeyMapping RELIC_ABILITY_KEY = new KeyMapping("key.raltarix.relic_ability",
            InputConstants.Type.KEYSYM, InputConstants.KEY_R, CATEGORY);

    /** Index i casts the technique in loadout slot i (0 to 2). */
    public static final KeyMapping[] TECHNIQUE_KEYS = {
            new KeyMapping("key.raltarix.technique_1", InputConstants.Type.KEYSYM, InputConstants.KEY_G, CATEGORY),
            new KeyMapping("key.raltarix.technique_2", InputConstants.Type.KEYSYM, InputConstants.KEY_H, CATEGORY),
            new KeyMapping("key.raltarix.technique_3", InputConstants.Type.KEYSYM, InputConstants.KEY_J, CATEGORY),
    };

    /** Opens the skill screen; the screen closes on the same key. */
    public static final KeyMapping SKILL_KEY = new KeyMapping("key.raltarix.skill_tree",
            InputConstants.Type.KEYSYM, InputConstants.KEY_K, CATEGORY);

    /** Armor layers sit just outside the body; the legs layer a little closer than the rest. */
    private static final CubeDeformation OUTER_ARMOR = new CubeDeformation(1.0F);
    private static final CubeDeformation INNER_ARMOR = new CubeDeformation(0.5F);

    /**
     * Built by FML with the mod bus. The registration listeners go on the mod bus, and the
     * per-tick and login handlers go on the game bus.
     */
    public ArsenalClient(IEventBus modBus, ModContainer container) {
        modBus.addListener(ArsenalClient::registerKeys);
        modBus.addListener(ArsenalClient::registerGuiLayers);
        modBus.addListener(ArsenalClient::registerClientExtensions);
        modBus.addListener(ArsenalClient::registerLayerDefinitions);
        modBus.addListener(ArsenalClient::registerRenderers);

        ClientGameEvents.register(NeoForge.EVENT_BUS);
    }

    /**
     * In the order of ArsenalControlsScreen's descriptions: ability, slots 1 to 3, skill screen. A
     * new array each call, so callers cannot reorder the keys.
     */
    public static KeyMapping[] allKeys() {
        // ArsenalControlsScreen's rows depend on this order.
        return new KeyMapping[] {
                RELIC_ABILITY_KEY, TECHNIQUE_KEYS[0], TECHNIQUE_KEYS[1], TECHNIQUE_KEYS[2], SKILL_KEY };
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        // Only keys listed in allKeys are registered. A new KeyMapping that is missing from
        // allKeys never reaches the options or the controls screen.
        for (KeyMapping key : allKeys()) event.register(key);
    }

    private static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll draws the HUD over every vanilla layer.
        event.registerAboveAll(TechniqueHud.id(), TechniqueHud::render);
    }

    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        for (ArmorSetDef set : ArmorSetCatalog.styledSets()) {
            // One extension per set, so its four pieces share the two baked models.
            Item[] pieces = ModItems.ARMOR.get(set.id()).stream().map(DeferredItem::get).toArray(Item[]::new);
            event.registerItem(new StyledArmorExtension(set.id()), pieces);
        }
    }

    private static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The plain humanoid armor shape; a set's own geometry would replace these meshes.
        for (ArmorSetDef def : ArmorSetCatalog.styledSets()) {
            String set = def.id();
            // 64 x 32 is the vanilla armor texture size. The second argument to createMesh is a y
            // offset of zero.
            event.registerLayerDefinition(StyledArmorExtension.outerLayer(set),
                    () -> LayerDefinition.create(HumanoidModel.createMesh(OUTER_ARMOR, 0.0F), 64, 32));
            event.registerLayerDefinition(StyledArmorExtension.innerLayer(set),
                    () -> LayerDefinition.create(HumanoidModel.createMesh(INNER_ARMOR, 0.0F), 64, 32));
        }
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The bolt is drawn only by the particles of its trail.
        event.registerEntityRenderer(ModEntities.ARCANE_BOLT.get(), NoopRenderer::new);
    }
}
