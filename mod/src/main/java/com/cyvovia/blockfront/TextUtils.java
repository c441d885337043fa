/*
 * Text helpers for chat and GUI strings. They join lists with spaces or with commas and "and",
 * turn '&'-prefixed codes into ChatFormatting codes, sort map entries by value, and wrap text into
 * lines that fit a pixel width under a Font. wrap runs stripFormatting first, so its width
 * measurements see the converted codes.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;

import org.jetbrains.annotations.NotNull;

public final class TextUtils {
    /**
     * Joins the trimmed elements of {@code strings} into a whole string, inserting a space between each.
     */
    @NotNull
    public static String join(@NotNull List<String> strings) {
        // Every element gets a leading space, and the outer trim removes only the first and last
        // spaces, so ["a ", "", " b"] becomes "a  b" with two spaces where the empty element was.
        return strings.stream().map(string -> ' ' + string.trim()).collect(Collectors.joining()).trim();
    }

    @NotNull
    public static ObjectList<String> wrap(@NotNull Font font, @NotNull String text, int width) {
        ObjectList<String> lines = new ObjectArrayList<>();
        String line = "";

        // Splitting on single spaces means doubled spaces yield empty words, which take the normal
        // path and append a space to the line.
        String[] words = stripFormatting(text).split(" ");
        for (String word : words) {
            // [br] ends the current line without adding a blank one, while [nl] and ++ end it and
            // then add an empty line. For example, "a [nl] b" gives "a ", "" and "b ".
            if (word.equals("[br]")) {
                if (font.width(line) > 0) lines.add(line);
                line = "";
            } else if (word.equals("[nl]") || word.equals("++")) {
                if (font.width(line) > 0) lines.add(line);
                lines.add("");
                line = "";
            } else {
                // The test counts the line's trailing space but not the space after the new word,
                // and every kept line ends in a space. A word wider than width on an empty line is
                // placed alone on it rather than split.
                if (font.width(line) + font.width(word) <= width) {
                    line += word + " ";
                } else {
                    if (font.width(line) > 0) lines.add(line);
                    line = word + " ";
                }
            }
        }

        if (font.width(line) > 0) lines.add(line);
        return lines;
    }

    /**
     * Replaces '&amp;'-prefixed format codes with the matching ChatFormatting codes.
     */
    @NotNull
    public static String stripFormatting(@NotNull String input) {
        StringBuilder formatCodeStripped = new StringBuilder();

        boolean foundFormatCode = false;
        for (int i = 0, length = input.length(); i < length; i++) {
            char c = input.charAt(i);
            // Skips the code character that the previous iteration already converted.
            if (foundFormatCode) {
                foundFormatCode = false;
            } else if (c == '&' && i != input.length() - 1) {
                char c2 = input.charAt(i + 1);
                boolean formatCodeParsed = false;
                for (ChatFormatting format : ChatFormatting.values()) {
                    if (format.getChar() == c2) {
                        formatCodeStripped.append(format);
                        foundFormatCode = true;
                        formatCodeParsed = true;
                        break;
                    }
                }

                if (formatCodeParsed) continue;
                formatCodeStripped.append(c);
            } else {
                formatCodeStripped.append(c);
            }
        }

        return formatCodeStripped.toString();
    }

    /**
     * Gets the entries of the map, sorted by their values in descending order.
     *
     * @param map The map to sort by their values.
     *
     * @return A list of map entries.
     */
    @NotNull
    public static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> sortByValue(@NotNull Map<K, V> map) {
        List<Map.Entry<K, V>> list = new ObjectArrayList<>(map.entrySet());
        // Comparing the second entry to the first gives descending order, and because the list is
        // a copy, sorting leaves the map untouched.
        list.sort((Comparator<Map.Entry<K, V>>) (i1, i2) -> i2.getValue().compareTo(i1.getValue()));
        return list;
    }

    @NotNull
    public static String joinWithAnd(List<String> strings) {
        if (strings == null || strings.isEmpty()) {
            return "";
        } else if (strings.size() == 1) {
            return strings.getFirst();
        } else if (strings.size() == 2) {
            return strings.get(0) + " and " + strings.get(1);
        } else {
            StringBuilder result = new StringBuilder();
            // Three or more items get commas between all but the last pair and no comma before
            // "and", so [x, y, z, w] gives "x, y, z and w".
            for (int i = 0; i < strings.size() - 2; i++) {
                result.append(strings.get(i)).append(", ");
            }

            result.append(strings.get(strings.size() - 2)).append(" and ").append(strings.getLast());
            return result.toString();
        }
    }

    /** {@link #wrap}, under the name the news rows use. */
    public static ObjectList<String> wrapLines(@NotNull Font font, @NotNull String text, int width) {
        return wrap(font, text, width);
    }

    /** {@link #wrap}, under the name the achievement list uses. */
    public static ObjectList<String> wrapText(@NotNull Font font, @NotNull String text, int width) {
        return wrap(font, text, width);
    }
}
