package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A named color theme backed by a {@code int[]} indexed by {@link ThemeColor}.
 *
 * <p>Usage:
 * <pre>{@code
 * Theme.getCurrent().getColor(ThemeColor.ACCENT);
 *
 * Theme light = Theme.DARK.withName("light")
 *     .setColor(ThemeColor.BACKGROUND, 0xF7F7F7)
 *     .setColor(ThemeColor.TEXT, 0x212529);
 * Theme.setCurrent(light);
 * }</pre>
 */
public final class Theme {

    /**
     * DARK is a shared, mutable instance. Calling setColor on it changes the default theme for
     * every user, so derive variants with withName.
     */
    @NotNull
    public static final Theme DARK = new Theme("dark")
            .setColor(ThemeColor.BACKGROUND,     0xFF181818)
            .setColor(ThemeColor.SURFACE,        0xFF212121)
            .setColor(ThemeColor.SURFACE_HOVER,  0xFF2B2B2B)
            .setColor(ThemeColor.SURFACE_ACTIVE, 0xFF353535)
            .setColor(ThemeColor.INSET,          0xFF141414)
            .setColor(ThemeColor.BORDER,         0xFF3A3A3A)
            .setColor(ThemeColor.BORDER_HOVER,   0xFF8A8A8A)
            .setColor(ThemeColor.TEXT,           0xFFFFFFFF)
            .setColor(ThemeColor.TEXT_SECONDARY,  0xFFBFBFBF)
            .setColor(ThemeColor.TEXT_MUTED,      0xFF8A8A8A)
            .setColor(ThemeColor.TEXT_DISABLED,   0xFF5A5A5A)
            .setColor(ThemeColor.ACCENT,         ColorReferences.COLOR_THEME_YELLOW_SOLID)
            .setColor(ThemeColor.ACCENT_HOVER,   0xFFFFFF8C)
            .setColor(ThemeColor.ON_ACCENT,      0xFF181818)
            .setColor(ThemeColor.SUCCESS,        0xFF5CD65C)
            .setColor(ThemeColor.SUCCESS_HOVER,  0xFF7FE37F)
            .setColor(ThemeColor.WARNING,        0xFFFFAA2B)
            .setColor(ThemeColor.WARNING_HOVER,  0xFFFFC061)
            .setColor(ThemeColor.ERROR,          0xFFE04B4B)
            .setColor(ThemeColor.ERROR_HOVER,    0xFFEA6E6E)
            .setColor(ThemeColor.INFO,           0xFF4EA6FF)
            .setColor(ThemeColor.SHADOW,         0x4D000000)
            .setColor(ThemeColor.SCRIM,          0x99000000);

    public static final net.minecraft.resources.ResourceLocation ITEM_ICON_BACKGROUND = ResourceLocations.bfLocation("textures/gui/item_icon_background.png");

    /**
     * Starts as DARK until setCurrent is called.
     */
    @NotNull
    private static Theme current = DARK;

    @NotNull
    private final String name;
    /**
     * One slot per ThemeColor, indexed by ordinal. A slot never set holds 0, fully transparent
     * black.
     */
    private final int[] colors = new int[ThemeColor.values().length];

    public Theme(@NotNull String name) {
        this.name = name;
    }

    /**
     * Get the currently active theme.
     */
    @NotNull
    /** The scale the HUD is drawn at: the window's GUI scale. */
    public static float hudScale() {
        return (float) net.minecraft.client.Minecraft.getInstance().getWindow().getGuiScale();
    }

    public static Theme getCurrent() {
        return current;
    }

    /** Draws a texture of the given size centred on (x, y), turned by rotation degrees. */
    public static void drawTexture(@NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull ResourceLocation texture,
                                   float x, float y, float width, float height, float rotation) {
        GuiRenderUtil.drawCenteredTexture(pose, graphics, texture, x, y, width, height, rotation, 1.0F);
    }

    /**
     * Set the active theme and increment the frame counter.
     */
    public static void setCurrent(@NotNull Theme theme) {
        current = theme;
        // The frame count is incremented on every call, even when the same theme is set again.
        FrameCounter.incrementFrameCount();
    }

    /**
     * Create a copy of this theme with a new name.
     * The copy starts with the same colors; call {@link #setColor} to customize.
     */
    @NotNull
    public Theme withName(@NotNull String name) {
        final Theme copy = new Theme(name);
        // The colors are copied into the new array, so later setColor calls on the copy leave this
        // theme unchanged.
        System.arraycopy(this.colors, 0, copy.colors, 0, this.colors.length);
        return copy;
    }

    /**
     * Set a color for a specific {@link ThemeColor} slot.
     *
     * @return this theme, for chaining
     */
    @NotNull
    public Theme setColor(@NotNull ThemeColor slot, int argb) {
        // The value is stored as given, with no alpha added. A six-digit value such as 0xF7F7F7
        // keeps alpha 0.
        this.colors[slot.ordinal()] = argb;
        return this;
    }

    /**
     * Get the ARGB color for a specific {@link ThemeColor} slot.
     */
    public int getColor(@NotNull ThemeColor slot) {
        return this.colors[slot.ordinal()];
    }

    @NotNull
    public String getName() {
        return this.name;
    }
}
