package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

/**
 * {@link TextUtils#wrap} (word wrap in the client font, [br]/[nl] breaks, '&amp;' colour codes) under
 * the name and arguments the newer screens call it by.
 */
public final class TextWrapper {
    private TextWrapper() {
    }

    @Nonnull
    public static List<String> wrap(@Nonnull Minecraft minecraft, @Nonnull String text, int maxWidth) {
        return TextUtils.wrap(minecraft.font, text, maxWidth);
    }

    @Nonnull
    public static List<String> wrapLines(@Nonnull Minecraft minecraft, @Nonnull String text, int maxWidth) {
        return wrap(minecraft, text, maxWidth);
    }
}
