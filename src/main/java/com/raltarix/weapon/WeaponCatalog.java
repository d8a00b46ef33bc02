/*
 * Builds a fixed catalog of weapon definitions once, during class initialization, and answers
 * lookups over it. The static block first crosses every Theme constant with every Archetype
 * constant. It then registers the hand-written legendaries and finally calls the private relic
 * routine, which registers boss drops keyed by boss entity id. All three paths go through add,
 * which rejects a repeated id and files each definition into the ordered list, the id map and the
 * per-tier map; the relic path also fills the boss-to-relic map. The public methods only read
 * these collections once initialization has finished.
 */
package com.raltarix.weapon;

import com.raltarix.ability.Active;
import com.raltarix.ability.Actives;
import com.raltarix.ability.Perk;
import com.raltarix.ability.Perks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

/**
 * Declarative registry of every weapon in the mod: one weapon per Theme x Archetype (using the theme's tier),
 * plus the named Legendary weapons and the Exalted boss relics, each with its own lore.
 */
public final class WeaponCatalog {

    /**
     * Holds every definition in registration order: the base-line weapons (themes in enum order,
     * archetypes inner), then the legendaries in the order written, then the boss relics. These
     * four fields are declared above the static block so they are initialized before it runs; a
     * field moved below the block would still be null when add is first called.
     */
    private static final List<WeaponDef> ALL = new ArrayList<>();
    /**
     * Maps id to definition and doubles as the duplicate check in add, so no two definitions
     * across the base line, legendaries and relics can share an id.
     */
    private static final Map<String, WeaponDef> BY_ID = new HashMap<>();
    /**
     * Per-tier lists in registration order. add creates a tier's list only when the first
     * definition of that tier arrives, so tiers that no definition uses have no entry at all.
     */
    private static final Map<WeaponTier, List<WeaponDef>> BY_TIER =
            new EnumMap<>(WeaponTier.class);
    /** boss_entity_id -> ids of the relics it drops. */
    private static final Map<String, List<String>> BOSS_RELICS = new HashMap<>();

