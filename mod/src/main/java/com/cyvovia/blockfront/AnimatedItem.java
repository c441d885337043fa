package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * A mod item whose model is animated; its texture is named after the item
 * (textures/models/items/NAME.png), and items that share a texture share one overlay buffer.
 */
public class AnimatedItem<T extends AnimatedItem<T>> extends ModItem {
    @NotNull
    private final ResourceLocation texture;

    public AnimatedItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
        this.texture = ModResources.bfLocation("textures/models/items/" + name + ".png");
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.texture;
    }
}
