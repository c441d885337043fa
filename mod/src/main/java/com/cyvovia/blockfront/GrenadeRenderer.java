/*
 * Draws thrown grenade entities through the shared item-model renderer, using whichever item
 * holder it is given, at unscaled size.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class GrenadeRenderer extends ItemModelEntityRenderer<ThrowableEntity> {
    public GrenadeRenderer(@NotNull EntityRendererProvider.Context context, @NotNull ItemRenderer itemRenderer, @NotNull DeferredHolder<Item, ? extends Item> item) {
        super(context, itemRenderer, item);
    }

    @Override
    public float getItemScale() {
        // A scale of 1 keeps the grenade item at its normal model size.
        return 1;
    }
}
