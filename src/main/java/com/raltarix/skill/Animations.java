/*
 * Resolves which animation name to play for a technique or an active ability, and sends it to
 * clients. Two tables are filled once in static blocks: techniques are keyed by archetype id plus
 * technique id, and actives by their bare id. A miss in either table falls back to a name chosen
 * by archetype. Callers pick a name with forTechnique or forActive and then pass it to play, which
 * pairs it with the player's entity id.
 */
package com.raltarix.skill;

import com.raltarix.network.AnimationPayload;
import com.raltarix.weapon.Archetype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Maps techniques and actives to the name of the animation played for them, falling back to a
 * default per archetype, and sends the chosen animation to clients.
 */
public final class Animations {

    private Animations() {}

    /** Animations named by technique id. Everything not overridden uses the archetype fallback. */
    private static final Map<String, String> TECHNIQUES = new HashMap<>();
    /** Animations named by active id. */
    private static final Map<String, String> ACTIVES = new HashMap<>();

    /**
     * Builds the key from the archetype id, a dot and the technique id, so forTechnique finds an
     * entry only when Technique.id() has that same form. Registering the same pair twice keeps the
     * later animation.
     */
    private static void t(Archetype a, String id, String anim) {
        TECHNIQUES.put(a.id() + "." + id, anim);
    }

    static {
        // Swords
        t(Archetype.SWORD, "double_strike", "slash_double");
        t(Archetype.SWORD, "lunge_slash", "dash");
        t(Archetype.SWORD, "whirling_blades", "spin_triple");
        t(Archetype.SWORD, "riposte_stance", "stance");
        t(Archetype.SWORD, "blade_flurry", "flurry");
        t(Archetype.SWORD, "thousand_blades", "cast_raise");

        // Greatswords
        t(Archetype.GREATSWORD, "heavy_strike", "slash_overhead");
        t(Archetype.GREATSWORD, "ground_slam", "slam");
        t(Archetype.GREATSWORD, "cleaving_sweep", "spin");
        t(Archetype.GREATSWORD, "leap_slam", "leap");
        // Animation names repeat freely; earthquake, ground_slam and the warhammer's shockwave all
        // resolve to slam.
        t(Archetype.GREATSWORD, "earthquake", "slam");
        t(Archetype.GREATSWORD, "titans_wrath", "sky_dive");

        // Daggers
        t(Archetype.DAGGER, "quick_stab", "thrust_double");
        t(Archetype.DAGGER, "shadow_step", "dash");
        t(Archetype.DAGGER, "fan_of_knives", "throw_fan");
        t(Archetype.DAGGER, "smoke_bomb", "throw");
        t(Archetype.DAGGER, "assassinate", "crouch_strike");
        t(Archetype.DAGGER, "death_blossom", "spin_triple");

        // Katanas
        t(Archetype.KATANA, "swift_cut", "dash");
        t(Archetype.KATANA, "iaido_draw", "iaido");
        t(Archetype.KATANA, "crescent_moon", "heavy_swing");
        t(Archetype.KATANA, "counter_stance", "stance");
        t(Archetype.KATANA, "flash_step", "dash");
        t(Archetype.KATANA, "omnislash", "spin_long");

        // Rapiers
        t(Archetype.RAPIER, "double_thrust", "thrust_double");
        t(Archetype.RAPIER, "lunge", "thrust");
        t(Archetype.RAPIER, "riposte", "stance");
        t(Archetype.RAPIER, "feint", "slash_right");
        t(Archetype.RAPIER, "flurry_of_thrusts", "flurry");
        t(Archetype.RAPIER, "perfect_strike", "thrust");

        // War axes
        t(Archetype.WARAXE, "cleave", "heavy_swing");
        t(Archetype.WARAXE, "axe_throw", "throw");
        t(Archetype.WARAXE, "berserker_rage", "roar");
        t(Archetype.WARAXE, "rend", "slash_overhead");
        t(Archetype.WARAXE, "whirlwind", "spin_long");
        t(Archetype.WARAXE, "decapitate", "slash_overhead");

        // Warhammers
        t(Archetype.WARHAMMER, "smash", "slash_overhead");
        t(Archetype.WARHAMMER, "shockwave", "slam");
        t(Archetype.WARHAMMER, "fissure", "slam");
        t(Archetype.WARHAMMER, "thunderclap", "cast_raise");
        t(Archetype.WARHAMMER, "fortress", "roar");
        t(Archetype.WARHAMMER, "meteor_hammer", "sky_dive");

        // Spears
        t(Archetype.SPEAR, "piercing_thrust", "thrust");
        t(Archetype.SPEAR, "spear_throw", "throw");
        t(Archetype.SPEAR, "sweep", "reap");
        t(Archetype.SPEAR, "impale", "thrust");
        t(Archetype.SPEAR, "dragoon_dive", "leap");
        t(Archetype.SPEAR, "lance_of_heaven", "cast_raise");

        // Scythes
        t(Archetype.SCYTHE, "reap", "reap");
        t(Archetype.SCYTHE, "deaths_grasp", "cast_channel");
        t(Archetype.SCYTHE, "scythe_spin", "spin");
        t(Archetype.SCYTHE, "soul_drain", "cast_channel");
        t(Archetype.SCYTHE, "grim_rush", "dash");
        t(Archetype.SCYTHE, "harvest_moon", "spin_long");

        // Bows and longbows
        t(Archetype.BOW, "double_shot", "bow_shot");
        t(Archetype.BOW, "split_arrow", "bow_shot");
        t(Archetype.BOW, "explosive_arrow", "bow_shot");
        t(Archetype.BOW, "rain_of_arrows", "bow_sky");
        t(Archetype.BOW, "barrage", "bow_volley");
        t(Archetype.BOW, "sky_splitter", "bow_sky");
        // Longbow keys carry the longbow archetype id, so they never clash with bow entries.
        // Entries mapped to bow_shot give the same result the fallback would.
        t(Archetype.LONGBOW, "power_shot", "bow_shot");
        t(Archetype.LONGBOW, "piercing_shot", "bow_shot");
        t(Archetype.LONGBOW, "snipe", "bow_snipe");
        t(Archetype.LONGBOW, "pinning_volley", "bow_volley");
        t(Archetype.LONGBOW, "ballista_bolt", "bow_shot");
        t(Archetype.LONGBOW, "starfall_volley", "bow_sky");

        // Staves and wands
        t(Archetype.STAFF, "arcane_burst", "cast_forward");
        t(Archetype.STAFF, "fireball", "cast_forward");
        // frost_nova also appears in ACTIVES, but the two tables are separate maps, so each lookup
        // keeps its own entry.
        t(Archetype.STAFF, "frost_nova", "roar");
        t(Archetype.STAFF, "chain_lightning", "cast_forward");
        t(Archetype.STAFF, "meteor", "cast_raise");
        t(Archetype.STAFF, "arcane_cataclysm", "cast_raise");
        t(Archetype.WAND, "magic_missile", "cast_forward");
        t(Archetype.WAND, "hex", "cast_forward");
        t(Archetype.WAND, "blink", "dash");
        t(Archetype.WAND, "orb_barrage", "cast_channel");
        t(Archetype.WAND, "arcane_prison", "cast_raise");
        t(Archetype.WAND, "singularity", "cast_channel");
    }

