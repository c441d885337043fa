package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.util.TimeFormatUtils;

import it.unimi.dsi.fastutil.chars.Char2ObjectMap;
import it.unimi.dsi.fastutil.chars.Char2ObjectOpenHashMap;

import java.text.NumberFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for text formatting, including number formatting, abbreviation, duration formatting, and small caps
 * conversion.
 */
public final class TextFormat {

    /**
     * Locale.ROOT keeps grouping independent of the host locale, e.g. 1234567 becomes "1,234,567".
     */
    @NotNull
    private static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);

    /**
     * The character-to-small-cap-string mapping used by {@link #toSmallCaps(String)}.
     */
    @NotNull
    private static final Char2ObjectMap<String> smallCapsMap;

    static {
        // Upper-case letters map to the same strings as lower-case ones, so case is lost. 's' and
        // 'x' map to plain lower-case letters, so "S" and "X" come out as "s" and "x".
        smallCapsMap = new Char2ObjectOpenHashMap<>();
        smallCapsMap.put('a', "\u1D00");
        smallCapsMap.put('b', "\u0299");
        smallCapsMap.put('c', "\u1D04");
        smallCapsMap.put('d', "\u1D05");
        smallCapsMap.put('e', "\u1D07");
        smallCapsMap.put('f', "\uA730");
        smallCapsMap.put('g', "\u0262");
        smallCapsMap.put('h', "\u029C");
        smallCapsMap.put('i', "\u026A");
        smallCapsMap.put('j', "\u1D0A");
        smallCapsMap.put('k', "\u1D0B");
        smallCapsMap.put('l', "\u029F");
        smallCapsMap.put('m', "\u1D0D");
        smallCapsMap.put('n', "\u0274");
        smallCapsMap.put('o', "\u1D0F");
        smallCapsMap.put('p', "\u1D18");
        smallCapsMap.put('q', "\u01EB");
        smallCapsMap.put('r', "\u0280");
        smallCapsMap.put('s', "s");
        smallCapsMap.put('t', "\u1D1B");
        smallCapsMap.put('u', "\u1D1C");
        smallCapsMap.put('v', "\u1D20");
        smallCapsMap.put('w', "\u1D21");
        smallCapsMap.put('x', "x");
        smallCapsMap.put('y', "\u028F");
        smallCapsMap.put('z', "\u1D22");

        smallCapsMap.put('A', "\u1D00");
        smallCapsMap.put('B', "\u0299");
        smallCapsMap.put('C', "\u1D04");
        smallCapsMap.put('D', "\u1D05");
        smallCapsMap.put('E', "\u1D07");
        smallCapsMap.put('F', "\uA730");
        smallCapsMap.put('G', "\u0262");
        smallCapsMap.put('H', "\u029C");
        smallCapsMap.put('I', "\u026A");
        smallCapsMap.put('J', "\u1D0A");
        smallCapsMap.put('K', "\u1D0B");
        smallCapsMap.put('L', "\u029F");
        smallCapsMap.put('M', "\u1D0D");
        smallCapsMap.put('N', "\u0274");
        smallCapsMap.put('O', "\u1D0F");
        smallCapsMap.put('P', "\u1D18");
        smallCapsMap.put('Q', "\u01EB");
        smallCapsMap.put('R', "\u0280");
        smallCapsMap.put('S', "s");
        smallCapsMap.put('T', "\u1D1B");
        smallCapsMap.put('U', "\u1D1C");
        smallCapsMap.put('V', "\u1D20");
        smallCapsMap.put('W', "\u1D21");
        smallCapsMap.put('X', "x");
        smallCapsMap.put('Y', "\u028F");
        smallCapsMap.put('Z', "\u1D22");

        // The space maps to itself, the same result an unmapped character would get.
        smallCapsMap.put(' ', " ");
    }

    /**
     * Formats a number using the root locale's number format.
     *
     * @param value The value to format.
     * @return The formatted number string.
     */
    @NotNull
    public static String formatNumber(long value) {
        return TextFormat.numberFormat.format(value);
    }

    /**
     * Formats a float value, removing decimal points if the value is a whole number. Examples: 1.0f → "1" 1.5f →
     * "1.50" 10.01f → "10.01"
     *
     * @param value The float value to format.
     * @return The formatted float string.
     */
    @NotNull
    public static String formatFloat(float value) {
        // Whole values take the int path. NaN never equals itself, so it goes to the formatted
        // branch.
        if (value == Math.rint(value)) {
            return Math.abs(value) < Integer.MAX_VALUE
                    ? String.valueOf((int) value)
                    : String.format(Locale.ROOT, "%.0f", value);
        } else {
            // Always two decimals with a '.' separator whatever the locale, e.g. 1.5f gives
            // "1.50".
            return String.format(Locale.ROOT, "%.2f", value);
        }
    }

    /**
     * Abbreviates a string to the specified width, using "..." to mark the cut if necessary.
     *
     * @param text  The string to abbreviate.
     * @param width The maximum desired length of the result.
     * @return The abbreviated string.
     */
    @NotNull
    public static String abbreviate(@NotNull String text, int width) {
        return abbreviateWithOffset(text, 0, width);
    }

    /**
     * Abbreviates a string to the specified width starting at the given offset, using "..." to mark the cut if
     * necessary.
     *
     * @param text   The string to abbreviate.
     * @param offset The starting offset for abbreviation.
     * @param width  The maximum desired length of the result.
     * @return The abbreviated string.
     */
    @NotNull
    public static String abbreviateWithOffset(@NotNull String text, int offset, int width) {
        int len = text.length();
        // Text that fits, including a length equal to width, is returned unchanged and offset is
        // ignored.
        if (len <= width) {
            return text;
        }

        StringBuilder sb = new StringBuilder(width);
        // An offset past the end yields just "..." (length 3) whatever the width.
        if (offset > len) {
            sb.append("...");
        } else if (len - offset < width - 3) {
            sb.append("...").append(text, len - (width - 3), len);
        } else if (offset - 1 < 3) {
            sb.append(text, 0, width - 3).append("...");
        } else if (width - 3 < 4) {
            throw new IllegalArgumentException("Minimum abbreviation width with offset is 7");
        } else if (offset + (width - 3) < len) {
            sb.append("...").append(abbreviateWithOffset(text.substring(offset), 0, width - 3));
        } else {
            // The window reaches the end, so only the leading marker precedes the last width - 3
            // characters.
            sb.append("...").append(text.substring(len - (width - 3)));
        }
        return sb.toString();
    }

    /**
     * Formats a duration into a human-readable string via {@link TimeFormatUtils#formatDurationBreakdown(long)}.
     *
     * @param durationMs The duration to format.
     * @return The formatted duration string.
     */
    @NotNull
    public static String formatDuration(long durationMs) {
        return TimeFormatUtils.formatDurationBreakdown(durationMs);
    }

    // ── Small caps ──────────────────────────────────────────────────────

    /**
     * Converts a string to small caps unicode characters. Unmapped characters are passed through unchanged.
     *
     * @param text The input string.
     * @return The small caps version of the input string.
     */
    @NotNull
    public static String toSmallCaps(@NotNull String text) {
        StringBuilder sb = new StringBuilder(text.length());
        // Works on UTF-16 units. Characters outside the map, including surrogate halves, are
        // appended unchanged.
        for (char c : text.toCharArray()) {
            sb.append(TextFormat.smallCapsMap.getOrDefault(c, String.valueOf(c)));
        }
        return sb.toString();
    }
}
