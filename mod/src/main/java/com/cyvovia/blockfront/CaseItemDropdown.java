package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The item menu CloudItemScreenFactory opens for a case.
 * No option of it stands in the parts, so it lists none (a menu without options closes at once).
 */
public final class CaseItemDropdown extends CloudItemContextMenu {
    public CaseItemDropdown(Screen parentScreen, int x, int y, int width, int height, CloudItemStack itemStack) {
        super(parentScreen, x, y, width, height, Component.translatable("bf.screen.dropdown.item.case"), itemStack);
    }

    @Override
    public void onOptionClicked(int selectedIndex) {
    }
}