    static {
        // Each row is {activeId, animation}. Active ids carry no archetype prefix, so an active
        // plays the same animation whatever weapon is held; the wielded archetype matters only
        // when the id is absent here.
        String[][] actives = {
                {"flame_nova", "roar"}, {"solar_flare", "cast_raise"},
                {"frost_nova", "roar"}, {"absolute_zero", "roar"},
                {"toxic_cloud", "cast_forward"},
                {"earthshatter", "slam"}, {"earthrend", "dash"},
                {"updraft", "cast_raise"}, {"riptide_dash", "dash"},
                {"thunderclap", "cast_raise"}, {"storm_call", "cast_raise"},
                {"blood_pact", "roar"}, {"sanctuary", "cast_raise"},
                {"vanish", "crouch_strike"}, {"total_eclipse", "cast_raise"},
                {"time_stop", "roar"}, {"blink", "dash"},
                {"death_grip", "cast_channel"},
                {"arcane_barrage", "cast_forward"}, {"volley", "bow_volley"},
                {"starfall", "bow_sky"}, {"meteor_shower", "cast_raise"},
                {"sonic_boom", "cast_forward"}, {"death_laser", "cast_forward"},
                {"dragon_breath", "cast_forward"}, {"sandstorm", "spin"},
                {"entangle", "slam"}, {"petal_storm", "dash"},
                {"event_horizon", "cast_channel"},
        };
        // If an active id were repeated, the map would keep the later row's animation.
        for (String[] a : actives) ACTIVES.put(a[0], a[1]);
    }

    public static String forTechnique(Technique t) {
        // The fallback is computed on every call, even when the table has an entry. A sword
        // technique with no entry resolves to slash_right.
        return TECHNIQUES.getOrDefault(t.id(), fallback(t.archetype()));
    }

    public static String forActive(String activeId, Archetype wielded) {
        // Here the fallback comes from the caller's wielded archetype rather than from the
        // ability, so an unknown active used while holding a STAFF yields cast_forward.
        return ACTIVES.getOrDefault(activeId, fallback(wielded));
    }

    private static String fallback(Archetype a) {
        // Sword, dagger, katana, scythe and any other archetype not named in a case fall to
        // slash_right.
        return switch (a) {
            case BOW, LONGBOW -> "bow_shot";
            case STAFF, WAND -> "cast_forward";
            case SPEAR, RAPIER -> "thrust";
            case WARHAMMER, WARAXE, GREATSWORD -> "slash_overhead";
            default -> "slash_right";
        };
    }

    /** Broadcasts an animation to everyone tracking the player, including the player themselves. */
    public static void play(ServerPlayer p, String animation) {
        // The payload identifies the player by entity id and carries the animation name string
        // unchanged.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(p,
                new AnimationPayload(p.getId(), animation));
    }
}
