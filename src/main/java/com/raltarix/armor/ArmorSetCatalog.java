/*
 * Builds a fixed, in-memory registry of armor sets when the class is first loaded, then answers
 * lookups by id, by tier, or as whole lists. The static initializer registers the themed sets,
 * then the named legendary ones, then calls regalia() for the tiered styled sets. Each helper
 * builds an ArmorSetDef and passes it to add(), which indexes it in ALL, BY_ID and BY_TIER
 * together; styled() also appends it to STYLED. Registration order therefore decides list order
 * everywhere. A repeated id throws during static initialization, so the class fails to load rather
 * than holding two sets with one id.
 */
package com.raltarix.armor;

import com.raltarix.weapon.Theme;
import com.raltarix.weapon.WeaponTier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffects;

import org.jetbrains.annotations.Nullable;

/** All armor sets, registered explicitly. Two families:
 * <ul>
 *   <li>themed (1 per theme): item-level styling, no lore, modest bonuses</li>
 *   <li>narrative (named): distinct items, item-level with lore, strong two-set effects</li>
 * </ul> */
public final class ArmorSetCatalog {
    /**
     * Holds every set in registration order: the themed sets, then the named legendary ones, then
     * the styled ones from regalia(). all() exposes it as a read-only view.
     */
    private static final List<ArmorSetDef> ALL = new ArrayList<>();
    /**
     * Keys are ArmorSetDef ids. Themed sets take theme.id(), so a named set whose id equals a
     * theme's id would collide with it and abort loading in add().
     */
    private static final Map<String, ArmorSetDef> BY_ID = new HashMap<>();
    /**
     * Only tiers that received at least one set get an entry. Each list is created on first use by
     * add() and keeps registration order.
     */
    private static final Map<WeaponTier, List<ArmorSetDef>> BY_TIER = new EnumMap<>(WeaponTier.class);
    /** The sets added through styled(), which have their own armor models on the client. */
    private static final List<ArmorSetDef> STYLED = new ArrayList<>();

    /**
     * Durations below are written as seconds times S, for example 3 * S is 60 ticks and 90 * S is
     * 1800 ticks.
     */
    private static final int S = 20; // seconds -> ticks

