package com.cyvovia.bflib.cloud.common;

import org.jetbrains.annotations.NotNull;

public enum PopupType
{
    /**
     * Colors are 0xRRGGBB with no alpha byte. FAIL and RULES share one color; image is a plain
     * name string.
     */
    SUCCESS(0x7C8148, "player"),
    FAIL(0xD15F4C, "player_error"),
    UPDATE(0xFFFF55, "player"),
    RULES(0xD15F4C, "player"),
    DISCORD_LINK(0x5865F2, "player");

    private final int color;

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
