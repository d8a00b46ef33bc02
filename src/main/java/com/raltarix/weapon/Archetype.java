/*
 * Fixed table of base weapon stats, one constant per weapon shape, grouped by Kind into melee, bow
 * and caster rows. Each row supplies unscaled numbers that WeaponDef multiplies by a WeaponTier,
 * plus the archetype's built-in perks. For example, a Greatsword's 11.0 damage at Legendary (1.75)
 * gives meleeDamage 19.25, and its 1500 durability at 2.6 gives 3900.
 */
package com.raltarix.weapon;

import com.raltarix.ability.Perk;
import com.raltarix.ability.Perks;

import java.util.List;
import java.util.Locale;

/** The weapon archetypes: melee, bow and caster kinds. The theme/perks give them flavor. */
public enum Archetype {
    // id,        name,        kind,             dmg, speed, reach, dura, rangedMult, vel, castCd, perk
    SWORD     ("Sword",     Kind.MELEE,  7.0f, -2.4f, 0.0f, 1200, 0f, 0f, 0, List.of(new Perks.Riposte(0.35f))),
    GREATSWORD("Greatsword",Kind.MELEE, 11.0f, -3.0f, 0.5f, 1500, 0f, 0f, 0, List.of(new Perks.Cleave(3.0f, 0.4f))),
    DAGGER    ("Dagger",    Kind.MELEE,  4.5f, -1.5f,-0.5f,  900, 0f, 0f, 0, List.of(new Perks.Backstab(0.75f))),
    KATANA    ("Katana",    Kind.MELEE,  7.5f, -2.2f, 0.25f, 1100, 0f, 0f, 0, List.of(new Perks.Iaido(1.0f, 60))),
    RAPIER    ("Rapier",    Kind.MELEE,  6.0f, -1.8f, 0.5f, 1000, 0f, 0f, 0, List.of(new Perks.Precision(0.25f, 0.6f))),
    WARAXE    ("Waraxe",    Kind.MELEE, 10.0f, -3.1f, 0.0f, 1300, 0f, 0f, 0, List.of(new Perks.Execute(0.30f, 0.4f))),
    WARHAMMER ("Warhammer", Kind.MELEE, 12.0f, -3.3f, 0.0f, 1600, 0f, 0f, 0, List.of(new Perks.Shockwave(3.0f, 0.9f))),
    /**
     * Impale is set per row: the Spear uses 3.5 with the label Impale, while the Longbow reuses
     * the same perk class with 16.0 and the label Deadeye.
     */
    SPEAR     ("Spear",     Kind.MELEE,  8.0f, -2.6f, 1.5f, 1100, 0f, 0f, 0, List.of(new Perks.Impale(3.5f, 0.35f, "Impale", "at long range"))),
    SCYTHE    ("Scythe",    Kind.MELEE,  9.5f, -2.8f, 1.0f, 1200, 0f, 0f, 0, List.of(new Perks.Cleave(2.5f, 0.35f), new Perks.HealOnKill(2.0f))),
    /**
     * Bow and caster rows leave damage, speed and reach at zero and carry their strength in
     * rangedMult instead, which WeaponDef.boltDamage scales by tier, so a Bow at Epic gives 1.15 ×
     * 1.2 = 1.38.
     */
    BOW       ("Bow",       Kind.BOW,    0.0f,  0.0f, 0.0f,  900, 1.15f, 1.0f, 0, List.of(new Perks.Precision(0.15f, 0.5f))),
    LONGBOW   ("Longbow",   Kind.BOW,    0.0f,  0.0f, 0.0f, 1000, 1.35f, 1.3f, 0, List.of(new Perks.Impale(16.0f, 0.30f, "Deadeye", "beyond 16 blocks"))),
    /**
     * Only the caster rows set a non-zero castCooldown, and their velocity is zero.
     */
    STAFF     ("Staff",     Kind.CASTER, 0.0f,  0.0f, 0.0f,  700, 8.0f,  0.0f, 20, List.of(new Perks.Cleave(2.0f, 0.4f))),
    /**
     * The Wand has no archetype perks; List.of() yields an empty unmodifiable list rather than
     * null.
     */
    WAND      ("Wand",      Kind.CASTER, 0.0f,  0.0f, 0.0f,  600, 4.5f,  0.0f,  8, List.of());

    public enum Kind { MELEE, BOW, CASTER }

    private final String displayName;
    private final Kind kind;
    private final float damage, speed, reach, rangedMult, velocity;
    private final int durability, castCooldown;
    private final List<Perk> perks;

    Archetype(String displayName, Kind kind, float damage, float speed, float reach,
              int durability, float rangedMult, float velocity, int castCooldown, List<Perk> perks) {
        this.displayName = displayName; this.kind = kind; this.damage = damage; this.speed = speed;
        this.reach = reach; this.durability = durability; this.rangedMult = rangedMult;
        this.velocity = velocity; this.castCooldown = castCooldown; this.perks = perks;
    }

    /**
     * Locale.ROOT keeps the lower-casing independent of the default locale, so GREATSWORD always
     * maps to greatsword.
     */
    public String id() { return name().toLowerCase(Locale.ROOT); }
    public String displayName() { return displayName; }
    public Kind kind() { return kind; }
    public float damage() { return damage; }
    public float speed() { return speed; }
    public float reach() { return reach; }
    public int durability() { return durability; }
    public float rangedMult() { return rangedMult; }
    public float velocity() { return velocity; }
    public int castCooldown() { return castCooldown; }
    public List<Perk> perks() { return perks; }
}
