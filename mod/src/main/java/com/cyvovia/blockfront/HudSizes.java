/*
 * A set of named HudSize presets, each built from two floats, ranging from EMPTY at 0, 0 up to
 * FULL_SCREEN at 40, 80.
 */
package com.cyvovia.blockfront;

public class HudSizes {

    /**
     * These fields are public and not final, so any code can replace a preset and change it for
     * every later reader.
     */
    public static HudSize EMPTY = new HudSize(0.0F, 0.0F);
    public static HudSize SMALL = new HudSize(5.0F, 8.0F);
    public static HudSize MEDIUM = new HudSize(9.0F, 16.0F);
    public static HudSize LARGE = new HudSize(10.0F, 20.0F);
    public static HudSize WIDE = new HudSize(17.0F, 21.0F);
    public static HudSize TALL = new HudSize(9.0F, 19.0F);
    public static HudSize SQUARE_SMALL = new HudSize(9.0F, 12.0F);
    public static HudSize NARROW = new HudSize(6.0F, 13.0F);
    public static HudSize COMPACT = new HudSize(5.0F, 9.0F);
    public static HudSize STANDARD = new HudSize(7.0F, 14.0F);
    public static HudSize WIDE_STANDARD = new HudSize(8.0F, 14.0F);
    public static HudSize FULL_SCREEN = new HudSize(40.0F, 80.0F);
    public static HudSize TALL_MEDIUM = new HudSize(9.0F, 15.0F);
    public static HudSize ICON_LARGE = new HudSize(16.0F, 18.0F);
    public static HudSize TINY = new HudSize(3.0F, 7.0F);

}
