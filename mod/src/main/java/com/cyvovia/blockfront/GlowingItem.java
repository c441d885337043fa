package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * An item whose icon is rendered from its (animated) model rather than a flat sprite; the HUD
 * names it by the stack's own name, so a renamed stack shows that name.
 */
public interface GlowingItem {

    @NotNull
    static Component getItemName(@NotNull ItemStack stack) {
        return stack.getHoverName();
    }
}
