// Stand-in for Minecraft: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /**
     * This is a plain Item here, not Minecraft's arrow item class.
     */
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item BARRIER = register("barrier", new Item(new Item.Properties()));

    /** Plain items under the vanilla ids the mod's skill and technique icons name (drawn by the screens and the HUD). */
    private static final String ICONS = "amethyst_shard anvil apple bamboo beacon bell blaze_powder blaze_rod blue_ice bone bone_meal "
            + "chain cherry_sapling clock cobblestone cobweb cooked_beef copper_block copper_ingot "
            + "cracked_deepslate_bricks cracked_stone_bricks crossbow diamond_sword dispenser dragon_breath "
            + "dragon_head echo_shard elytra enchanted_book enchanted_golden_apple end_crystal end_rod "
            + "ender_eye ender_pearl experience_bottle feather fermented_spider_eye fire_charge flint "
            + "flowering_azalea ghast_tear glass glass_bottle glistering_melon_slice glow_ink_sac "
            + "glowstone_dust goat_horn gold_ingot gold_nugget golden_apple golden_carrot golden_sword gravel "
            + "gunpowder ink_sac iron_axe iron_bars iron_block iron_boots iron_chestplate iron_hoe "
            + "iron_horse_armor iron_ingot iron_nugget iron_sword lapis_lazuli lead leather leather_boots "
            + "leather_chestplate lightning_rod mace magma_block nether_star netherite_axe netherite_block "
            + "netherite_chestplate netherite_hoe netherite_ingot netherite_scrap netherite_sword note_block "
            + "oak_log oak_sapling obsidian phantom_membrane piston pointed_dripstone poisonous_potato "
            + "prismarine_crystals prismarine_shard quartz rabbit_foot red_banner redstone redstone_block "
            + "saddle sculk_catalyst shears shield skeleton_skull slime_ball snowball soul_campfire "
            + "soul_lantern soul_sand spectral_arrow spider_eye spyglass stick string sugar sweet_berries "
            + "target tnt totem_of_undying trident tripwire_hook water_bucket wheat white_banner white_dye "
            + "wind_charge wither_rose wither_skeleton_skull ";

    static {
        // Each name becomes a bare Item with no durability, attributes or use behaviour, so a
        // sword, armor piece, bow or food here differs from Minecraft's; only the registry id
        // matches.
        for (String name : ICONS.trim().split(" ")) register(name, new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
