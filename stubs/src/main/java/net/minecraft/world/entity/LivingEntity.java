// Stand-in for Minecraft: a living entity: health, attributes, equipment, effects, item use, falling to the floor, elytra flight and the damage order NeoForge posts events in.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> appliedModifiers = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float absorption;
    private float lastHurt;
    private boolean dead;
    @Nullable private LivingEntity lastHurtByMob;
    @Nullable private Player lastHurtByPlayer;
    private int lastHurtByMobTimestamp;
    public boolean swinging;
    @Nullable private InteractionHand usingHand;
    private int useItemTicks;
    private boolean fallFlying;
    private int fallFlyTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> a : new Holder[] { Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
                Attributes.ATTACK_DAMAGE, Attributes.ATTACK_SPEED, Attributes.MOVEMENT_SPEED,
                Attributes.KNOCKBACK_RESISTANCE }) {
            attributes.put(a, new AttributeInstance(a));
        }
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(type.maxHealth());
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(type.attackDamage());
        health = type.maxHealth();
    }

    // ---- attributes ----
    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    protected void addAttribute(Holder<Attribute> attribute, double base) {
        AttributeInstance inst = new AttributeInstance(attribute);
        inst.setBaseValue(base);
        attributes.put(attribute, inst);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance inst = getAttribute(attribute);
        return inst == null ? attribute.value().getDefaultValue() : inst.getValue();
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    // ---- health ----
    public float getHealth() { return health; }

    public void setHealth(float h) {
        health = Math.max(0, Math.min(h, getMaxHealth()));
    }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        // Posts no LivingHealEvent here, unlike NeoForge, whose listeners can change or cancel the
        // heal.
        if (health > 0) setHealth(health + amount);
    }

    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float a) { absorption = Math.max(0, a); }
    public boolean isDeadOrDying() { return health <= 0; }

    /** The game sets the invisible flag while the entity has the Invisibility effect. */
    @Override
    public boolean isInvisible() {
        return super.isInvisible() || hasEffect(MobEffects.INVISIBILITY);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        updateEquipmentModifiers();
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** Moves the attribute modifiers of held and worn items to what is in the slots now (an emptied stack loses them). */
    private void updateEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = appliedModifiers.getOrDefault(slot, ItemStack.EMPTY);
            if (now == before && !now.isEmpty()) continue;
            before.forEachModifier(slot, (attr, mod) -> {
                AttributeInstance inst = getAttribute(attr);
                if (inst != null) inst.removeModifier(mod.id());
            });
            if (!now.isEmpty()) now.forEachModifier(slot, (attr, mod) -> {
                AttributeInstance inst = getAttribute(attr);
                if (inst != null) inst.addOrUpdateTransientModifier(mod);
            });
            appliedModifiers.put(slot, now.isEmpty() ? ItemStack.EMPTY : now);
        }
    }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // A weaker effect is refused and an equal or stronger one replaces the old outright;
        // Minecraft instead merges them and keeps a longer-lasting weaker effect hidden under the
        // stronger one.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        // The source is ignored here; in Minecraft it is passed on to the effect-added handling.
        return addEffect(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    // ---- ticking ----
    @Override
    public void tick() {
        super.tick();
        // Only each effect's own tick runs here; adding or removing an effect changes no
        // attributes, unlike Minecraft, where effects such as Speed or Strength apply attribute
        // modifiers.
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
        if (invulnerableTime > 0) invulnerableTime--;
        if (isOnFire() && tickCount % 20 == 0 && !level().isClientSide) hurt(damageSources().onFire(), 1.0f);
        if (usingHand != null) useItemTicks++;
        if (swinging) swinging = false;
        updateEquipmentModifiers();
        updateFallFlying();
        if (!fallFlying && (getY() > 0 || getDeltaMovement().y > 0)) {
            fall();
            return;
        }
        if (!fallFlying) {
            setOnGround(true);
            if (getDeltaMovement().y < 0) setDeltaMovement(getDeltaMovement().x, 0, getDeltaMovement().z);
        }
        if (!getDeltaMovement().equals(Vec3.ZERO)) {
            setPos(position().add(getDeltaMovement()));
            setDeltaMovement(getDeltaMovement().scale(onGround() ? 0.6 : 0.98));
            if (getDeltaMovement().lengthSqr() < 1.0E-6) setDeltaMovement(Vec3.ZERO);
        }
    }

    /** Off the flat level's floor (y 0): moves, then gravity and the air's drag; lands on the floor. */
    private void fall() {
        setOnGround(false);
        Vec3 v = getDeltaMovement();
        double y = Math.max(0, getY() + v.y);
        if (y < getY()) fallDistance += (float) (getY() - y);
        setPos(getX() + v.x, y, getZ() + v.z);
        if (y > 0) {
            setDeltaMovement(v.x * 0.91, (v.y - 0.08) * 0.98, v.z * 0.91);
        } else {
            setDeltaMovement(v.x * 0.91, 0, v.z * 0.91);
            setOnGround(true);
            resetFallDistance();
        }
    }

    // ---- elytra flight ----
    public boolean isFallFlying() { return fallFlying; }

    protected void startFallFlying() {
        fallFlying = true;
    }

    /** Flight goes on while off the ground and the chest item lets it fly; its flight tick may end it. */
    private void updateFallFlying() {
        if (!fallFlying) return;
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        fallFlying = !onGround() && chest.getItem().canElytraFly(chest, this)
                && chest.getItem().elytraFlightTick(chest, this, fallFlyTicks);
        fallFlyTicks = fallFlying ? fallFlyTicks + 1 : 0;
    }

    // ---- damage ----
    public boolean isInvulnerableTo(DamageSource source) {
        return isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || dead || isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        // A hit inside the hit-immunity window deals only its excess over the last hit, with no knockback.
        boolean fullHit = invulnerableTime <= 10 || source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
        if (!fullHit) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            lastHurtByMob = living;
            lastHurtByMobTimestamp = tickCount;
            if (living instanceof Player p) lastHurtByPlayer = p;
        }
        Entity direct = source.getDirectEntity();
        if (fullHit && direct != null && direct != this) {
            knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        // Armor and Resistance follow Minecraft's formulas, but there is no enchantment protection
        // step, and only LivingDamageEvent.Post is posted; NeoForge also posts
        // LivingDamageEvent.Pre, whose listeners can change the damage before health drops.
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = getArmorValue();
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float perToughness = 2.0f + toughness / 4.0f;
            float effective = Math.max(armor * 0.2f, Math.min(armor - amount / perToughness, 20.0f));
            amount *= 1.0f - effective / 25.0f;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            amount *= Math.max(0, 25 - (resistance.getAmplifier() + 1) * 5) / 25.0f;
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        float dealt = amount - absorbed;
        if (dealt > 0) setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
    }

    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) return;
        strength = event.getStrength() * (1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        if (strength <= 0) return;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-5) return;
        setDeltaMovement(getDeltaMovement().x / 2 - x / len * strength, onGround() ? Math.min(0.4, getDeltaMovement().y / 2 + strength) : getDeltaMovement().y,
                getDeltaMovement().z / 2 - z / len * strength);
    }

    public void die(DamageSource source) {
        if (dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (health <= 0) setHealth(1);
            return;
        }
        // Removed at once here; Minecraft keeps a dead entity for 20 ticks for its death
        // animation, then removes it.
        dead = true;
        discard();
    }

    @Nullable
    public LivingEntity getKillCredit() {
        return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    // ---- hands ----
    public void swing(InteractionHand hand) {
        swinging = true;
    }

    public void startUsingItem(InteractionHand hand) {
        usingHand = hand;
        useItemTicks = 0;
    }

    public boolean isUsingItem() {
        return usingHand != null;
    }

    /** Lets go of the item in use: the item's releaseUsing runs with the ticks it was held. */
    public void releaseUsingItem() {
        if (usingHand == null) return;
        ItemStack stack = getItemInHand(usingHand);
        stack.releaseUsing(level(), this, stack.getUseDuration(this) - useItemTicks);
        usingHand = null;
    }

    public InteractionHand getUsedItemHand() {
        return usingHand == null ? InteractionHand.MAIN_HAND : usingHand;
    }

    public boolean randomTeleport(double x, double y, double z, boolean particles) {
        // Always moves to the exact point and returns true here, ignoring the particles flag;
        // Minecraft drops to solid ground below and returns false when it finds none or the spot
        // collides.
        teleportTo(x, y, z);
        return true;
    }
}
