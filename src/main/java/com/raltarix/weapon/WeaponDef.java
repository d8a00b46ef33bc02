package com.raltarix.weapon;

import com.raltarix.ability.Active;
import com.raltarix.ability.Perk;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * One named weapon, combining an archetype and a theme.
 *
 * @param perks   the weapon's perks.
 * @param active  the weapon's active ability.
 * @param lore    flavor line, or null.
 * @param bossSource non-null for a boss-drop relic; see {@link #isBossRelic()}.
 */
public record WeaponDef(
        String id,
        Archetype archetype,
        Theme theme,
        WeaponTier tier,
        List<Perk> perks,
        Active active,
        @Nullable String lore,
        @Nullable String bossSource) {

    /** Convenience constructor for a weapon with no boss source. */
    public WeaponDef(String id, Archetype archetype, Theme theme, WeaponTier tier,
                     List<Perk> perks, Active active, @Nullable String lore) {
        // A null bossSource makes isBossRelic false.
        this(id, archetype, theme, tier, perks, active, lore, null);
    }

    /** True for the Legendary and Exalted tiers. */
    public boolean isLegendary() {
        // Exalted counts as legendary here, even though no theme in Theme uses the Exalted tier.
        return tier == WeaponTier.LEGENDARY || tier == WeaponTier.EXALTED;
    }

    /** True if this weapon has a boss source. */
    public boolean isBossRelic() {
        return bossSource != null;
    }

    /** Final melee damage = archetype base scaled by the tier's multiplier. */
    public float meleeDamage() {
        // Example: Greatsword 11.0 at Legendary 1.75 gives 19.25; bows and casters give 0 because
        // their base damage is 0.
        return archetype.damage() * tier.damageMult();
    }

    /** Overall power scalar = the tier's damage multiplier. */
    public float power() {
        // Equals damageMult, so power and damage scaling cannot be tuned apart.
        return tier.damageMult();
    }

    /** Final durability = base times the tier multiplier. */
    public int durability() {
        // Rounded to the nearest integer: Sword 1200 at Epic 1.4 gives 1680, and Dagger 900 at
        // Mythic 1.9 gives 1710.
        return Math.round(archetype.durability() * tier.durabilityMult());
    }

    /** Ranged base damage (bow/caster) scaled by tier. */
    public float boltDamage() {
        // Example: Longbow 1.35 at Epic 1.2 gives 1.62; melee archetypes give 0.
        return archetype.rangedMult() * tier.damageMult();
    }

    @Nullable
    public String lore() {
        return lore;
    }

    @Nullable
    public String bossSource() {
        return bossSource;
    }
}