    static {
        // ----- Themed sets: one per theme, finishes match the weapon theme -----
        themed(Theme.INFERNO,
            List.<SetBonus>of(new SetBonuses.Reduction(SetBonuses.DamageKind.FIRE, 1.0f)),
            List.<SetBonus>of(new SetBonuses.RetaliateIgnite(5), new SetBonuses.BurningBonus(0.25f)));

        // In each themed() call the first list is the two-piece bonus and the second is the
        // four-piece bonus. A wearer with four pieces gets both lists, because
        // ArmorSets.activeBonuses adds them together.
        themed(Theme.FROST,
            List.<SetBonus>of(new SetBonuses.RetaliateEffect(MobEffects.MOVEMENT_SLOWDOWN, 3 * S, 1, 1.0f)),
            List.<SetBonus>of(new SetBonuses.FrozenHeart(0.40f, 30 * S)));

        themed(Theme.VENOM,
            List.<SetBonus>of(new SetBonuses.Immunity(MobEffects.POISON)),
            List.<SetBonus>of(new SetBonuses.RetaliateEffect(MobEffects.POISON, 4 * S, 1, 1.0f),
                              new SetBonuses.EffectOnHit(MobEffects.POISON, 3 * S, 0)));

        themed(Theme.EARTH,
            List.<SetBonus>of(new SetBonuses.KnockbackImmune()),
            List.<SetBonus>of(new SetBonuses.Reduction(SetBonuses.DamageKind.ALL, 0.12f),
                              new SetBonuses.Reduction(SetBonuses.DamageKind.FALL, 1.0f)));

        themed(Theme.GALE,
            List.<SetBonus>of(new SetBonuses.Effect(MobEffects.MOVEMENT_SPEED, 0),
                              new SetBonuses.Effect(MobEffects.JUMP, 0)),
            List.<SetBonus>of(new SetBonuses.Dodge(0.15f, false),
                              new SetBonuses.Reduction(SetBonuses.DamageKind.FALL, 1.0f)));

        themed(Theme.STORM,
            List.<SetBonus>of(new SetBonuses.Effect(MobEffects.MOVEMENT_SPEED, 0)),
            List.<SetBonus>of(new SetBonuses.RetaliateLightning(0.30f, 6.0f),
                              new SetBonuses.ChainOnHit(0.20f, 2, 0.30f)));

        themed(Theme.BLOOD,
            List.<SetBonus>of(new SetBonuses.Lifesteal(0.05f)),
            List.<SetBonus>of(new SetBonuses.Berserk(0.40f)));

        themed(Theme.SHADOW,
            List.<SetBonus>of(new SetBonuses.Effect(MobEffects.NIGHT_VISION, 0)),
            List.<SetBonus>of(new SetBonuses.ShadowStrike(0.50f)));

        // The two CooldownReduction entries stack: four pieces give 0.20 + 0.15 = 0.35, which
        // ArmorSets.cooldownMultiplier turns into a multiplier of 0.65.
        themed(Theme.ARCANE,
            List.<SetBonus>of(new SetBonuses.CooldownReduction(0.20f)),
            List.<SetBonus>of(new SetBonuses.Reduction(SetBonuses.DamageKind.MAGIC, 0.40f),
                              new SetBonuses.CooldownReduction(0.15f)));

        themed(Theme.BONE,
            List.<SetBonus>of(new SetBonuses.Immunity(MobEffects.WITHER)),
            List.<SetBonus>of(new SetBonuses.AbsorbOnKill(2.0f, 12.0f),
                              new SetBonuses.EffectOnHit(MobEffects.WITHER, 3 * S, 0)));

        themed(Theme.TIDE,
            List.<SetBonus>of(new SetBonuses.WaterAffinity()),
            List.<SetBonus>of(new SetBonuses.WetBonus(0.30f)));

        themed(Theme.VOID,
            List.<SetBonus>of(new SetBonuses.Dodge(0.25f, true)),
            List.<SetBonus>of(new SetBonuses.RetaliateBanish(0.15f),
                              new SetBonuses.Reduction(SetBonuses.DamageKind.FALL, 1.0f)));

        themed(Theme.HOLY,
            List.<SetBonus>of(new SetBonuses.Reduction(SetBonuses.DamageKind.UNDEAD, 0.30f)),
            List.<SetBonus>of(new SetBonuses.UndeadBonus(0.40f),
                              new SetBonuses.LastStand(0.30f, 90 * S)));

        themed(Theme.CELESTIAL,
            List.<SetBonus>of(new SetBonuses.Effect(MobEffects.NIGHT_VISION, 0),
                              new SetBonuses.SneakAirEffect(MobEffects.SLOW_FALLING)),
            List.<SetBonus>of(new SetBonuses.NightBonus(0.20f)));

        // ----- Narrative sets: named, item-level, with lore -----
        legendary("titans_aegis", Theme.EARTH,
            "Worn by the last giant to stand against the sky.",
            List.of(new SetBonuses.KnockbackImmune(), new SetBonuses.Effect(MobEffects.DAMAGE_RESISTANCE, 0)),
            List.of(new SetBonuses.LastStand(0.30f, 60 * S),
                    new SetBonuses.Reduction(SetBonuses.DamageKind.EXPLOSION, 0.50f)));

        // legendary() pins the tier to LEGENDARY and stores the lore line, so these pieces show
        // foil through isLegendary(). Unlike styled(), it does not add them to STYLED.
        legendary("phoenix_regalia", Theme.INFERNO,
            "It has burned to ash a hundred times.",
            List.of(new SetBonuses.Reduction(SetBonuses.DamageKind.FIRE, 1.0f), new SetBonuses.IgniteOnHit(4)),
            List.of(new SetBonuses.Rebirth(300 * S), new SetBonuses.BurningBonus(0.30f)));

        legendary("voidwalker", Theme.VOID,
            "Its wearer is never quite where you aimed.",
            List.of(new SetBonuses.Dodge(0.30f, true), new SetBonuses.Reduction(SetBonuses.DamageKind.FALL, 1.0f)),
            List.of(new SetBonuses.BlinkBehind(10 * S), new SetBonuses.RetaliateBanish(0.10f)));

        legendary("stormlord", Theme.STORM,
            "The storm follows, because it was told to.",
            List.of(new SetBonuses.Effect(MobEffects.MOVEMENT_SPEED, 1)),
            List.of(new SetBonuses.RetaliateLightning(0.40f, 10.0f), new SetBonuses.ChainOnHit(0.30f, 3, 0.40f)));

        legendary("bloodmoon", Theme.BLOOD,
            "Stitched under a red sky, and still thirsty.",
            List.<SetBonus>of(new SetBonuses.Lifesteal(0.08f)),
            List.<SetBonus>of(new SetBonuses.NightRegen(0.30f), new SetBonuses.Berserk(0.50f)));

        legendary("starwoven", Theme.CELESTIAL,
            "Thread spun from the tail of a comet.",
            List.<SetBonus>of(new SetBonuses.Effect(MobEffects.NIGHT_VISION, 0),
                              new SetBonuses.SneakAirEffect(MobEffects.SLOW_FALLING)),
            List.<SetBonus>of(new SetBonuses.StarEveryNthHit(8, 10.0f), new SetBonuses.CooldownReduction(0.25f)));

        // ----- Styled sets with an explicit tier. Named, item-level styling, with lore. -----
        regalia();
    }

