/*
 * Shared chat styles: a bold font style and three colour styles, plus the primary colour's integer
 * value read once when the class loads.
 */
package com.cyvovia.blockfront;

import java.util.Objects;

import net.minecraft.network.chat.Style;

public class CloudTextStyles {
   public static final Style BOLD = Style.EMPTY.withFont(ResourceLocations.bfLocation("bold"));
   public static final Style STYLE_PRIMARY = Style.EMPTY.withColor(-10983950);
   public static final Style STYLE_SECONDARY = Style.EMPTY.withColor(7382593);
   public static final Style STYLE_TERTIARY = Style.EMPTY.withColor(9287784);
   /**
    * requireNonNull makes class initialization fail if STYLE_PRIMARY carries no colour.
    */
   public static final int PRIMARY_COLOR_RGB = Objects.requireNonNull(STYLE_PRIMARY.getColor()).getValue();
}
