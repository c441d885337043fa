package com.cyvovia.blockfront;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.NotNull;

/**
 * Utility for parsing inline markdown in chat messages.
 *
 * <p>Supported syntax:
 * <ul>
 *   <li>{@code *italic*} - italic text</li>
 *   <li>{@code **bold**} - bold text</li>
 *   <li>{@code ***bold italic***} - bold + italic</li>
 *   <li>{@code [label](https://url)} - clickable link</li>
 * </ul>
 *
 * <p>Unmatched delimiter characters are rendered literally.
 */
public final class MarkdownText {

    private static final @NotNull Style ITALIC_STYLE = Style.EMPTY.withItalic(true);
    private static final @NotNull Style BOLD_STYLE = Style.EMPTY.withBold(true);
    private static final @NotNull Style BOLD_ITALIC_STYLE = Style.EMPTY.withBold(true).withItalic(true);
    private static final @NotNull Style LINK_STYLE = Style.EMPTY
            .withColor(ChatFormatting.AQUA)
            .withUnderlined(true);
    private static final @NotNull Pattern LINK_PATTERN = Pattern.compile("\\[([^]]+)]\\((https?://[^)\\s]+)\\)");

    private MarkdownText() {}

    /**
     * Parses {@code *italic*} and {@code **bold**} delimiters into styled components. Links are not
     * handled here - use {@link #parseLinks(String)}.
     */
    public static @NotNull MutableComponent parseMarkdown(@NotNull String text) {
        final int length = text.length();

        // fast path: no style delimiters at all -> a single literal component
        if (text.indexOf('*') < 0) {
            return Component.literal(text);
        }

        final MutableComponent result = Component.empty();
        final StringBuilder buffer = new StringBuilder(length);

        int i = 0;
        while (i < length) {
            final char c = text.charAt(i);
            if (c != '*') {
                buffer.append(c);
                i++;
                continue;
            }

            // runEnd is the index just past the run of consecutive stars that starts at i.
            final int runEnd = skipStars(text, i, length);
            final int runLength = runEnd - i;

            // overflow stars beyond bold + italic (4+) can't form a style; emit them literally
            for (int overflow = 3; overflow < runLength; overflow++) {
                buffer.append('*');
            }

            // The level is capped at 3. For "****a*", one star was already emitted as overflow and
            // two more stay literal below, giving "***" followed by italic "a".
            final int availableLevel = Math.min(runLength, 3);
            // The first star after the opening run closes it, so styles never nest. "*a **b** c*"
            // becomes three italic spans: "a ", "b" and " c".
            final int closeIdx = text.indexOf('*', runEnd);

            // blank styled spans are not valid markdown
            if (closeIdx < 0 || isBlankRange(text, runEnd, closeIdx)) {
                // Together with the overflow loop, this re-emits every star of the run, so an
                // unclosed run of any length survives unchanged.
                for (int k = 0; k < availableLevel; k++) {
                    buffer.append('*');
                }
                // Resuming at runEnd keeps this run from being retried as an opener one star
                // later.
                i = runEnd;
                continue;
            }

            final int closeRunLength = skipStars(text, closeIdx, length) - closeIdx;
            // Both runs must supply the stars. "**a*" gives level 1, so the output is a literal
            // "*" and then italic "a".
            final int level = Math.min(availableLevel, closeRunLength);

            // unused stars of a longer run stay literal
            for (int k = level; k < availableLevel; k++) {
                buffer.append('*');
            }

            // Flush first so that buffered literal text stays ahead of the styled span.
            flushBuilder(result, buffer);
            result.append(Component.literal(text.substring(runEnd, closeIdx)).withStyle(styleForLevel(level)));
            // Only level stars of the closing run are consumed, and any surplus ones start the
            // next run. So "*a**" ends with a literal "*".
            i = closeIdx + level;
        }

        flushBuilder(result, buffer);

        return result;
    }

    /**
     * Parses {@code [label](url)} syntax into a styled, clickable link and formats any surrounding
     * text with {@link #parseMarkdown(String)}.
     */
    public static @NotNull MutableComponent parseLinks(@NotNull String text) {

        // fast path: no link delimiter; delegate to markdown parsing
        if (text.indexOf('[') < 0) {
            return parseMarkdown(text);
        }

        final Matcher matcher = MarkdownText.LINK_PATTERN.matcher(text);
        final MutableComponent result = Component.empty();
        int lastEnd = 0;

        while (matcher.find()) {
            // Skips an empty gap, such as the one between two adjacent links.
            if (matcher.start() > lastEnd) {
                result.append(parseMarkdown(text.substring(lastEnd, matcher.start())));
            }

            // The label is inserted as-is, without markdown parsing. withClickEvent returns a new
            // Style, so the shared LINK_STYLE is left unchanged.
            result.append(Component.literal(matcher.group(1))
                    .withStyle(MarkdownText.LINK_STYLE.withClickEvent(
                            new ClickEvent(ClickEvent.Action.OPEN_URL, matcher.group(2)))));

            lastEnd = matcher.end();
        }

        // no link matched; fall back to markdown-only parsing
        if (lastEnd == 0) {
            return parseMarkdown(text);
        }

        // append any remaining text after the last link
        if (lastEnd < text.length()) {
            result.append(parseMarkdown(text.substring(lastEnd)));
        }

        return result;
    }

    /**
     * Expects the character at index to be '*'. Returns the exclusive end of the star run.
     */
    private static int skipStars(@NotNull String text, int index, int length) {
        int end = index + 1;
        while (end < length && text.charAt(end) == '*') {
            end++;
        }
        return end;
    }

    private static boolean isBlankRange(@NotNull String text, int from, int to) {
        for (int i = from; i < to; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Empty buffers are skipped, so no empty literal siblings appear. Clearing the buffer lets it
     * be reused for the next literal stretch.
     */
    private static void flushBuilder(@NotNull MutableComponent component, @NotNull StringBuilder buffer) {
        if (!buffer.isEmpty()) {
            component.append(Component.literal(buffer.toString()));
            buffer.setLength(0);
        }
    }

    /**
     * Callers only pass levels 1 to 3, so the default branch stands for 3.
     */
    private static @NotNull Style styleForLevel(int level) {
        return switch (level) {
            case 1 -> MarkdownText.ITALIC_STYLE;
            case 2 -> MarkdownText.BOLD_STYLE;
            default -> MarkdownText.BOLD_ITALIC_STYLE;
        };
    }
}
