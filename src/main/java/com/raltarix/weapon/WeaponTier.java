package com.raltarix.weapon;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Rarity;

/**
 * The progression tiers. Each tier scales a weapon's damage and durability and sets
 * its rarity, colour and fire-resistance (≥ Mythic).
 *
 * <p>{@code damageMult} is also the whole-weapon "power" scalar
 * (see {@link WeaponDef#power()}).
 */
public enum WeaponTier {
    //            name,        colour,        dmg,  dura,  rarity,   fire-res
    RARE        ("Rare",      ChatFormatting.AQUA,         1.00f, 1.0f, Rarity.RARE,  false),
    /**
     * Every tier above Rare uses Rarity.EPIC, so the rarity does not tell the upper tiers apart;
     * they differ only in colour and multipliers.
     */
    EPIC        ("Epic",      ChatFormatting.LIGHT_PURPLE, 1.20f, 1.4f, Rarity.EPIC,  false),
    /**
     * Fire resistance starts here and holds for every higher tier; Rare and Epic items can still
     * burn.
     */
    MYTHIC      ("Mythic",    ChatFormatting.RED,          1.45f, 1.9f, Rarity.EPIC,  true),
    LEGENDARY   ("Legendary", ChatFormatting.GOLD,         1.75f, 2.6f, Rarity.EPIC,  true),
    /**
     * Exalted doubles damage and more than triples durability compared with Rare, the 1.0
     * baseline.
     */
    EXALTED     ("Exalted",   ChatFormatting.DARK_RED,     2.00f, 3.2f, Rarity.EPIC,  true);

    private final String displayName;
    private final ChatFormatting color;
    private final float damageMult;
    private final float durabilityMult;
    private final Rarity rarity;
    private final boolean fireResistant;

    WeaponTier(String displayName, ChatFormatting color, float damageMult, float durabilityMult,
               Rarity rarity, boolean fireResistant) {
        this.displayName = displayName;
        this.color = color;
        this.damageMult = damageMult;
        this.durabilityMult = durabilityMult;
        this.rarity = rarity;
        this.fireResistant = fireResistant;
    }

    public String displayName() { return displayName; }
    public ChatFormatting color() { return color; }
    public float damageMult() { return damageMult; }
    public float durabilityMult() { return durabilityMult; }
    public Rarity rarity() { return rarity; }
    public boolean fireResistant() { return fireResistant; }
}
