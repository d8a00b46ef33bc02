// Stand-in for Minecraft: the attributes the mod reads and modifies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    private Attributes() {}

    private static final Registry<Attribute> REGISTRY =
            BuiltInRegistries.add(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("attribute")));

    public static final Holder<Attribute> ARMOR = reg("generic.armor", 0, 0, 30);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = reg("generic.armor_toughness", 0, 0, 20);
    public static final Holder<Attribute> ATTACK_DAMAGE = reg("generic.attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = reg("generic.attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = reg("player.entity_interaction_range", 3, 0, 64);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = reg("generic.knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> MAX_HEALTH = reg("generic.max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = reg("generic.movement_speed", 0.7, 0, 1024);

    private static Holder<Attribute> reg(String name, double def, double min, double max) {
        return REGISTRY.register(ResourceLocation.withDefaultNamespace(name), new Attribute("attribute.name." + name, def, min, max));
    }
}
