package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The mint (wear) of a player's copy as text for the inspect badge; default items are not minted copies.
 */
public final class MintText {
    private MintText() {
    }

    @Nullable
    public static Component of(@NotNull CloudItem<?> item, @NotNull CloudItemStack stack) {
        return item.isDefault() ? null : Component.literal(String.format(Locale.ROOT, "%.8f", stack.getMint()));
    }
}
