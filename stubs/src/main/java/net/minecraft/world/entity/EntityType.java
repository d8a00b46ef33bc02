// Stand-in for Minecraft: entity types with their factory and size; the stand-in also keeps each type's base health and attack here.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", new Builder<Player>(null, MobCategory.MISC).sized(0.6f, 1.8f));
    public static final EntityType<Monster> ZOMBIE = vanilla("zombie", Builder.<Monster>of(Monster::new, MobCategory.MONSTER).sized(0.6f, 1.95f).stats(20, 3));
    public static final EntityType<Monster> SKELETON = vanilla("skeleton", Builder.<Monster>of(Monster::new, MobCategory.MONSTER).sized(0.6f, 1.99f).stats(20, 2));
    public static final EntityType<Monster> WITHER = vanilla("wither", Builder.<Monster>of(Monster::new, MobCategory.MONSTER).sized(0.9f, 3.5f).fireImmune().stats(300, 2));
    public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", Builder.<EnderDragon>of(EnderDragon::new, MobCategory.MONSTER).sized(16f, 8f).fireImmune().stats(200, 2));
    public static final EntityType<Monster> WARDEN = vanilla("warden", Builder.<Monster>of(Monster::new, MobCategory.MONSTER).sized(0.9f, 2.9f).stats(500, 30));
    public static final EntityType<PathfinderMob> IRON_GOLEM = vanilla("iron_golem", Builder.<PathfinderMob>of((t, l) -> new PathfinderMob(t, l) {}, MobCategory.MISC).sized(1.4f, 2.7f).stats(100, 15));
    public static final EntityType<Arrow> ARROW = vanilla("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5f, 0.5f));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = vanilla("area_effect_cloud", Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC).sized(6f, 0.5f).fireImmune());
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla("lightning_bolt", Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0f, 0f));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune;
    private final float maxHealth, attackDamage;

    private EntityType(Builder<T> b) {
        this.factory = b.factory;
        this.category = b.category;
        this.width = b.width;
        this.height = b.height;
        this.fireImmune = b.fireImmune;
        this.maxHealth = b.maxHealth;
        this.attackDamage = b.attackDamage;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        EntityType<T> type = builder.build(name);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    @Nullable
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id != null && TagLoader.contains(tag, id);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public MobCategory getCategory() { return category; }
    public float width() { return width; }
    public float height() { return height; }
    public boolean fireImmune() { return fireImmune; }
    public float maxHealth() { return maxHealth; }
    public float attackDamage() { return attackDamage; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;
        private boolean fireImmune;
        private float maxHealth = 20, attackDamage = 2;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        /**
         * Ignores its argument in this stub, unlike Minecraft, where it sets how far away, in
         * chunks, clients track the entity.
         */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        /**
         * Ignores its argument here; Minecraft uses it as the number of ticks between the position
         * updates it sends to clients.
         */
        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        /** The stand-in's base max health and attack damage for a vanilla mob type. */
        private Builder<T> stats(float maxHealth, float attackDamage) {
            this.maxHealth = maxHealth;
            this.attackDamage = attackDamage;
            return this;
        }

        public EntityType<T> build(String name) {
            return new EntityType<>(this);
        }
    }
}
