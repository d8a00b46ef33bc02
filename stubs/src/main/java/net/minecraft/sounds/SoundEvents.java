// Stand-in for Minecraft: the vanilla sounds the mod plays (those the game hands out as holders are holders here too).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * Each id in this stub is the constant's name in lower case under minecraft, so this one is
     * minecraft:anvil_land; the game's sound ids are dotted paths instead, such as
     * minecraft:block.anvil.land for this sound.
     */
    public static final SoundEvent ANVIL_LAND = event("anvil_land");
    public static final Holder<SoundEvent> ARMOR_EQUIP_CHAIN = holder("armor_equip_chain");
    public static final Holder<SoundEvent> ARMOR_EQUIP_DIAMOND = holder("armor_equip_diamond");
    public static final Holder<SoundEvent> ARMOR_EQUIP_GOLD = holder("armor_equip_gold");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = holder("armor_equip_iron");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("armor_equip_netherite");
    public static final SoundEvent ARROW_SHOOT = event("arrow_shoot");
    public static final SoundEvent BEACON_ACTIVATE = event("beacon_activate");
    public static final SoundEvent BEACON_DEACTIVATE = event("beacon_deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = event("beacon_power_select");
    public static final SoundEvent BLAZE_SHOOT = event("blaze_shoot");
    public static final Holder<SoundEvent> CROSSBOW_LOADING_MIDDLE = holder("crossbow_loading_middle");
    public static final SoundEvent CROSSBOW_SHOOT = event("crossbow_shoot");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = event("dragon_fireball_explode");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = event("enchantment_table_use");
    public static final SoundEvent ENDERMAN_TELEPORT = event("enderman_teleport");
    public static final SoundEvent ENDER_DRAGON_SHOOT = event("ender_dragon_shoot");
    public static final SoundEvent END_PORTAL_SPAWN = event("end_portal_spawn");
    public static final SoundEvent EVOKER_CAST_SPELL = event("evoker_cast_spell");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = event("evoker_prepare_summon");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = event("experience_orb_pickup");
    public static final SoundEvent FIRECHARGE_USE = event("firecharge_use");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = event("firework_rocket_large_blast");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = event("firework_rocket_launch");
    public static final SoundEvent FIRE_EXTINGUISH = event("fire_extinguish");
    public static final SoundEvent GENERIC_BIG_FALL = event("generic_big_fall");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = holder("generic_explode");
    public static final SoundEvent GLASS_BREAK = event("glass_break");
    public static final SoundEvent GRINDSTONE_USE = event("grindstone_use");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = event("illusioner_cast_spell");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = event("illusioner_mirror_move");
    public static final SoundEvent IRON_GOLEM_REPAIR = event("iron_golem_repair");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = event("lightning_bolt_impact");
    public static final SoundEvent PHANTOM_FLAP = event("phantom_flap");
    public static final SoundEvent PLAYER_ATTACK_CRIT = event("player_attack_crit");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = event("player_attack_knockback");
    public static final SoundEvent PLAYER_ATTACK_NODAMAGE = event("player_attack_nodamage");
    public static final SoundEvent PLAYER_ATTACK_STRONG = event("player_attack_strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = event("player_attack_sweep");
    public static final SoundEvent PLAYER_ATTACK_WEAK = event("player_attack_weak");
    public static final SoundEvent PLAYER_LEVELUP = event("player_levelup");
    public static final SoundEvent PLAYER_SPLASH_HIGH_SPEED = event("player_splash_high_speed");
    public static final SoundEvent RAVAGER_ROAR = event("ravager_roar");
    public static final SoundEvent ROOTED_DIRT_BREAK = event("rooted_dirt_break");
    public static final SoundEvent SAND_BREAK = event("sand_break");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = event("sculk_shrieker_shriek");
    public static final SoundEvent SHIELD_BLOCK = event("shield_block");
    public static final Holder<SoundEvent> SOUL_ESCAPE = holder("soul_escape");
    public static final SoundEvent SPLASH_POTION_BREAK = event("splash_potion_break");
    public static final SoundEvent TOTEM_USE = event("totem_use");
    public static final SoundEvent TRIDENT_HIT = event("trident_hit");
    public static final Holder<SoundEvent> TRIDENT_THROW = holder("trident_throw");
    public static final Holder<SoundEvent> TRIDENT_THUNDER = holder("trident_thunder");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = holder("ui_button_click");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = event("ui_toast_challenge_complete");
    public static final SoundEvent WARDEN_SONIC_BOOM = event("warden_sonic_boom");
    public static final SoundEvent WITCH_CELEBRATE = event("witch_celebrate");
    public static final SoundEvent WITHER_AMBIENT = event("wither_ambient");
    public static final SoundEvent WITHER_SHOOT = event("wither_shoot");
    public static final SoundEvent WITHER_SKELETON_HURT = event("wither_skeleton_hurt");

    private static SoundEvent event(String name) {
        // This stub only builds the event; the game registers every one of these in its
        // sound-event registry, so they can be looked up by id there.
        return new SoundEvent(ResourceLocation.withDefaultNamespace(name));
    }

    private static Holder<SoundEvent> holder(String name) {
        // This stub gives a direct holder bound to no registry key; the game's holders for these
        // constants are registry references.
        return Holder.direct(event(name));
    }
}
