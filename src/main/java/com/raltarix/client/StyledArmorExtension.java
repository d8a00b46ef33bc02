package com.raltarix.client;

import com.raltarix.RaltaRix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Gives a styled armor set its own geometry: the legs slot uses the set's inner
 * layer, every other slot its outer layer. Models are baked lazily on first use.
 */
public class StyledArmorExtension implements IClientItemExtensions {

    private final ModelLayerLocation outerLayer, innerLayer;
    /**
     * Baked lazily and then cached per instance, so each armor set bakes its two layers at most
     * once.
     */
    private HumanoidModel<LivingEntity> outer, inner;

    public StyledArmorExtension(String set) {
        this.outerLayer = outerLayer(set);
        this.innerLayer = innerLayer(set);
    }

    /** Layer location of the outer model of a styled armor set. */
    public static ModelLayerLocation outerLayer(String set) {
        return new ModelLayerLocation(RaltaRix.id("armor/" + set), "outer");
    }

    public static ModelLayerLocation innerLayer(String set) {
        return new ModelLayerLocation(RaltaRix.id("armor/" + set), "inner");
    }

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                                  HumanoidModel<?> original) {
        // Leggings use the inner layer so they do not clash with the chestplate's outer geometry.
        // Every other slot shares the outer model.
        if (slot == EquipmentSlot.LEGS) {
            if (inner == null) inner = new HumanoidModel<>(
                    Minecraft.getInstance().getEntityModels().bakeLayer(innerLayer));
            return inner;
        }
        // The original model passed in is never used; this set's own geometry always replaces it.
        if (outer == null) outer = new HumanoidModel<>(
                Minecraft.getInstance().getEntityModels().bakeLayer(outerLayer));
        return outer;
    }
}
