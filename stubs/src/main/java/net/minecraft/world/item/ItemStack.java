// Stand-in for Minecraft: a stack of an item with its count and damage.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void shrink(int n) {
        count -= n;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        return c;
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    public boolean isFoil() {
        return getItem().isFoil(this);
    }

    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public int getDamageValue() { return damage; }
    /**
     * Only the lower bound is kept; Minecraft also caps the damage at the maximum durability.
     */
    public void setDamageValue(int d) { damage = Math.max(0, d); }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }

    /** Takes durability unless the entity is a creative player; the stack is used up when its damage reaches the maximum. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity.level().isClientSide || (entity instanceof Player p && p.isCreative())) return;
        damage += amount;
        // Minecraft also applies Unbreaking and plays the break effect; this stub does neither.
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        getItem().getDefaultAttributeModifiers().forEach(slot, action);
    }

    /**
     * Only the name and the item's own lines are added; Minecraft also adds attribute lines and,
     * for advanced tooltips, the id and durability.
     */
    public List<Component> getTooltipLines(Item.TooltipContext ctx, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, ctx, lines, flag);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem().getDescriptionId();
    }
}
