// Stand-in for Minecraft: the status effects the mod applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Every effect is a plain MobEffect with no per-tick action or attribute modifiers, unlike
 * Minecraft's. Effects that Minecraft counts as neutral, such as glowing, are marked not
 * beneficial here.
 */
public final class MobEffects {
    private MobEffects() {}

    private static final Registry<MobEffect> REGISTRY =
            BuiltInRegistries.add(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("mob_effect")));

    public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed", true);
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = reg("slowness", false);
    public static final Holder<MobEffect> DIG_SPEED = reg("haste", true);
    public static final Holder<MobEffect> DIG_SLOWDOWN = reg("mining_fatigue", false);
    public static final Holder<MobEffect> DAMAGE_BOOST = reg("strength", true);
    public static final Holder<MobEffect> HARM = reg("instant_damage", false);
    public static final Holder<MobEffect> JUMP = reg("jump_boost", true);
    public static final Holder<MobEffect> REGENERATION = reg("regeneration", true);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = reg("resistance", true);
    public static final Holder<MobEffect> FIRE_RESISTANCE = reg("fire_resistance", true);
    public static final Holder<MobEffect> WATER_BREATHING = reg("water_breathing", true);
    public static final Holder<MobEffect> INVISIBILITY = reg("invisibility", true);
    public static final Holder<MobEffect> BLINDNESS = reg("blindness", false);
    public static final Holder<MobEffect> NIGHT_VISION = reg("night_vision", true);
    public static final Holder<MobEffect> HUNGER = reg("hunger", false);
    public static final Holder<MobEffect> WEAKNESS = reg("weakness", false);
    public static final Holder<MobEffect> POISON = reg("poison", false);
    public static final Holder<MobEffect> WITHER = reg("wither", false);
    public static final Holder<MobEffect> GLOWING = reg("glowing", false);
    public static final Holder<MobEffect> LEVITATION = reg("levitation", false);
    public static final Holder<MobEffect> SLOW_FALLING = reg("slow_falling", true);
    public static final Holder<MobEffect> CONDUIT_POWER = reg("conduit_power", true);
    public static final Holder<MobEffect> DOLPHINS_GRACE = reg("dolphins_grace", true);
    public static final Holder<MobEffect> DARKNESS = reg("darkness", false);

    private static Holder<MobEffect> reg(String name, boolean beneficial) {
        return REGISTRY.register(ResourceLocation.withDefaultNamespace(name), new MobEffect(beneficial, "effect.minecraft." + name));
    }
}
