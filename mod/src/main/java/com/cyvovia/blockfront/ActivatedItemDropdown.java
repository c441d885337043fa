package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The item menu CloudItemScreenFactory opens for an activated item.
 * No option of it stands in the parts, so it lists none (a menu without options closes at once).
 */
public final class ActivatedItemDropdown extends CloudItemContextMenu {
    public ActivatedItemDropdown(Screen parentScreen, int x, int y, int width, int height, CloudItemStack itemStack) {
        super(parentScreen, x, y, width, height, Component.translatable("bf.screen.dropdown.item.activated"), itemStack);
    }

    @Override
    public void onOptionClicked(int selectedIndex) {
    }
}
