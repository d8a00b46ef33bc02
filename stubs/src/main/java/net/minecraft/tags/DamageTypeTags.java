// Stand-in for Minecraft: damage type tags; the stand-in keeps their members here instead of in data files.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * Tag membership is a fixed map in code, not loaded from data packs as in Minecraft, so data packs
 * cannot change it, and any damage type left out of MEMBERS, such as generic, belongs to no tag
 * here.
 */
public final class DamageTypeTags {
    private DamageTypeTags() {}

    public static final TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor");
    public static final TagKey<DamageType> BYPASSES_RESISTANCE = create("bypasses_resistance");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    public static final TagKey<DamageType> IS_FIRE = create("is_fire");
    public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile");
    public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion");
    public static final TagKey<DamageType> IS_FALL = create("is_fall");
    public static final TagKey<DamageType> IS_FREEZING = create("is_freezing");

    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = Map.of(
            BYPASSES_ARMOR, Set.of(DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC, DamageTypes.WITHER, DamageTypes.SONIC_BOOM,
                    DamageTypes.ON_FIRE, DamageTypes.FALL, DamageTypes.FREEZE, DamageTypes.GENERIC_KILL),
            BYPASSES_RESISTANCE, Set.of(DamageTypes.GENERIC_KILL),
            BYPASSES_INVULNERABILITY, Set.of(DamageTypes.GENERIC_KILL),
            IS_FIRE, Set.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE),
            IS_PROJECTILE, Set.of(DamageTypes.ARROW),
            IS_EXPLOSION, Set.of(DamageTypes.EXPLOSION),
            IS_FALL, Set.of(DamageTypes.FALL),
            IS_FREEZING, Set.of(DamageTypes.FREEZE));

    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(type);
    }

    private static TagKey<DamageType> create(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
