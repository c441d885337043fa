/*
 * Holds shared chat styles, each built from an empty style with only a font or a colour set.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.NotNull;

/**
 * Shared chat styles.
 */
public class ChatStyles {

    /**
     * Changes only the font, using the resource location "bf:bold" built by
     * ModResources.bfLocation, so the text colour stays unset.
     */
    @NotNull
    public static final Style BOLD = Style.EMPTY.withFont(ModResources.bfLocation("bold"));
    @NotNull
    public static final Style ACCENT = Style.EMPTY.withColor(0x5865F2);
    @NotNull
    public static final Style WARNING = Style.EMPTY.withColor(0xFF70A641);
    @NotNull
    public static final Style MUTED = Style.EMPTY.withColor(0xFF8DB868);
    /** Plain game text on the HUD: grey. */
    @NotNull
    public static final Style MESSAGE_GAME = Style.EMPTY.withColor(0xAAAAAA);
}
