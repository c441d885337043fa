/*
 * Base class for option-list screens built around one CloudItemStack: the layout sizes, title and
 * parent are passed unchanged to OptionListScreen, and the stack is kept for subclasses to read.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Implementation of {@code OptionListScreen} which utilizes a {@link CloudItemStack} as input data.
 */
public abstract class AbstractCloudItemScreen extends OptionListScreen {
    /**
     * Assigned once in the constructor and holds the reference exactly as the caller passed it,
     * with no copy made.
     */
    protected final CloudItemStack itemStack;

    public AbstractCloudItemScreen(@Nonnull Screen parent,
                                   int maxElementWidth,
                                   int minElementWidth,
                                   int elementHeight,
                                   @Nonnull Component title,
                                   @Nonnull CloudItemStack itemStack) {
        super(parent, maxElementWidth, minElementWidth, elementHeight, title);
        this.itemStack = itemStack;
    }
}
