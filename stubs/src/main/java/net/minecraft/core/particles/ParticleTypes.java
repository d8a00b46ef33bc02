// Stand-in for Minecraft: the vanilla particles the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private ParticleTypes() {}

    /**
     * These types are plain objects listed in no registry in this stub, while Minecraft registers
     * each one in its particle type registry.
     */
    public static final SimpleParticleType CHERRY_LEAVES = new SimpleParticleType(ResourceLocation.withDefaultNamespace("cherry_leaves"));
    public static final SimpleParticleType CLOUD = new SimpleParticleType(ResourceLocation.withDefaultNamespace("cloud"));
    public static final SimpleParticleType COMPOSTER = new SimpleParticleType(ResourceLocation.withDefaultNamespace("composter"));
    public static final SimpleParticleType CRIT = new SimpleParticleType(ResourceLocation.withDefaultNamespace("crit"));
    public static final SimpleParticleType DRAGON_BREATH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("dragon_breath"));
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(ResourceLocation.withDefaultNamespace("electric_spark"));
    public static final SimpleParticleType ENCHANT = new SimpleParticleType(ResourceLocation.withDefaultNamespace("enchant"));
    public static final SimpleParticleType ENCHANTED_HIT = new SimpleParticleType(ResourceLocation.withDefaultNamespace("enchanted_hit"));
    public static final SimpleParticleType END_ROD = new SimpleParticleType(ResourceLocation.withDefaultNamespace("end_rod"));
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType(ResourceLocation.withDefaultNamespace("explosion"));
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType(ResourceLocation.withDefaultNamespace("explosion_emitter"));
    public static final SimpleParticleType FIREWORK = new SimpleParticleType(ResourceLocation.withDefaultNamespace("firework"));
    public static final SimpleParticleType FLAME = new SimpleParticleType(ResourceLocation.withDefaultNamespace("flame"));
    public static final SimpleParticleType FLASH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("flash"));
    public static final SimpleParticleType HEART = new SimpleParticleType(ResourceLocation.withDefaultNamespace("heart"));
    public static final SimpleParticleType ITEM_SLIME = new SimpleParticleType(ResourceLocation.withDefaultNamespace("item_slime"));
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(ResourceLocation.withDefaultNamespace("large_smoke"));
    public static final SimpleParticleType LAVA = new SimpleParticleType(ResourceLocation.withDefaultNamespace("lava"));
    public static final SimpleParticleType PORTAL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("portal"));
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("reverse_portal"));
    public static final SimpleParticleType SCULK_SOUL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("sculk_soul"));
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType(ResourceLocation.withDefaultNamespace("snowflake"));
    public static final SimpleParticleType SONIC_BOOM = new SimpleParticleType(ResourceLocation.withDefaultNamespace("sonic_boom"));
    public static final SimpleParticleType SOUL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("soul"));
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType(ResourceLocation.withDefaultNamespace("soul_fire_flame"));
    public static final SimpleParticleType SPLASH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("splash"));
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = new SimpleParticleType(ResourceLocation.withDefaultNamespace("spore_blossom_air"));
    public static final SimpleParticleType SQUID_INK = new SimpleParticleType(ResourceLocation.withDefaultNamespace("squid_ink"));
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType(ResourceLocation.withDefaultNamespace("sweep_attack"));
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType(ResourceLocation.withDefaultNamespace("totem_of_undying"));
    public static final SimpleParticleType WAX_ON = new SimpleParticleType(ResourceLocation.withDefaultNamespace("wax_on"));
    public static final SimpleParticleType WITCH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("witch"));
}
