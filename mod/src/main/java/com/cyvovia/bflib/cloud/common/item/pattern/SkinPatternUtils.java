package com.cyvovia.bflib.cloud.common.item.pattern;

import java.awt.Point;

import javax.annotation.Nonnull;

public class SkinPatternUtils {

    @Nonnull
    public static Point decodeUV(double mint, @Nonnull SkinPattern skinPattern) {
        return decodeUV(mint, skinPattern.width(), skinPattern.height());
    }

    @Nonnull
    public static Point decodeUV(double mint, int width, int height) {
        // Convert the double back to a long
        long combined = (long) (mint * 9_007_199_254_740_991D);

        // Extract x and y from the combined long
        int packedX = (int) ((combined >> 26) & 0x3FFFFFF);
        int packedY = (int) (combined & 0x3FFFFFF);

        // Scale the packed 26-bit values to the pattern dimensions
        int x = (int) ((packedX / 67_108_863D) * (width - 1));
        int y = (int) ((packedY / 67_108_863D) * (height - 1));

        // For mint 1.0 both packed values are 67,108,863, giving (width - 1, height - 1), e.g.
        // (319, 319) for a 320 pattern. Mint 0 gives (0, 0).
        return new Point(x, y);
    }

}
