package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The preview box of one cloud item in the older prompts (ItemDisplayScreen): the stack shown and
 * the box it sits in.
 */
public final class CloudItemPreview {
    @NotNull public final CloudItemStack cloudItemStack;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final boolean hoverable;

    public CloudItemPreview(@NotNull CloudItemStack cloudItemStack, int x, int y, int width, int height, boolean hoverable) {
        this.cloudItemStack = cloudItemStack;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.hoverable = hoverable;
    }
}
