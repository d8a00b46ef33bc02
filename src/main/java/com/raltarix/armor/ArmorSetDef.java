package com.raltarix.armor;

import com.raltarix.weapon.Theme;
import com.raltarix.weapon.WeaponTier;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** An armor set: a group of pieces themed to a weapon theme and tier, with
 * 2- and 4-piece bonuses. Legendary sets get item-level styling (foil). */
public record ArmorSetDef(
    String id,
    Theme visual,
    WeaponTier tier,
    List<SetBonus> twoPiece,
    List<SetBonus> fourPiece,
    @Nullable String lore) {

    /**
     * Only exactly LEGENDARY counts; MYTHIC sets return false and get no automatic foil.
     */
    public boolean isLegendary() {
        return tier == WeaponTier.LEGENDARY;
    }

    /**
     * Key form is set.raltarix.<id>, for example set.raltarix.voidwalker.
     */
    public String translationKey() {
        return "set.raltarix." + id;
    }

    /** Flavor line, or null for sets without lore. */
    public @Nullable String lore() {
        return lore;
    }
}
