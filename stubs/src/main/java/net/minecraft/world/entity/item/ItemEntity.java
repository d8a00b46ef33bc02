// Stand-in for Minecraft: a dropped item stack; it despawns after five minutes unless its lifetime is unlimited.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private boolean unlimitedLifetime;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    public void setUnlimitedLifetime() {
        unlimitedLifetime = true;
    }

    public boolean hasUnlimitedLifetime() {
        return unlimitedLifetime;
    }

    @Override
    public void tick() {
        // Only ages the item here: no movement, pickup or merging of stacks, unlike Minecraft.
        super.tick();
        if (!unlimitedLifetime && ++age >= 6000) discard();
    }
}