    /**
     * Runs last in the static initializer, so every styled set follows the themed and legendary
     * ones in ALL. Unlike the other helpers, each call here names its tier explicitly, which gives
     * both LEGENDARY and MYTHIC sets.
     */
    private static void regalia() {
        // LEGENDARY sets
        styled("infernal_sovereign", Theme.INFERNO, WeaponTier.LEGENDARY,
            "Forged in the heart of the Nether's oldest volcano.",
            List.<SetBonus>of(new SetBonuses.Reduction(SetBonuses.DamageKind.FIRE, 1.0f), new SetBonuses.IgniteOnHit(4)),
            List.<SetBonus>of(new SetBonuses.AuraIgnite(4.0f, 3), new SetBonuses.BurningBonus(0.35f)));

        styled("glacial_empress", Theme.FROST, WeaponTier.LEGENDARY,
            "Winter does not end while she still wears it.",
            List.<SetBonus>of(new SetBonuses.Reduction(SetBonuses.DamageKind.FREEZE, 1.0f),
                              new SetBonuses.AuraEffect(MobEffects.MOVEMENT_SLOWDOWN, 0, 5.0f, "Permafrost")),
            List.<SetBonus>of(new SetBonuses.FrozenHeart(0.40f, 25 * S),
                              new SetBonuses.RetaliateEffect(MobEffects.MOVEMENT_SLOWDOWN, 4 * S, 3, 1.0f)));

        styled("seraphim", Theme.HOLY, WeaponTier.LEGENDARY,
            "Shed by something that fell, and chose to rise again.",
            List.<SetBonus>of(new SetBonuses.SneakAirEffect(MobEffects.SLOW_FALLING),
                              new SetBonuses.Reduction(SetBonuses.DamageKind.UNDEAD, 0.35f)),
            List.<SetBonus>of(new SetBonuses.Glide(), new SetBonuses.DivineGrace(0.30f, 90 * S),
                              new SetBonuses.UndeadBonus(0.50f)));

        styled("leviathan", Theme.TIDE, WeaponTier.LEGENDARY,
            "Scales from the thing that sleeps beneath the ocean monuments.",
            List.<SetBonus>of(new SetBonuses.WaterAffinity()),
            List.<SetBonus>of(new SetBonuses.InWaterEffect(MobEffects.CONDUIT_POWER, 0), new SetBonuses.WetBonus(0.40f)));

        styled("sculk_harbinger", Theme.SHADOW, WeaponTier.LEGENDARY,
            "The Deep Dark listens through it.",
            List.<SetBonus>of(new SetBonuses.Effect(MobEffects.NIGHT_VISION, 0), new SetBonuses.Immunity(MobEffects.DARKNESS)),
            List.<SetBonus>of(new SetBonuses.Echolocation(16.0f), new SetBonuses.SonicRetort(0.25f, 10.0f)));

        styled("astral_sovereign", Theme.VOID, WeaponTier.LEGENDARY,
            "Woven from the space between the End's islands.",
            List.<SetBonus>of(new SetBonuses.Reduction(SetBonuses.DamageKind.FALL, 1.0f),
                              new SetBonuses.SneakAirEffect(MobEffects.SLOW_FALLING)),
            List.<SetBonus>of(new SetBonuses.GravityWell(6.0f, 8 * S), new SetBonuses.Dodge(0.20f, true)));

        // MYTHIC sets
        styled("sun_pharaoh", Theme.EARTH, WeaponTier.MYTHIC,
            "The sun still rises for its wearer, and no one else.",
            List.<SetBonus>of(new SetBonuses.Immunity(MobEffects.HUNGER), new SetBonuses.Reduction(SetBonuses.DamageKind.FIRE, 0.50f)),
            List.<SetBonus>of(new SetBonuses.DayBonus(0.25f), new SetBonuses.RetaliateEffect(MobEffects.WITHER, 3 * S, 1, 1.0f)));

        // Like sun_pharaoh above, this set is MYTHIC, so isLegendary() is false and
        // byTier(WeaponTier.MYTHIC) returns it. Its pieces get foil only if the item's own default
        // gives it.
        styled("verdant_warden", Theme.VENOM, WeaponTier.MYTHIC,
            "Grown, not forged, from the oldest tree in the jungle.",
            List.<SetBonus>of(new SetBonuses.Photosynthesis()),
            List.<SetBonus>of(new SetBonuses.Thorns(0.35f), new SetBonuses.Immunity(MobEffects.POISON)));

        styled("sakura_ronin", Theme.BLOOD, WeaponTier.MYTHIC,
            "Its master fell beneath the cherry trees. The armor kept walking.",
            List.<SetBonus>of(new SetBonuses.Effect(MobEffects.MOVEMENT_SPEED, 0), new SetBonuses.Effect(MobEffects.JUMP, 0)),
            List.<SetBonus>of(new SetBonuses.OpeningStrike(0.80f, 3 * S), new SetBonuses.Dodge(0.20f, false)));

        styled("soulflame_lich", Theme.BONE, WeaponTier.MYTHIC,
            "Bound with soul fire from the valley where nothing stays dead.",
            List.<SetBonus>of(new SetBonuses.Immunity(MobEffects.WITHER), new SetBonuses.Reduction(SetBonuses.DamageKind.FIRE, 1.0f)),
            List.<SetBonus>of(new SetBonuses.AuraEffect(MobEffects.WITHER, 0, 4.0f, "Soul Blight"),
                              new SetBonuses.AbsorbOnKill(4.0f, 16.0f)));
    }

