package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * A widget color: an ARGB value, fixed or read from the current theme when drawn.
 */
public interface ColorValue {

    @NotNull ColorValue TRANSPARENT = of(0);
    /**
     * Used where a widget gets its real color later.
     */
    @NotNull ColorValue EMPTY = of(0);

    int resolve(@NotNull Theme theme);

    static @NotNull ColorValue of(int argb) {
        return new ColorValue() {
            @Override
            public int resolve(@NotNull Theme theme) {
                return argb;
            }

            @Override
            public String toString() {
                return String.format("#%08X", argb);
            }
        };
    }

    static @NotNull ColorValue fromTheme(@NotNull ThemeColor slot) {
        return new ColorValue() {
            @Override
            public int resolve(@NotNull Theme theme) {
                return theme.getColor(slot);
            }

            @Override
            public String toString() {
                return slot.name();
            }
        };
    }

    /**
     * Multiplies the alpha of the resolved color, e.g. 0.5 turns 0xFF336699 into 0x80336699.
     */
    default @NotNull ColorValue withAlpha(float alpha) {
        ColorValue base = this;
        return theme -> applyOpacity(base.resolve(theme), alpha);
    }

    static int applyOpacity(int argb, float opacity) {
        int alpha = Math.round((argb >>> 24) * Math.max(0F, Math.min(1F, opacity)));
        return alpha << 24 | argb & 0xFFFFFF;
    }

    /**
     * Blends each channel, ARGB alike: progress 0 gives from, 1 gives to.
     */
    static int blend(int from, int to, float progress) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            result |= Math.round(a + (b - a) * progress) << shift;
        }
        return result;
    }
}
