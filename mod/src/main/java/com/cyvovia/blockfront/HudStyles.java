/*
 * Shared constants and factories for HUD widgets: white text with or without a shadow, the themed
 * outline background, and helpers that pack 24-bit RGB plus an alpha byte into the ARGB ints that
 * ColorValue.of takes.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class HudStyles {

    public static final int PADDING = 4;
    public static final int TEXT_PADDING = 15;
    public static final int BORDER = 4;

    /**
     * Ignores its theme argument and reads ThemeColors each time it is resolved, so it follows
     * later changes.
     */
    public static final @NotNull ColorValue DEFAULT_BACKGROUND = theme -> ThemeColors.getBackgroundColor();
    public static final @NotNull ColorValue WHITE = ColorValue.of(0xFFFFFFFF);
    public static final @NotNull ColorValue BLACK = ColorValue.of(0xFF000000);

    private HudStyles() {
    }

    public static @NotNull TextElement shadowedText(final @NotNull Component component) {
        return new TextElement(component).setScale(1f).setShadow(true).setColor(WHITE);
    }

    public static @NotNull TextElement plainText(final @NotNull Component component) {
        return new TextElement(component).setScale(1f).setShadow(false).setColor(WHITE);
    }

    public static @NotNull OutlineWidget createBackground() {
        return new OutlineWidget(DEFAULT_BACKGROUND);
    }

    public static @NotNull ColorValue solidColor(final int rgb) {
        // Forces alpha to 0xFF and drops any high bits: 0x123456 becomes 0xFF123456.
        return ColorValue.of(0xFF000000 | (rgb & 0xFFFFFF));
    }

    public static @NotNull ColorValue alphaColor(final int rgb, final float alpha) {
        // Alpha 0.5 rounds 127.5 to 128 (0x80), so 0xD15F4C becomes 0x80D15F4C.
        return ColorValue.of(Math.round(alpha * 255f) << 24 | (rgb & 0xFFFFFF));
    }
}
