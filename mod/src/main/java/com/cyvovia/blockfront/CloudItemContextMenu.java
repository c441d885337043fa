/*
 * Abstract base for context menus that act on one cloud item stack. It hands the parent screen,
 * mouse position, size and title to SelectionScreen and keeps the non-null stack for subclasses to
 * use.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public abstract class CloudItemContextMenu extends SelectionScreen {

    @NotNull
    protected final CloudItemStack item;

    public CloudItemContextMenu(@NotNull Screen parent, int screenMouseX, int screenMouseY, int width, int height, @NotNull Component title, @NotNull CloudItemStack item) {
        super(parent, screenMouseX, screenMouseY, width, height, title);
        this.item = item;
    }
}
