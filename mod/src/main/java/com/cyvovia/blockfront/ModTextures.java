package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

/** Textures the reward views share (the item icon background of the menu theme). */
public final class ModTextures {
    public static final ResourceLocation BACKGROUND_TEXTURE = Theme.ITEM_ICON_BACKGROUND;

    private ModTextures() {
    }
}
