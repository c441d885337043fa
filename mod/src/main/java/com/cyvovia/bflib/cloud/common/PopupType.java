/*
 * Each popup kind carries a colour and an image name. Only SUCCESS uses a literal colour value,
 * while the others use constants from ColorReferences.
 */
package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.common.ColorReferences;

import org.jetbrains.annotations.NotNull;

public enum PopupType
{
    SUCCESS(0x7C8148, "player"),
    FAIL(ColorReferences.COLOR_THEME_RED, "player_error"),
    UPDATE(ColorReferences.COLOR_THEME_YELLOW, "player"),
    RULES(ColorReferences.COLOR_THEME_RED, "player"),
    DISCORD_LINK(ColorReferences.COLOR_THEME_DISCORD, "player");

    private final int color;

    /**
     * Image names used here are "player", or "player_error" for FAIL.
     */
    private final @NotNull String image;

    PopupType(final int color, @NotNull final String image)
    {
        this.color = color;
        this.image = image;
    }

    public int getColor()
    {
        return this.color;
    }

    public @NotNull String getImage()
    {
        return image;
    }
}
