/*
 * Builds one armor material per armor set in the set catalog and registers each one lazily under
 * the set's id. The holders are kept in BY_SET so that item creation can attach the right
 * material. Defense, toughness, knockback resistance and the equip sound depend only on the set's
 * tier, and durabilityMultiplier supplies the per-tier factor that the item properties use.
 */
package com.raltarix.registry;

import com.raltarix.RaltaRix;
import com.raltarix.armor.ArmorSetCatalog;
import com.raltarix.armor.ArmorSetDef;
import com.raltarix.weapon.WeaponTier;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModArmor {

    private ModArmor() {}

    /**
     * Suppliers given to this register run only when the armor material registry is populated, so
     * create is not called during static initialisation.
     */
    public static final DeferredRegister<ArmorMaterial> MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, RaltaRix.MODID);

    /** One material per armor set, keyed by set id. */
    public static final Map<String, DeferredHolder<ArmorMaterial, ArmorMaterial>> BY_SET = new HashMap<>();

    static {
        for (ArmorSetDef set : ArmorSetCatalog.all()) {
            // The lambda captures the loop's own set, so each material is built from its own
            // definition; a repeated set id would overwrite the earlier BY_SET entry.
            BY_SET.put(set.id(), MATERIALS.register(set.id(), () -> create(set)));
        }
    }

    /** Defense ladder across the four pieces, toughness and knockback resistance by tier. */
    private static ArmorMaterial create(ArmorSetDef set) {
        int[] d; // {helmet, chestplate, leggings, boots}
        float toughness;
        float knockback;
        // WeaponTier has exactly the five constants listed in durabilityMultiplier, so default
        // covers only LEGENDARY and EXALTED. MYTHIC shares EPIC's defense ladder and differs only
        // in toughness and knockback resistance.
        switch (set.tier()) {
            case RARE -> {
                d = new int[] { 2, 6, 5, 2 };
                toughness = 1.0F;
                knockback = 0.0F;
            }
            case EPIC -> {
                d = new int[] { 3, 8, 6, 3 };
                toughness = 2.0F;
                knockback = 0.0F;
            }
            case MYTHIC -> {
                d = new int[] { 3, 8, 6, 3 };
                toughness = 3.0F;
                knockback = 0.1F;
            }
            default -> { // LEGENDARY, EXALTED
                d = new int[] { 4, 9, 7, 4 };
                toughness = 4.0F;
                knockback = 0.15F;
            }
        }
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, d[0]);
        defense.put(ArmorItem.Type.CHESTPLATE, d[1]);
        defense.put(ArmorItem.Type.LEGGINGS, d[2]);
        defense.put(ArmorItem.Type.BOOTS, d[3]);
        // For a LEGENDARY set this gives BODY a defense of 9, so every ArmorItem.Type has a value.
        defense.put(ArmorItem.Type.BODY, d[1]); // body armor uses the chestplate value
        // Compares declaration order, so tiers declared at or after MYTHIC get the netherite equip
        // sound and the rest get the diamond one.
        Holder<SoundEvent> sound = set.tier().ordinal() >= WeaponTier.MYTHIC.ordinal()
                ? SoundEvents.ARMOR_EQUIP_NETHERITE : SoundEvents.ARMOR_EQUIP_DIAMOND;
        // Enchantability is fixed at 15 for every tier, and the repair ingredient is empty so no
        // item matches it. The single layer's texture name is the set id in the mod namespace.
        return new ArmorMaterial(defense, 15, sound, () -> Ingredient.EMPTY,
                List.of(new ArmorMaterial.Layer(RaltaRix.id(set.id()))),
                toughness, knockback);
    }

    /** Durability multiplier for the vanilla formula, keyed by tier. */
    public static int durabilityMultiplier(WeaponTier tier) {
        // The switch names every WeaponTier constant without a default, so adding a tier will not
        // compile until it gets a multiplier here.
        return switch (tier) {
            case RARE -> 25;
            case EPIC -> 33;
            case MYTHIC -> 37;
            case LEGENDARY, EXALTED -> 45;
        };
    }
}