    // ---- registry helpers ----

    private static void styled(String id, Theme visual, WeaponTier tier, String lore,
                        List<SetBonus> two, List<SetBonus> four) {
        // The record takes lore last, after the bonus lists, so the argument order here differs
        // from this method's parameter order.
        ArmorSetDef def = new ArmorSetDef(id, visual, tier, two, four, lore);
        add(def);
        // STYLED is appended only after add() succeeds, so a duplicate id never reaches it.
        STYLED.add(def);
    }

    private static void themed(Theme theme, List<SetBonus> two, List<SetBonus> four) {
        // Id and tier both come from the theme, and lore is null, so ArsenalArmorItem's tooltip
        // skips the lore line for themed pieces.
        add(new ArmorSetDef(theme.id(), theme, theme.tier(), two, four, null));
    }

    private static void legendary(String id, Theme visual, String lore, List<SetBonus> two, List<SetBonus> four) {
        // Tier is always LEGENDARY here, whatever the tier of the visual theme.
        add(new ArmorSetDef(id, visual, WeaponTier.LEGENDARY, two, four, lore));
    }

    private static void add(ArmorSetDef def) {
        // HashMap.put returns the earlier value for the key, so a non-null result means the id was
        // already registered. The exception ends static initialization, since add() is only
        // reached from there.
        if (BY_ID.put(def.id(), def) != null) {
            throw new IllegalStateException("Duplicate armor set " + def.id());
        }
        ALL.add(def);
        // Grouping by def.tier() means a themed set lands under its theme's tier, while
        // legendary() and styled() sets land under the tier they pass in.
        BY_TIER.computeIfAbsent(def.tier(), t -> new ArrayList<>()).add(def);
    }

    public static List<ArmorSetDef> styledSets() {
        // Read-only view: callers cannot add sets, and the contents stay fixed once static
        // initialization ends.
        return Collections.unmodifiableList(STYLED);
    }

    public static List<ArmorSetDef> all() {
        return Collections.unmodifiableList(ALL);
    }

    public static List<ArmorSetDef> byTier(WeaponTier tier) {
        // An unknown or empty tier gives an immutable empty list rather than null. Otherwise the
        // list stored in BY_TIER is returned as is.
        return BY_TIER.getOrDefault(tier, List.of());
    }

    @Nullable
    public static ArmorSetDef byId(String id) {
        // Returns null for any id not registered, so callers must check the result.
        return BY_ID.get(id);
    }
}
