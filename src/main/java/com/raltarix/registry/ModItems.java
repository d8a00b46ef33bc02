/*
 * Registers the mod's items at class load: one per weapon definition, four armor pieces per armor
 * set, and one orb per theme, each named from its definition. The maps expose the deferred holders
 * so other code, such as the creative tab, can list or resolve them. Each item is built only when
 * the item registry fires, and armor pieces then take their material from ModArmor.BY_SET by set
 * id.
 */
package com.raltarix.registry;

import com.raltarix.RaltaRix;
import com.raltarix.armor.ArmorSetCatalog;
import com.raltarix.armor.ArmorSetDef;
import com.raltarix.armor.ArsenalArmorItem;
import com.raltarix.item.ArsenalBowItem;
import com.raltarix.item.ArsenalCasterItem;
import com.raltarix.item.ArsenalMeleeItem;
import com.raltarix.item.OrbItem;
import com.raltarix.weapon.Theme;
import com.raltarix.weapon.WeaponCatalog;
import com.raltarix.weapon.WeaponDef;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    private ModItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(RaltaRix.MODID);

    /** Weapon id -> registry object. */
    public static final Map<String, DeferredItem<Item>> WEAPONS = new LinkedHashMap<>();
    /**
     * Keyed by theme, so iteration follows the declaration order of Theme.
     */
    public static final Map<Theme, DeferredItem<OrbItem>> ORBS = new EnumMap<>(Theme.class);
    /** Armor set id -> its four pieces, ordered helmet, chest, legs, boots. */
    public static final Map<String, List<DeferredItem<Item>>> ARMOR = new LinkedHashMap<>();

    /**
     * Fixes both the order of each set's list in ARMOR and each piece's registry name, which is
     * the set id, an underscore and the type name, as in "<set>_helmet".
     */
    private static final ArmorItem.Type[] PIECES = {
            ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE,
            ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS };

    static {
        for (WeaponDef def : WeaponCatalog.all()) {
            WEAPONS.put(def.id(), ITEMS.register(def.id(), () -> create(def)));
        }
        for (ArmorSetDef set : ArmorSetCatalog.all()) {
            List<DeferredItem<Item>> pieces = new ArrayList<>();
            for (ArmorItem.Type type : PIECES) {
                pieces.add(ITEMS.register(set.id() + "_" + type.getName(),
                        () -> createArmor(set, type)));
            }
            ARMOR.put(set.id(), pieces);
        }
        for (Theme theme : Theme.values()) {
            ORBS.put(theme, ITEMS.register("orb_" + theme.id(),
                    () -> new OrbItem(theme, new Item.Properties())));
        }
    }

    private static Item create(WeaponDef def) {
        // Rarity and fire resistance follow the tier. Only bows and casters are given the
        // definition's durability below; melee items are built without one here.
        Item.Properties props = new Item.Properties().rarity(def.tier().rarity());
        if (def.tier().fireResistant()) {
            props = props.fireResistant();
        }
        return switch (def.archetype().kind()) {
            case MELEE -> new ArsenalMeleeItem(def, props);
            case BOW -> new ArsenalBowItem(def,
                    props.durability(def.durability()));
            case CASTER -> new ArsenalCasterItem(def,
                    props.durability(def.durability()));
        };
    }

    private static Item createArmor(ArmorSetDef set, ArmorItem.Type type) {
        Item.Properties props = new Item.Properties().rarity(set.tier().rarity())
                .durability(type.getDurability(ModArmor.durabilityMultiplier(set.tier())));
        if (set.tier().fireResistant()) {
            props = props.fireResistant();
        }
        // Passes a null material when BY_SET has no entry for this set id, so it relies on
        // ModArmor having registered every catalog set.
        return new ArsenalArmorItem(set, ModArmor.BY_SET.get(set.id()), type, props);
    }

    /** Resolves a weapon definition to its item. */
    public static Item get(WeaponDef def) {
        // Throws NullPointerException when no weapon with this id was registered, and the holder
        // resolves only after the item registry has been populated.
        return WEAPONS.get(def.id()).get();
    }
}