    static {
        // ---- base line: every theme x archetype
        for (Theme theme : Theme.values()) {
            // Because the outer loop runs over Theme.values(), every Theme constant gets a full
            // set of base weapons. This includes themes that otherwise appear only as the visual
            // of a legendary or relic, such as SCULK_HARBINGER or SOULFLAME_LICH.
            for (Archetype arch : Archetype.values()) {
                // Archetype perks come first and theme perks are appended after them, so every
                // base weapon keeps that order. Working on a new ArrayList means addAll never
                // touches the list returned by arch.perks().
                List<Perk> perks = new ArrayList<>(arch.perks());
                perks.addAll(theme.perks());
                // The id joins the two ids with an underscore, so a theme id "a" and an archetype
                // id "b" give "a_b". Tier and active both come from the theme, and lore is null.
                // List.copyOf stores an unmodifiable snapshot and throws NullPointerException if
                // any perk is null. This seven-argument form carries no boss entity.
                add(new WeaponDef(theme.id() + "_" + arch.id(), arch, theme, theme.tier(),
                        List.copyOf(perks), theme.active(), null));
            }
        }

        // ---- Legendaries with name and lore ----
        legendary("worldsplitter", Archetype.GREATSWORD, Theme.EARTH, Actives.EARTHREND,
                "Forged to end a war between mountains.",
                new Perks.Bane(Tags.EntityTypes.BOSSES, 0.50F, "Titanslayer", "bosses"),
                new Perks.Shockwave(3.5F, 1.0F),
                new Perks.Cleave(3.0F, 0.50F));
        // Each legendary call builds its perks as the archetype's perks followed by the varargs in
        // the order written; for eclipse that is SCYTHE's perks, then Lifesteal, the WITHER
        // EffectOnHit, then Cleave. The Theme is passed through as given, but the tier is fixed to
        // LEGENDARY and the active is the one passed here, not theme.active().
        legendary("eclipse", Archetype.SCYTHE, Theme.SHADOW, Actives.TOTAL_ECLIPSE,
                "When it is raised, the sun looks away.",
                new Perks.Lifesteal(0.20F),
                new Perks.EffectOnHit(MobEffects.WITHER, 80, 1, 1.0F, "Blight"),
                new Perks.Cleave(3.0F, 0.50F));
        // whisper passes only two extras. The varargs accept any count, including none, in which
        // case a weapon would carry just its archetype's perks.
        legendary("whisper", Archetype.DAGGER, Theme.SHADOW, Actives.VANISH,
                "Its victims never hear the second word.",
                new Perks.Backstab(1.50F),
                new Perks.Execute(0.25F, 1.0F));
        // tempests_wrath and gaias_fist are both WARHAMMER legendaries. Their perk lists start
        // with the same archetype perks and differ only in the extras, theme and active, because
        // an archetype contributes identically to every weapon built on it.
        legendary("tempests_wrath", Archetype.WARHAMMER, Theme.STORM, Actives.STORM_CALL,
                "The sky answers every swing.",
                new Perks.Lightning(0.30F, 8.0F),
                new Perks.ChainLightning(4, 0.50F, 0.50F),
                new Perks.Shockwave(3.5F, 1.0F));
        legendary("winters_end", Archetype.SWORD, Theme.FROST, Actives.ABSOLUTE_ZERO,
                "Carved from the last glacier.",
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 80, 3, 1.0F, "Deep Freeze"),
                new Perks.EffectBonus(MobEffects.MOVEMENT_SLOWDOWN, 0.50F, "Shatter"),
                new Perks.Riposte(0.40F));
        legendary("crimson_covenant", Archetype.RAPIER, Theme.BLOOD, Actives.BLOOD_PACT,
                "Every duel is signed in blood.",
                new Perks.Lifesteal(0.25F),
                new Perks.Berserk(1.0F),
                new Perks.Precision(0.30F, 0.60F));
        legendary("dawnbringer", Archetype.LONGBOW, Theme.HOLY, Actives.SANCTUARY,
                "Its arrows carry the first light of morning.",
                new Perks.Bane(EntityTypeTags.UNDEAD, 1.0F, "Purify", "undead"),
                new Perks.Ignite(5),
                new Perks.Impale(16.0F, 0.30F, "Deadeye", "beyond 16 blocks"));
        legendary("voidreaver", Archetype.WARAXE, Theme.VOID, Actives.BLINK,
                "It cuts through things that are not there.",
                new Perks.VoidRift(0.25F),
                new Perks.ArmorPierce(5.0F),
                new Perks.Execute(0.30F, 0.50F));
        // heartseeker gets VOLLEY explicitly even though its Theme is BLOOD, the same theme
        // crimson_covenant pairs with BLOOD_PACT. Two legendaries of one theme can therefore carry
        // different actives.
        legendary("heartseeker", Archetype.BOW, Theme.BLOOD, Actives.VOLLEY,
                "It has never missed a heart.",
                new Perks.Execute(0.35F, 0.80F),
                new Perks.Precision(0.30F, 0.75F),
                new Perks.Lifesteal(0.10F));
        legendary("gaias_fist", Archetype.WARHAMMER, Theme.EARTH, Actives.EARTHSHATTER,
                "The world itself, given a handle.",
                new Perks.Shockwave(4.0F, 1.2F),
                new Perks.HeldEffect(MobEffects.DAMAGE_RESISTANCE, 1, "Bedrock Skin"),
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 60, 1, 1.0F, "Quake"));
        legendary("last_ember", Archetype.STAFF, Theme.INFERNO, Actives.FLAME_NOVA,
                "The final spark of a dead sun.",
                new Perks.Ignite(8),
                new Perks.BurningBonus(0.50F),
                new Perks.ExplodeOnKill(3.0F, 6.0F));
        legendary("starcaller", Archetype.STAFF, Theme.CELESTIAL, Actives.METEOR_SHOWER,
                "Point it upward, and something answers.",
                new Perks.Starfall(0.35F, 8.0F, 3.0F),
                new Perks.TimeBonus(0.50F, true));
        legendary("leviathans_tooth", Archetype.SPEAR, Theme.TIDE, Actives.RIPTIDE_DASH,
                "Pried from the jaw of the deep.",
                new Perks.WetBonus(0.60F),
                new Perks.Impale(3.5F, 0.40F, "Harpoon", "at long range"),
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 60, 1, 1.0F, "Drag Under"));
        legendary("soulreaper", Archetype.SCYTHE, Theme.BONE, Actives.DEATH_GRIP,
                "It keeps a little of everyone.",
                new Perks.AbsorbOnKill(6.0F, 20.0F),
                new Perks.HealOnKill(4.0F),
                new Perks.Cleave(3.0F, 0.50F),
                new Perks.EffectOnHit(MobEffects.WITHER, 60, 1, 1.0F, "Necrosis"));
        // kingslayer and riftblade both use KATANA with BLINK but different themes. Each call
        // constructs its own perk objects, so the Iaido here and the one in riftblade are separate
        // instances with their own numbers.
        legendary("kingslayer", Archetype.KATANA, Theme.ARCANE, Actives.BLINK,
                "Crowns are only metal.",
                new Perks.Bane(Tags.EntityTypes.BOSSES, 0.75F, "Regicide", "bosses"),
                new Perks.Iaido(1.50F, 60));
        legendary("sunpiercer", Archetype.SPEAR, Theme.INFERNO, Actives.SOLAR_FLARE,
                "Thrown once at the sun. It came back.",
                new Perks.TimeBonus(0.40F, false),
                new Perks.Ignite(6),
                new Perks.Impale(3.5F, 0.35F, "Impale", "at long range"));
        legendary("nightfall", Archetype.BOW, Theme.SHADOW, Actives.VANISH,
                "Strung with a thread of midnight.",
                new Perks.TimeBonus(0.50F, true),
                new Perks.EffectOnHit(MobEffects.BLINDNESS, 60, 0, 0.50F, "Gloom"),
                new Perks.Backstab(0.50F));
        legendary("plaguebearer", Archetype.WAND, Theme.VENOM, Actives.TOXIC_CLOUD,
                "Wherever it points, things rot.",
                new Perks.EffectOnHit(MobEffects.POISON, 100, 2, 1.0F, "Pestilence"),
                new Perks.EffectOnHit(MobEffects.WITHER, 60, 0, 1.0F, "Decay"),
                new Perks.EffectOnHit(MobEffects.HUNGER, 200, 2, 1.0F, "Famine"));
        // chronoblade carries two HeldEffect perks. The perk list is a plain List, so the catalog
        // neither merges nor deduplicates perks of the same type; plaguebearer likewise holds
        // three EffectOnHit entries.
        legendary("chronoblade", Archetype.SWORD, Theme.ARCANE, Actives.TIME_STOP,
                "It strikes a moment before you swing.",
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, 1.0F, "Temporal Drag"),
                new Perks.HeldEffect(MobEffects.MOVEMENT_SPEED, 1, "Haste of Ages"),
                new Perks.HeldEffect(MobEffects.DIG_SPEED, 1, "Quickened"));
        // ragnarok passes Actives.EARTHREND, the same static reference used by worldsplitter and
        // several relics, so those definitions share one Active value.
        legendary("ragnarok", Archetype.GREATSWORD, Theme.INFERNO, Actives.EARTHREND,
                "The end of the world, sharpened.",
                new Perks.Berserk(0.80F), new Perks.Cleave(3.5F, 0.60F), new Perks.Ignite(5));
        legendary("aetherwing", Archetype.LONGBOW, Theme.GALE, Actives.UPDRAFT,
                "Fletched with feathers that never touched ground.",
                new Perks.Knockup(1.0F),
                new Perks.HeldEffect(MobEffects.JUMP, 1, "Featherstep"),
                new Perks.Impale(16.0F, 0.40F, "Deadeye", "beyond 16 blocks"));
        legendary("abyssal_maw", Archetype.WARAXE, Theme.TIDE, Actives.RIPTIDE_DASH,
                "The sea is hungry, and so is this.",
                new Perks.WetBonus(0.50F), new Perks.Lifesteal(0.15F), new Perks.Execute(0.30F, 0.50F));
        legendary("seraphs_grace", Archetype.WAND, Theme.HOLY, Actives.SANCTUARY,
                "A feather from something that should not exist.",
                new Perks.Bane(EntityTypeTags.UNDEAD, 1.0F, "Purify", "undead"), new Perks.HealOnKill(4.0F));
        legendary("riftblade", Archetype.KATANA, Theme.VOID, Actives.BLINK,
                "One edge is in this world. The other is not.",
                new Perks.VoidRift(0.20F), new Perks.Iaido(1.0F, 60), new Perks.ArmorPierce(4.0F));
        // Called last, so boss relics follow every base and legendary weapon in ALL and in each
        // tier list. This private no-argument overload shares its name with the public
        // bossRelics(String) lookup but returns nothing; it only registers.
        bossRelics();
    }

    // =====================================================================
    // Boss relics (Exalted tier) - one or more for each vanilla/modded boss, each with
    // its own archetype, visual Theme and active.
    // =====================================================================
    private static void bossRelics() {
        // --- Vanilla bosses ---
        boss("witherbane", "minecraft:wither", Archetype.GREATSWORD, Theme.BONE, Actives.ARCANE_BARRAGE,
                "Forged from the Wither's third skull.",
                new Perks.EffectOnHit(MobEffects.WITHER, 100, 2, 1.0F, "Withering"),
                new Perks.AbsorbOnKill(6.0F, 20.0F),
                new Perks.Bane(Tags.EntityTypes.BOSSES, 0.40F, "Godslayer", "bosses"));
        // Several bosses get more than one relic. minecraft:ender_dragon registers dragonfang here
        // and later voidwing_longbow and endbringer, so bossRelics("minecraft:ender_dragon")
        // returns those three in that order.
        boss("dragonfang", "minecraft:ender_dragon", Archetype.SWORD, Theme.ASTRAL_SOVEREIGN, Actives.DRAGON_BREATH,
                "A tooth from the jaw that ruled the End.",
                new Perks.Lifesteal(0.15F), new Perks.VoidRift(0.15F),
                new Perks.Bane(Tags.EntityTypes.BOSSES, 0.50F, "Dragonslayer", "bosses"));
        boss("echo_of_the_deep", "minecraft:warden", Archetype.KATANA, Theme.SCULK_HARBINGER, Actives.SONIC_BOOM,
                "It hums with the heartbeat of the Deep Dark.",
                new Perks.EffectOnHit(MobEffects.DARKNESS, 80, 0, 1.0F, "Silence"),
                new Perks.ArmorPierce(5.0F), new Perks.Execute(0.30F, 0.60F));
        boss("guardians_tide", "minecraft:elder_guardian", Archetype.RAPIER, Theme.TIDE, Actives.RIPTIDE_DASH,
                "Cut from the eye of an ancient guardian.",
                new Perks.WetBonus(0.60F),
                new Perks.EffectOnHit(MobEffects.DIG_SLOWDOWN, 100, 2, 1.0F, "Fatigue"),
                new Perks.Precision(0.25F, 0.60F));
        // --- Twilight Forest ---
        boss("nagas_coil", "twilightforest:naga", Archetype.KATANA, Theme.VENOM, Actives.TOXIC_CLOUD,
                "Its blade still flexes like a serpent.",
                new Perks.EffectOnHit(MobEffects.POISON, 100, 2, 1.0F, "Serpent Venom"),
                new Perks.Riposte(0.50F));
        boss("lichs_requiem", "twilightforest:lich", Archetype.SWORD, Theme.ARCANE, Actives.ARCANE_BARRAGE,
                "The Lich's phylactery, hammered into a blade.",
                new Perks.ArmorPierce(4.0F), new Perks.AbsorbOnKill(4.0F, 16.0F), new Perks.ChainLightning(3, 0.40F, 0.30F));
        boss("minotaurs_cleaver", "twilightforest:minoshroom", Archetype.GREATSWORD, Theme.EARTH, Actives.EARTHREND,
                "It charges, whether you want it to or not.",
                new Perks.Shockwave(3.5F, 1.2F), new Perks.Berserk(0.60F), new Perks.Cleave(3.5F, 0.50F));
        boss("hydras_fang", "twilightforest:hydra", Archetype.SWORD, Theme.INFERNO, Actives.ARCANE_BARRAGE,
                "Cut one head off and two more bite.",
                new Perks.Ignite(8), new Perks.ExplodeOnKill(3.5F, 6.0F), new Perks.Lifesteal(0.10F));
        boss("phantom_oath", "twilightforest:knight_phantom", Archetype.SWORD, Theme.SHADOW, Actives.VANISH,
                "Six knights swore an oath on it. None kept it.",
                new Perks.Riposte(0.60F), new Perks.Backstab(0.80F), new Perks.Execute(0.30F, 0.50F));
        boss("ur_ghasts_lament", "twilightforest:ur_ghast", Archetype.GREATSWORD, Theme.INFERNAL_SOVEREIGN, Actives.DEATH_LASER,
                "It still weeps fire.",
                new Perks.Ignite(6), new Perks.BurningBonus(0.60F), new Perks.Cleave(3.0F, 0.50F));
        boss("yetis_fang", "twilightforest:alpha_yeti", Archetype.GREATSWORD, Theme.FROST, Actives.ABSOLUTE_ZERO,
                "Heavy as an avalanche and twice as cold.",
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 80, 3, 1.0F, "Avalanche"),
                new Perks.Knockup(0.60F), new Perks.EffectBonus(MobEffects.MOVEMENT_SLOWDOWN, 0.50F, "Shatter"));
        boss("snow_queens_grace", "twilightforest:snow_queen", Archetype.RAPIER, Theme.GLACIAL_EMPRESS, Actives.ABSOLUTE_ZERO,
                "Thin as frost on a window, and as sharp.",
                new Perks.Precision(0.30F, 0.70F),
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 60, 2, 1.0F, "Frostbite"),
                new Perks.EffectBonus(MobEffects.MOVEMENT_SLOWDOWN, 0.40F, "Shatter"));
        // --- Cataclysm: Netherite Monstrosity ---
        boss("monstrous_greatblade", "cataclysm:netherite_monstrosity", Archetype.GREATSWORD, Theme.INFERNAL_SOVEREIGN, Actives.EARTHSHATTER,
                "Torn from the Soul Forge's guardian.",
                new Perks.Shockwave(4.0F, 1.3F), new Perks.Ignite(6), new Perks.ArmorPierce(5.0F));
        // --- Cataclysm: Ender Guardian ---
        boss("gravity_edge", "cataclysm:ender_guardian", Archetype.SWORD, Theme.VOID, Actives.EVENT_HORIZON,
                "Gravity bends toward its edge.",
                new Perks.VoidRift(0.25F), new Perks.Knockup(0.70F), new Perks.ArmorPierce(4.0F));
        // --- Cataclysm: Ignis ---
        boss("brand_of_ignis", "cataclysm:ignis", Archetype.SWORD, Theme.INFERNO, Actives.SOLAR_FLARE,
                "The fire knight's own blade, still burning.",
                new Perks.Ignite(10), new Perks.BurningBonus(0.60F), new Perks.Riposte(0.50F));
        // --- Cataclysm: The Harbinger ---
        boss("harbingers_edge", "cataclysm:the_harbinger", Archetype.KATANA, Theme.STORM, Actives.DEATH_LASER,
                "A war machine's cutting beam, given a hilt.",
                new Perks.Lightning(0.30F, 8.0F), new Perks.ChainLightning(3, 0.50F, 0.40F),
                new Perks.Precision(0.25F, 0.60F));
        // --- Cataclysm: The Leviathan ---
        boss("leviathans_maw", "cataclysm:the_leviathan", Archetype.GREATSWORD, Theme.LEVIATHAN, Actives.RIPTIDE_DASH,
                "The sunken city's horror, made steel.",
                new Perks.WetBonus(0.60F), new Perks.Lifesteal(0.15F), new Perks.Execute(0.35F, 0.60F));
        // --- Cataclysm: Ancient Remnant ---
        boss("remnants_khopesh", "cataclysm:ancient_remnant", Archetype.SWORD, Theme.SUN_PHARAOH, Actives.SANDSTORM,
                "Buried with a king who refused to stay buried.",
                new Perks.TimeBonus(0.50F, false),
                new Perks.EffectOnHit(MobEffects.WITHER, 80, 1, 1.0F, "Mummy's Curse"),
                new Perks.Execute(0.30F, 0.60F));
        // --- Cataclysm: Maledictus ---
        boss("maledictus_curse", "cataclysm:maledictus", Archetype.GREATSWORD, Theme.SHADOW, Actives.TOTAL_ECLIPSE,
                "The revenant's oath of vengeance.",
                new Perks.EffectOnHit(MobEffects.WITHER, 80, 1, 1.0F, "Malediction"),
                new Perks.EffectOnHit(MobEffects.WEAKNESS, 80, 1, 1.0F, "Despair"),
                new Perks.Lifesteal(0.15F));
        // --- Cataclysm: Scylla ---
        boss("scyllas_tempest", "cataclysm:scylla", Archetype.RAPIER, Theme.STORM, Actives.STORM_CALL,
                "The storm above the Acropolis, caught in a blade.",
                new Perks.Lightning(0.35F, 8.0F), new Perks.WetBonus(0.40F), new Perks.Precision(0.25F, 0.60F));
        // --- Mowzie's Mobs ---
        boss("wroughtnaut_reaver", "mowziesmobs:ferrous_wroughtnaut", Archetype.GREATSWORD, Theme.EARTH, Actives.EARTHREND,
                "An axe-blade that never once dulled.",
                new Perks.Cleave(3.5F, 0.60F), new Perks.Execute(0.35F, 0.60F), new Perks.Shockwave(3.0F, 1.0F));
        // Boss keys are plain strings matched exactly in the lookup, so "mowziesmobs:frostmaw"
        // matches only a caller that passes the full namespaced id.
        boss("frostmaws_fang", "mowziesmobs:frostmaw", Archetype.KATANA, Theme.FROST, Actives.FROST_NOVA,
                "The great beast's icy tusk.",
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 80, 2, 1.0F, "Frost Breath"), new Perks.Iaido(0.60F, 60));
        boss("sunblade_of_umvuthi", "mowziesmobs:umvuthi", Archetype.SWORD, Theme.HOLY, Actives.SOLAR_FLARE,
                "The sun-mask's chosen blade.",
                new Perks.TimeBonus(0.50F, false), new Perks.Ignite(6), new Perks.HealOnKill(4.0F));
        boss("sculptors_chisel", "mowziesmobs:sculptor", Archetype.RAPIER, Theme.EARTH, Actives.UPDRAFT,
                "It shaped the mountain. Now it shapes you.",
                new Perks.Precision(0.30F, 0.70F), new Perks.Knockup(0.60F), new Perks.ArmorPierce(4.0F));
        // --- Iron's Spells ---
        boss("dead_kings_reign", "irons_spellbooks:dead_king", Archetype.GREATSWORD, Theme.SOULFLAME_LICH, Actives.DEATH_GRIP,
                "The crown fell. The blade did not.",
                new Perks.EffectOnHit(MobEffects.WITHER, 100, 1, 1.0F, "Royal Decay"),
                new Perks.AbsorbOnKill(5.0F, 20.0F), new Perks.Lifesteal(0.12F));

        // === Additional relics for the same bosses, in other archetypes ===
        boss("witherfang", "minecraft:wither", Archetype.DAGGER, Theme.BONE, Actives.VANISH,
                "Carved from a shard of the Wither's spine.",
                new Perks.EffectOnHit(MobEffects.WITHER, 100, 2, 1.0F, "Withering"),
                new Perks.Backstab(0.80F), new Perks.AbsorbOnKill(4.0F, 16.0F));
        // starborn_scepter is the third relic keyed to minecraft:wither, after witherbane and
        // witherfang, and the relic list keeps this registration order.
        boss("starborn_scepter", "minecraft:wither", Archetype.STAFF, Theme.CELESTIAL, Actives.METEOR_SHOWER,
                "Its heart is the Wither's own nether star.",
                new Perks.Starfall(0.25F, 8.0F, 3.0F), new Perks.ArmorPierce(4.0F),
                new Perks.Bane(Tags.EntityTypes.BOSSES, 0.40F, "Godslayer", "bosses"));
        // voidwing_longbow and dragonfang use ASTRAL_SOVEREIGN while endbringer uses VOID for the
        // same boss. The Theme given to a relic is independent of its boss key.
        boss("voidwing_longbow", "minecraft:ender_dragon", Archetype.LONGBOW, Theme.ASTRAL_SOVEREIGN, Actives.STARFALL,
                "Strung with a sinew from the dragon's wing.",
                new Perks.VoidRift(0.20F), new Perks.Bane(Tags.EntityTypes.BOSSES, 0.50F, "Dragonslayer", "bosses"));
        boss("endbringer", "minecraft:ender_dragon", Archetype.SCYTHE, Theme.VOID, Actives.EVENT_HORIZON,
                "It reaps between the stars.",
                new Perks.VoidRift(0.20F), new Perks.Lifesteal(0.12F), new Perks.Execute(0.30F, 0.60F));
        boss("sculkshriek", "minecraft:warden", Archetype.WARHAMMER, Theme.SCULK_HARBINGER, Actives.SONIC_BOOM,
                "Every blow lands like a shriek.",
                new Perks.EffectOnHit(MobEffects.DARKNESS, 80, 0, 1.0F, "Silence"),
                new Perks.Shockwave(4.0F, 1.2F), new Perks.ArmorPierce(4.0F));
        boss("prismarine_trident", "minecraft:elder_guardian", Archetype.SPEAR, Theme.TIDE, Actives.RIPTIDE_DASH,
                "The ocean monument's last defender.",
                new Perks.WetBonus(0.60F), new Perks.EffectOnHit(MobEffects.DIG_SLOWDOWN, 100, 2, 1.0F, "Fatigue"));
        boss("serpents_kiss", "twilightforest:naga", Archetype.DAGGER, Theme.VENOM, Actives.TOXIC_CLOUD,
                "One kiss is all it takes.",
                new Perks.EffectOnHit(MobEffects.POISON, 100, 2, 1.0F, "Serpent Venom"), new Perks.Backstab(0.80F));
        boss("phylactery_wand", "twilightforest:lich", Archetype.WAND, Theme.ARCANE, Actives.ARCANE_BARRAGE,
                "The Lich's soul still whispers inside.",
                new Perks.ChainLightning(3, 0.40F, 0.30F), new Perks.AbsorbOnKill(4.0F, 16.0F));
        boss("labyrinth_waraxe", "twilightforest:minoshroom", Archetype.WARAXE, Theme.EARTH, Actives.EARTHREND,
                "Hewn from the labyrinth's heart.",
                new Perks.Berserk(0.60F), new Perks.Cleave(3.5F, 0.50F));
        // The arguments are positional, so the lore string must stay right after the active and
        // before the first perk even when everything sits on one line as here.
        boss("hydra_staff", "twilightforest:hydra", Archetype.STAFF, Theme.INFERNO, Actives.FLAME_NOVA,
                "Three heads, three fires.", new Perks.Ignite(8), new Perks.ExplodeOnKill(3.5F, 6.0F));
        boss("phantom_lance", "twilightforest:knight_phantom", Archetype.SPEAR, Theme.SHADOW, Actives.VANISH,
                "It strikes from where you aren't looking.", new Perks.Backstab(0.60F), new Perks.Riposte(0.50F));
        boss("ur_ghasts_tears", "twilightforest:ur_ghast", Archetype.LONGBOW, Theme.INFERNAL_SOVEREIGN, Actives.DEATH_LASER,
                "Each arrow weeps fire.", new Perks.Ignite(6), new Perks.BurningBonus(0.60F));
        boss("avalanche_maul", "twilightforest:alpha_yeti", Archetype.WARHAMMER, Theme.FROST, Actives.EARTHSHATTER,
                "It buries armies in snow.",
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 80, 3, 1.0F, "Avalanche"),
                new Perks.Knockup(0.60F), new Perks.EffectBonus(MobEffects.MOVEMENT_SLOWDOWN, 0.50F, "Shatter"));
        boss("aurora_wand", "twilightforest:snow_queen", Archetype.WAND, Theme.GLACIAL_EMPRESS, Actives.ABSOLUTE_ZERO,
                "The northern lights, bound in ice.",
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 60, 2, 1.0F, "Frostbite"),
                new Perks.EffectBonus(MobEffects.MOVEMENT_SLOWDOWN, 0.40F, "Shatter"));
        boss("monstrositys_maw", "cataclysm:netherite_monstrosity", Archetype.WARAXE, Theme.INFERNAL_SOVEREIGN, Actives.EARTHSHATTER,
                "Forged in the Soul Forge's furnace.",
                new Perks.Ignite(6), new Perks.ArmorPierce(5.0F), new Perks.Execute(0.35F, 0.60F));
        boss("gravity_bow", "cataclysm:ender_guardian", Archetype.BOW, Theme.VOID, Actives.EVENT_HORIZON,
                "Its arrows fall upward.", new Perks.VoidRift(0.25F), new Perks.Knockup(0.60F));
        boss("blazing_scythe", "cataclysm:ignis", Archetype.SCYTHE, Theme.INFERNO, Actives.SOLAR_FLARE,
                "The fire knight's reaping blade.", new Perks.Ignite(10), new Perks.BurningBonus(0.60F), new Perks.Lifesteal(0.10F));
        boss("harbingers_railbow", "cataclysm:the_harbinger", Archetype.BOW, Theme.STORM, Actives.DEATH_LASER,
                "Accelerates arrows with captured lightning.",
                new Perks.Lightning(0.30F, 8.0F), new Perks.ChainLightning(3, 0.50F, 0.40F));
        // abyssal_harpoon's perks repeat leviathans_maw's except for the Lifesteal value. It is
        // still its own WeaponDef, with its own id, archetype and perk list.
        boss("abyssal_harpoon", "cataclysm:the_leviathan", Archetype.SPEAR, Theme.LEVIATHAN, Actives.RIPTIDE_DASH,
                "Thrown once, it never stops hunting.",
                new Perks.WetBonus(0.60F), new Perks.Lifesteal(0.12F), new Perks.Execute(0.35F, 0.60F));
        boss("pharaohs_crook", "cataclysm:ancient_remnant", Archetype.WAND, Theme.SUN_PHARAOH, Actives.SANDSTORM,
                "The buried king's sceptre of rule.",
                new Perks.TimeBonus(0.50F, false), new Perks.EffectOnHit(MobEffects.WITHER, 80, 1, 1.0F, "Mummy's Curse"));
        boss("malediction_scythe", "cataclysm:maledictus", Archetype.SCYTHE, Theme.SHADOW, Actives.DEATH_GRIP,
                "It harvests vengeance.",
                new Perks.EffectOnHit(MobEffects.WITHER, 80, 1, 1.0F, "Malediction"), new Perks.Lifesteal(0.15F), new Perks.Execute(0.30F, 0.60F));
        boss("tempest_longbow", "cataclysm:scylla", Archetype.LONGBOW, Theme.STORM, Actives.STORM_CALL,
                "Every arrow carries a thunderhead.", new Perks.Lightning(0.35F, 8.0F), new Perks.WetBonus(0.40F));
        boss("wroughtnaut_greataxe", "mowziesmobs:ferrous_wroughtnaut", Archetype.WARAXE, Theme.EARTH, Actives.EARTHREND,
                "The iron knight's own axe.",
                new Perks.Cleave(4.0F, 0.60F), new Perks.Shockwave(3.0F, 1.0F), new Perks.Execute(0.35F, 0.60F));
        boss("frostmaws_claw", "mowziesmobs:frostmaw", Archetype.DAGGER, Theme.FROST, Actives.FROST_NOVA,
                "A claw that never thaws.",
                new Perks.EffectOnHit(MobEffects.MOVEMENT_SLOWDOWN, 80, 2, 1.0F, "Frost Breath"), new Perks.Backstab(0.70F));
        boss("solar_bow", "mowziesmobs:umvuthi", Archetype.BOW, Theme.HOLY, Actives.SOLAR_FLARE,
                "Draws the sun's light into each arrow.",
                new Perks.TimeBonus(0.50F, false), new Perks.Ignite(6), new Perks.HealOnKill(4.0F));
        boss("mountain_shaper", "mowziesmobs:sculptor", Archetype.WARHAMMER, Theme.EARTH, Actives.EARTHSHATTER,
                "It raised the Sculptor's mountain.", new Perks.Shockwave(4.0F, 1.3F), new Perks.Knockup(0.60F), new Perks.ArmorPierce(4.0F));
        // Last registration in the catalog. If any id in this routine repeated one registered
        // earlier, add would throw inside the static initializer and the class would fail to load.
        boss("dead_kings_scepter", "irons_spellbooks:dead_king", Archetype.STAFF, Theme.SOULFLAME_LICH, Actives.DEATH_GRIP,
                "The scepter of a king who would not die.",
                new Perks.EffectOnHit(MobEffects.WITHER, 100, 1, 1.0F, "Royal Decay"), new Perks.AbsorbOnKill(5.0F, 20.0F));
    }

    /**
     * Relic registration uses the same perk assembly as legendary (archetype perks, then extras).
     * The tier is fixed to EXALTED, and the boss entity id goes to WeaponDef's eight-argument
     * constructor before the relic id is recorded under that boss.
     */
    private static void boss(String id, String bossEntity, Archetype arch, Theme visual, Active active, String lore, Perk... extra) {
        List<Perk> perks = new ArrayList<>(arch.perks());
        Collections.addAll(perks, extra);
        add(new WeaponDef(id, arch, visual, WeaponTier.EXALTED, List.copyOf(perks), active, lore, bossEntity));
        // This runs only after add succeeds, so every id stored here is already in BY_ID, which
        // lets bossRelics(String) resolve ids without a null check. computeIfAbsent creates the
        // list on a boss's first relic and appends to it on later ones.
        BOSS_RELICS.computeIfAbsent(bossEntity, k -> new ArrayList<>()).add(id);
    }

    /**
     * Differs from boss only in three ways: the tier is LEGENDARY, it uses the seven-argument
     * constructor, and it adds no boss-map entry.
     */
    private static void legendary(String id, Archetype arch, Theme visual, Active active, String lore, Perk... extra) {
        List<Perk> perks = new ArrayList<>(arch.perks());
        Collections.addAll(perks, extra);
        add(new WeaponDef(id, arch, visual, WeaponTier.LEGENDARY, List.copyOf(perks), active, lore));
    }

    /**
     * Single registration point for all three groups. The duplicate check must stay first, so that
     * a rejected definition never reaches ALL or BY_TIER.
     */
    private static void add(WeaponDef def) {
        // put runs before the check, so on a duplicate the map already holds the new definition
        // when the exception is thrown, while ALL and BY_TIER are untouched. Because this runs
        // during static initialization, the failure surfaces as ExceptionInInitializerError, and
        // later uses of the class fail with NoClassDefFoundError.
        if (BY_ID.put(def.id(), def) != null) {
            throw new IllegalStateException("Duplicate weapon id " + def.id());
        }
        ALL.add(def);
        // The EnumMap gets a tier's list on first use. For example, the first legendary creates
        // the LEGENDARY list unless some theme's tier already put a base weapon there.
        BY_TIER.computeIfAbsent(def.tier(), t -> new ArrayList<>()).add(def);
    }

    /**
     * Returns a read-only view over ALL rather than a copy. ALL is written only during class
     * initialization, so the view's contents are fixed once the class has loaded.
     */
    public static List<WeaponDef> all() {
        return Collections.unmodifiableList(ALL);
    }

    /**
     * For a tier with entries this returns the stored list itself. A tier that no definition uses
     * yields the immutable List.of(), so the result is never null.
     */
    public static List<WeaponDef> byTier(WeaponTier tier) {
        return BY_TIER.getOrDefault(tier, List.of());
    }

    /**
     * Returns null for any id the catalog did not register, so callers must check the result.
     */
    @Nullable
    public static WeaponDef byId(String id) {
        return BY_ID.get(id);
    }

    /** The relics this boss drops (empty if it is not a listed boss). */
    public static List<WeaponDef> bossRelics(String entityId) {
        // A new mutable list is built on every call, so callers may change it without affecting
        // the catalog. An entity id with no relics gives an empty list.
        List<WeaponDef> out = new ArrayList<>();
        // Resolves the stored ids through BY_ID in registration order; for example,
        // "minecraft:wither" yields witherbane, witherfang and starborn_scepter.
        for (String id : BOSS_RELICS.getOrDefault(entityId, List.of())) out.add(BY_ID.get(id));
        return out;
    }
}
