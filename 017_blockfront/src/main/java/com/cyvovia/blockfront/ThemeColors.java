package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.Minecraft;

/**
 * Shared UI colors read from the current {@link Theme}, the UI clock and GUI scale helpers.
 */
public final class ThemeColors {

    public static final int ACCENT = ColorReferences.COLOR_THEME_YELLOW_SOLID;

    private static final long START_NANOS = System.nanoTime();

    private ThemeColors() {
    }

    public static int getBackgroundColor() {
        return Theme.getCurrent().getColor(ThemeColor.BACKGROUND);
    }

    public static int getPanelColor() {
        return Theme.getCurrent().getColor(ThemeColor.SURFACE);
    }

    public static int getPrimaryColor() {
        return Theme.getCurrent().getColor(ThemeColor.SURFACE_ACTIVE);
    }

    public static int getBaseColor() {
        return Theme.getCurrent().getColor(ThemeColor.INSET);
    }

    public static int getThemeColor() {
        return Theme.getCurrent().getColor(ThemeColor.ACCENT);
    }

    /**
     * Time since start in ticks (20 per second), with the fraction of the current tick.
     */
    public static float getAnimationTime() {
        return (System.nanoTime() - START_NANOS) / 5.0E7F;
    }

    public static float getPartialTick() {
        return Minecraft.getInstance().getFrameTime();
    }

    public static float getGuiScaleFactor() {
        return (float) Minecraft.getInstance().getWindow().getGuiScale();
    }

    public static void drawBlur(Minecraft minecraft, float guiScale) {
        drawBlur(minecraft, guiScale, minecraft.options.getMenuBackgroundBlurriness());
    }

    /**
     * Blurs what is already drawn; a radius of 0 or less leaves it sharp.
     */
    public static void drawBlur(Minecraft minecraft, float guiScale, int radius) {
        if (radius > 0) {
            minecraft.gameRenderer.processBlurEffect(getPartialTick());
        }
    }
}
