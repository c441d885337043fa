package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.util.TimeFormatUtils;

import it.unimi.dsi.fastutil.chars.Char2ObjectMap;
import it.unimi.dsi.fastutil.chars.Char2ObjectOpenHashMap;

import java.text.NumberFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Something akin to {@link net.minecraft.util.StringUtils} but for BlockFront.
 */
public final class TextUtils2 {
	/**
	 * Locale.ROOT keeps the output the same on every host locale, e.g. 1234567 gives "1,234,567".
	 */
	@NotNull
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance(Locale.ROOT);
	/**
	 * Upper and lower case map to the same glyph, and 's' and 'x' map to plain ASCII. Each
	 * replacement is a single char, so output length equals input length.
	 */
	@NotNull
	private static final Char2ObjectMap<String> SMALL_CAPS_MAP = new Char2ObjectOpenHashMap<>();
	static {
		SMALL_CAPS_MAP.put('a', "ᴀ");
		SMALL_CAPS_MAP.put('b', "ʙ");
		SMALL_CAPS_MAP.put('c', "ᴄ");
		SMALL_CAPS_MAP.put('d', "ᴅ");
		SMALL_CAPS_MAP.put('e', "ᴇ");
		SMALL_CAPS_MAP.put('f', "ꜰ");
		SMALL_CAPS_MAP.put('g', "ɢ");
		SMALL_CAPS_MAP.put('h', "ʜ");
		SMALL_CAPS_MAP.put('i', "ɪ");
		SMALL_CAPS_MAP.put('j', "ᴊ");
		SMALL_CAPS_MAP.put('k', "ᴋ");
		SMALL_CAPS_MAP.put('l', "ʟ");
		SMALL_CAPS_MAP.put('m', "ᴍ");
		SMALL_CAPS_MAP.put('n', "ɴ");
		SMALL_CAPS_MAP.put('o', "ᴏ");
		SMALL_CAPS_MAP.put('p', "ᴘ");
		SMALL_CAPS_MAP.put('q', "ǫ");
		SMALL_CAPS_MAP.put('r', "ʀ");
		SMALL_CAPS_MAP.put('s', "s");
		SMALL_CAPS_MAP.put('t', "ᴛ");
		SMALL_CAPS_MAP.put('u', "ᴜ");
		SMALL_CAPS_MAP.put('v', "ᴠ");
		SMALL_CAPS_MAP.put('w', "ᴡ");
		SMALL_CAPS_MAP.put('x', "x");
		SMALL_CAPS_MAP.put('y', "ʏ");
		SMALL_CAPS_MAP.put('z', "ᴢ");
		SMALL_CAPS_MAP.put('A', "ᴀ");
		SMALL_CAPS_MAP.put('B', "ʙ");
		SMALL_CAPS_MAP.put('C', "ᴄ");
		SMALL_CAPS_MAP.put('D', "ᴅ");
		SMALL_CAPS_MAP.put('E', "ᴇ");
		SMALL_CAPS_MAP.put('F', "ꜰ");
		SMALL_CAPS_MAP.put('G', "ɢ");
		SMALL_CAPS_MAP.put('H', "ʜ");
		SMALL_CAPS_MAP.put('I', "ɪ");
		SMALL_CAPS_MAP.put('J', "ᴊ");
		SMALL_CAPS_MAP.put('K', "ᴋ");
		SMALL_CAPS_MAP.put('L', "ʟ");
		SMALL_CAPS_MAP.put('M', "ᴍ");
		SMALL_CAPS_MAP.put('N', "ɴ");
		SMALL_CAPS_MAP.put('O', "ᴏ");
		SMALL_CAPS_MAP.put('P', "ᴘ");
		SMALL_CAPS_MAP.put('Q', "ǫ");
		SMALL_CAPS_MAP.put('R', "ʀ");
		SMALL_CAPS_MAP.put('S', "s");
		SMALL_CAPS_MAP.put('T', "ᴛ");
		SMALL_CAPS_MAP.put('U', "ᴜ");
		SMALL_CAPS_MAP.put('V', "ᴠ");
		SMALL_CAPS_MAP.put('W', "ᴡ");
		SMALL_CAPS_MAP.put('X', "x");
		SMALL_CAPS_MAP.put('Y', "ʏ");
		SMALL_CAPS_MAP.put('Z', "ᴢ");
		SMALL_CAPS_MAP.put(' ', " ");
	}

	/**
	 * <p>
	 * Formats the given long {@code value} to a string using the root locale's number format.
	 * @param value the long integer to format
	 * @return the string value of {@code value} with its digits grouped together by commas
	 */
	@NotNull
	public static String formatNumber(long value) {
		return NUMBER_FORMAT.format(value);
	}

