/*
 * Catalogue of flavours a weapon can carry, where each constant binds a WeaponTier, the particle
 * for its trail, one active ability and a list of two perks. The Perk objects are built once when
 * the enum initialises, so every caller reading perks() from the same theme sees the same
 * instances. Several themes share an active or a particle, for example FLAME_NOVA for INFERNO and
 * INFERNAL_SOVEREIGN, so those values do not identify a theme on their own; id(), derived from the
 * unique constant name, does.
 */
package com.raltarix.weapon;

import com.raltarix.ability.Active;
import com.raltarix.ability.Actives;
import com.raltarix.ability.Perk;
import com.raltarix.ability.Perks;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffects;

import org.joml.Vector3f;

/** The weapon themes. Each defines the tier, the particle trail, the active ability, and the perks a weapon gains. */
public enum Theme {
    // id,              tier,            particle,                     active,             perks
    INFERNO            (WeaponTier.RARE,      ParticleTypes.FLAME,            Actives.FLAME_NOVA,
            List.of(new Perks.Ignite(4), new Perks.BurningBonus(0.25f))),
    /**
     * Shatter appears here at 0.30 and again on GLACIAL_EMPRESS at 0.40, so the label alone does
     * not fix the bonus value.
     */
    FROST              (WeaponTier.RARE,      ParticleTypes.SNOWFLAKE,        Actives.FROST_NOVA,
            List.of(new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 60, 1, 1.0f, "Chill"),
                    new Perks.EffectBonus(MobEffects.MOVEMENT_SLOWDOWN, 0.30f, "Shatter"))),
    VENOM              (WeaponTier.RARE,      ParticleTypes.ITEM_SLIME,       Actives.TOXIC_CLOUD,
            List.of(new Perks.EffectOnHit(MobEffects.POISON, 80, 1, 1.0f, "Venom"),
                    new Perks.EffectOnHit(MobEffects.WEAKNESS, 60, 0, 0.5f, "Corrode"))),
    /**
     * Themes without a built-in particle use DustParticleOptions, whose vector holds red, green
     * and blue components in the 0 to 1 range and whose last argument sets the particle size.
     */
    EARTH              (WeaponTier.RARE,      new DustParticleOptions(new Vector3f(0.55f, 0.42f, 0.27f), 1.4f), Actives.EARTHSHATTER,
            List.of(new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 40, 0, 1.0f, "Tremor"),
                    new Perks.HeldEffect(MobEffects.DAMAGE_RESISTANCE, 0, "Stoneskin"))),
    GALE               (WeaponTier.RARE,      ParticleTypes.CLOUD,            Actives.UPDRAFT,
            List.of(new Perks.Knockup(0.45f), new Perks.HeldEffect(MobEffects.MOVEMENT_SPEED, 0, "Tailwind"))),
    /**
     * STORM opens the EPIC group; no theme in this enum is declared at the EXALTED tier.
     */
    STORM              (WeaponTier.EPIC,      ParticleTypes.ELECTRIC_SPARK,   Actives.THUNDERCLAP,
            List.of(new Perks.Lightning(0.12f, 5.0f), new Perks.ChainLightning(2, 0.35f, 0.30f))),
    BLOOD              (WeaponTier.EPIC,      new DustParticleOptions(new Vector3f(0.75f, 0.05f, 0.08f), 1.3f), Actives.BLOOD_PACT,
            List.of(new Perks.Lifesteal(0.12f), new Perks.Berserk(0.50f))),
    SHADOW             (WeaponTier.EPIC,      ParticleTypes.SQUID_INK,        Actives.VANISH,
            List.of(new Perks.Backstab(0.40f), new Perks.EffectOnHit(MobEffects.BLINDNESS, 40, 0, 0.25f, "Gloom"))),
    ARCANE             (WeaponTier.EPIC,      ParticleTypes.WITCH,            Actives.ARCANE_BARRAGE,
            List.of(new Perks.ArmorPierce(2.5f), new Perks.EffectOnHit(MobEffects.GLOWING, 100, 0, 1.0f, "Mark"))),
    BONE               (WeaponTier.EPIC,      ParticleTypes.SOUL,             Actives.DEATH_GRIP,
            List.of(new Perks.EffectOnHit(MobEffects.WITHER, 60, 1, 1.0f, "Necrosis"), new Perks.AbsorbOnKill(4.0f, 12.0f))),
    TIDE               (WeaponTier.EPIC,      ParticleTypes.SPLASH,           Actives.RIPTIDE_DASH,
            List.of(new Perks.WetBonus(0.35f), new Perks.EffectOnHit(MobEffects.WEAKNESS, 60, 0, 1.0f, "Undertow"))),
    /**
     * VOID and ASTRAL_SOVEREIGN share VoidRift at 0.12, and ASTRAL_SOVEREIGN also carries
     * CELESTIAL's Starfall with identical arguments.
     */
    VOID               (WeaponTier.MYTHIC,    ParticleTypes.REVERSE_PORTAL,   Actives.BLINK,
            List.of(new Perks.VoidRift(0.12f), new Perks.ArmorPierce(3.0f))),
    /**
     * HOLY and SERAPHIM both use Bane against the UNDEAD entity tag at 0.60, and differ only in
     * tier, label and HealOnKill amount.
     */
    HOLY               (WeaponTier.MYTHIC,    ParticleTypes.END_ROD,          Actives.SANCTUARY,
            List.of(new Perks.Bane(EntityTypeTags.UNDEAD, 0.60f, "Smite", "undead"), new Perks.HealOnKill(3.0f))),
    CELESTIAL          (WeaponTier.MYTHIC,    ParticleTypes.FIREWORK,         Actives.STARFALL,
            List.of(new Perks.Starfall(0.12f, 6.0f, 3.0f), new Perks.TimeBonus(0.25f, true))),
    /**
     * INFERNAL_SOVEREIGN reuses INFERNO's FLAME_NOVA active, but raises Ignite from 4 to 6 and
     * swaps BurningBonus for ExplodeOnKill.
     */
    INFERNAL_SOVEREIGN (WeaponTier.LEGENDARY, ParticleTypes.LAVA,             Actives.FLAME_NOVA,
            List.of(new Perks.Ignite(6), new Perks.ExplodeOnKill(3.0f, 5.0f))),
    GLACIAL_EMPRESS    (WeaponTier.LEGENDARY, ParticleTypes.SNOWFLAKE,        Actives.ABSOLUTE_ZERO,
            List.of(new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 80, 2, 1.0f, "Permafrost"),
                    new Perks.EffectBonus(MobEffects.MOVEMENT_SLOWDOWN, 0.40f, "Shatter"))),
    SERAPHIM           (WeaponTier.LEGENDARY, ParticleTypes.END_ROD,          Actives.SANCTUARY,
            List.of(new Perks.Bane(EntityTypeTags.UNDEAD, 0.60f, "Divine Wrath", "undead"), new Perks.HealOnKill(4.0f))),
    LEVIATHAN          (WeaponTier.LEGENDARY, ParticleTypes.SPLASH,           Actives.RIPTIDE_DASH,
            List.of(new Perks.WetBonus(0.50f), new Perks.Lifesteal(0.10f))),
    SCULK_HARBINGER    (WeaponTier.LEGENDARY, ParticleTypes.SCULK_SOUL,       Actives.SONIC_BOOM,
            List.of(new Perks.EffectOnHit(MobEffects.DARKNESS, 60, 0, 1.0f, "Deep Dark"), new Perks.ArmorPierce(3.0f))),
    ASTRAL_SOVEREIGN   (WeaponTier.LEGENDARY, ParticleTypes.DRAGON_BREATH,    Actives.EVENT_HORIZON,
            List.of(new Perks.VoidRift(0.12f), new Perks.Starfall(0.12f, 6.0f, 3.0f))),
    /**
     * Declaration order is not sorted by tier: these MYTHIC themes follow the LEGENDARY block, so
     * ordinal() or values() order cannot be used to rank themes by tier.
     */
    SUN_PHARAOH        (WeaponTier.MYTHIC,    new DustParticleOptions(new Vector3f(0.86f, 0.74f, 0.47f), 1.2f), Actives.SANDSTORM,
            List.of(new Perks.TimeBonus(0.35f, false), new Perks.EffectOnHit(MobEffects.WITHER, 60, 1, 0.30f, "Curse of the Tomb"))),
    VERDANT_WARDEN     (WeaponTier.MYTHIC,    ParticleTypes.SPORE_BLOSSOM_AIR, Actives.ENTANGLE,
            List.of(new Perks.EffectOnHit(MobEffects.POISON, 80, 0, 1.0f, "Thornvenom"), new Perks.HealOnKill(3.0f))),
    SAKURA_RONIN       (WeaponTier.MYTHIC,    ParticleTypes.CHERRY_LEAVES,    Actives.PETAL_STORM,
            List.of(new Perks.Precision(0.20f, 0.5f), new Perks.Backstab(0.30f))),
    SOULFLAME_LICH     (WeaponTier.MYTHIC,    ParticleTypes.SOUL_FIRE_FLAME,  Actives.DEATH_GRIP,
            List.of(new Perks.EffectOnHit(MobEffects.WITHER, 60, 1, 1.0f, "Soulburn"), new Perks.AbsorbOnKill(3.0f, 12.0f)));

    private final WeaponTier tier;
    private final ParticleOptions particle;
    private final Active active;
    /**
     * The perks list is the unmodifiable List.of instance built for the constant, and perks()
     * returns it directly, so callers cannot add to or remove from it.
     */
    private final List<Perk> perks;

    Theme(WeaponTier tier, ParticleOptions particle, Active active, List<Perk> perks) {
        this.tier = tier; this.particle = particle; this.active = active; this.perks = perks;
    }

    /**
     * Uses the same lower-casing as Archetype.id, so INFERNAL_SOVEREIGN yields infernal_sovereign
     * whatever the default locale.
     */
    public String id() { return name().toLowerCase(Locale.ROOT); }
    public WeaponTier tier() { return tier; }
    public ParticleOptions particle() { return particle; }
    public Active active() { return active; }
    public List<Perk> perks() { return perks; }
}
