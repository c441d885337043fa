/*
 * Supplies the medical bag item as the fixed icon that FloatingItemRenderer draws for each
 * MedicalBagEntity.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The renderer which draws the medical bag as its item.
 *
 */
@OnlyIn(Dist.CLIENT)
public final class ItemIconRendererC extends FloatingItemRenderer<MedicalBagEntity> {

    /**
     * Built once, when the class is first initialized, so the item lookup must succeed then. The
     * same stack is returned on every call and shared by all instances.
     */
    private static final ItemStack ICON_STACK = new ItemStack(BlockfrontItems.equipmentMedicalBag.get());

    public ItemIconRendererC(@Nonnull EntityRendererProvider.Context context, @Nonnull ItemRenderer itemRenderer) {
        super(context, itemRenderer);
    }

    @Override
    protected ItemStack getItemStack() {
        return ICON_STACK;
    }
}