	/**
	 * Formats the given float {@code value} to a string with two decimal places.
	 *
	 * <p>
	 * If the value is a whole number, it returns the integer value as a string.
	 *
	 * <p>
	 * For example:
	 * <ul>
	 *     <li>{@code formatFloat(10.00f)} returns "10"</li>
	 *     <li>{@code formatFloat(10.55f)} returns "10.55"</li>
	 * </ul>
	 *
	 * @param value The float to format.
	 * @return The formatted string representation of the float value.
	 */
	@NotNull
	public static String formatFloat(float value) {
		// Infinity equals its own rint, so it takes this branch; it and whole values outside int
		// range go through %.0f. NaN never matches and goes through %.2f.
		if (value == Math.rint(value)) {
			return Math.abs(value) < Integer.MAX_VALUE
					? String.valueOf((int) value)
					: String.format(Locale.ROOT, "%.0f", value);
		} else {
			// The root locale keeps '.' as the separator, e.g. 10.5f gives "10.50".
			return String.format(Locale.ROOT, "%.2f", value);
		}
	}

	/**
	 * Delegates to {@link #abbreviate(String, int, int)}, with {@code leftOffset} set to 0.
	 */
	@NotNull
	public static String abbreviate(@NotNull String text, int maxWidth) {
		return abbreviate(text, 0, maxWidth);
	}

	/**
	 * Abbreviates a {@link String} using the given offset and maximum width.
	 * If {@code leftOffset} is left at {@code 0}, the end of the string will be chopped off with "..."
	 * If {@code leftOffset} is anything else, the string will be chopped on both sides with "..." (if necessary).
	 *
	 * @param text The input {@link String}.
	 * @param leftOffset    How much to intentionally stagger the text with initial "...".
	 * @param maxWidth      The maximum width to chop the text to.
	 * @return The formatted text.
	 */
	@NotNull
	public static String abbreviate(@NotNull String text, int leftOffset, int maxWidth) {
		int inputLength = text.length();

		// if not too big anyway, do nothing
		if (inputLength <= maxWidth) return text;

		// append as much as is possible
		final StringBuilder sb = new StringBuilder(maxWidth);
		// An offset of 1 to 3 behaves like 0. For example, "abcdefghij" with width 8 and offset 0
		// gives "abcde...", while offset 8 gives "...fghij": the tail is shorter than width minus 3,
		// so the last width minus 3 chars follow a leading "...".
		if (leftOffset > inputLength) {
			// What to do here?
			// Currently, just show ...
			sb.append("...");
		} else if (inputLength - leftOffset < maxWidth - 3) {
			// shift down to fill maxWidth
			sb.append("...").append(text, inputLength - (maxWidth - 3), inputLength);
		} else if (leftOffset - 1 < 3) {
			// trim off the end on the string, append ...
			sb
					.append(text, 0, maxWidth - 3)
					.append("...");
		} else {
			// This branch needs at least 4 visible chars after the leading "...", so maxWidth must
			// be at least 7.
			if (maxWidth - 3 < 4) {
				throw new IllegalArgumentException("Minimum abbreviation width with offset is 7");
			}
			// The text past the offset is too long, so it is cut on both ends. For example, a
			// 16-char "abcdefghijklmnop" with offset 4 and width 10 gives "...efgh...".
			if ((leftOffset + (maxWidth - 3)) < inputLength) {
				sb
						.append("...")
						.append(abbreviate(text.substring(leftOffset), 0, maxWidth - 3));
			} else {
				// Here the tail fits, so only the leading "..." is added and the last maxWidth
				// minus 3 chars are kept.
				sb
						.append("...")
						.append(text.substring(inputLength - (maxWidth - 3)));
			}
		}

		return sb.toString();
	}

	/**
	 * Formats a duration into a human-readable string using {@link TimeFormatUtils}.
	 *
	 * @param ticks The duration.
	 * @return The formatted duration string.
	 */
	@NotNull
	public static String formatDuration(long ticks) {
		return TimeFormatUtils.formatDurationBreakdown(ticks);
	}

	@NotNull
	public static String toSmallCaps(@NotNull String string) {
		final StringBuilder smallCapsString = new StringBuilder(string.length());

		for (char c : string.toCharArray()) {
			// Characters not in the map, including digits and punctuation, are copied unchanged.
			String smallCapsChar = SMALL_CAPS_MAP.getOrDefault(c, String.valueOf(c)); // Fallback to original letter
			smallCapsString.append(smallCapsChar);
		}

		return smallCapsString.toString();
	}
}
