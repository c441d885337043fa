/*
 * Shared chat styles: one bold custom font and three colour styles, with TITLE and HEADING reusing
 * the bold font style.
 */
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
    /** Map titles and screen headings are set in the bold font. */
    @NotNull
    public static final Style TITLE = BOLD_FONT;
    /**
     * HEADING refers to the same Style object as TITLE and BOLD_FONT, so all three look identical.
     */
    @NotNull
    public static final Style HEADING = BOLD_FONT;
}
