package com.cyvovia.blockfront;

import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.NotNull;

public class TextStyles {
    @NotNull
    public static final Style BOLD_FONT = Style.EMPTY.withFont(ResourceLocations.bfLocation("bold"));
    @NotNull
    public static final Style ACCENT = Style.EMPTY.withColor(0x5865F2);
    @NotNull
    public static final Style MUTED_LIGHT = Style.EMPTY.withColor(0xFF70A641);
    @NotNull
    public static final Style MUTED = Style.EMPTY.withColor(0xFF8DB868);
}
