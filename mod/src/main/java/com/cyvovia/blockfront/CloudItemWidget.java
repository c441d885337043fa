/*
 * Base for button-list widgets bound to one cloud item stack; subclasses pass the parent screen,
 * bounds and label up to ButtonListScreen and read the stack through the protected field.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public abstract class CloudItemWidget extends ButtonListScreen {

    @NotNull
    protected final CloudItemStack item;

    public CloudItemWidget(@NotNull Screen screen, int x, int y, int width, int height, @NotNull Component component, @NotNull CloudItemStack item) {
        super(screen, x, y, width, height, component);
        this.item = item;
    }
}
