package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.PlainTextContents;

import org.jetbrains.annotations.NotNull;

/**
 * Highlights {@code @name} mentions in chat messages by recursively walking a
 * {@link Component} tree and splitting plain-text contents around each mention.
 *
 * <p>A mention matches the supplied usernames as whole, case-insensitive words. A
 * leading {@code @} immediately before a match is absorbed into the highlight.</p>
 */
public final class MentionHighlighter {

    /**
     * Shared by every highlighted piece. Only the colour is set, so other style attributes come
     * from the parent component.
     */
    private static final @NotNull Style MENTION_STYLE = Style.EMPTY.withColor(0xFFD375);

    private MentionHighlighter() {
    }

    /**
     * Checks whether {@code target} occurs in {@code text} as a standalone word,
     * case-insensitively. Word boundaries are the ends of the text and any
     * non-word character, so spaces, apostrophes, {@code (}, {@code @}, etc. all
     * delimit a match.
     */
    public static boolean containsWord(final @NotNull String text, final @NotNull String target) {
        return MentionHighlighter.indexOfWord(text, target, 0) >= 0;
    }

    /**
     * Returns {@code component} with every occurrence of {@code mention} in its
     * text styled highlighted.
     */
    public static @NotNull Component highlightMention(final @NotNull Component component, final @NotNull String mention) {
        final MutableComponent result;
        // Only plain-text contents are split. Other contents are copied unchanged, though their
        // siblings are still searched.
        if (component.getContents() instanceof final PlainTextContents plain && MentionHighlighter.containsWord(plain.text(), mention)) {
            // The split pieces become children of a new component that carries the original style.
            // They inherit it, and only the mention piece overrides the colour.
            result = MentionHighlighter.highlightText(plain.text(), mention).setStyle(component.getStyle());
        } else {
            // Builds a new component rather than mutating the input.
            result = MutableComponent.create(component.getContents()).setStyle(component.getStyle());
        }

        for (final Component sibling : component.getSiblings()) {
            result.append(MentionHighlighter.highlightMention(sibling, mention));
        }
        return result;
    }

    /**
     * Returns {@code component} with every occurrence of every supplied mention styled
     * highlighted.
     */
    public static @NotNull Component highlightMentions(final @NotNull Component component, final @NotNull List<String> mentions) {
        // Each mention rebuilds the whole tree. An empty list returns the original component.
        Component highlighted = component;
        for (final String mention : mentions) {
            highlighted = MentionHighlighter.highlightMention(highlighted, mention);
        }
        return highlighted;
    }

    private static @NotNull MutableComponent highlightText(final @NotNull String text, final @NotNull String mention) {
        final MutableComponent result = Component.empty();
        final int mentionLength = mention.length();
        int cursor = 0;
        int match;
        while ((match = MentionHighlighter.indexOfWord(text, mention, cursor)) >= 0) {
            int start = match;
            // An '@' is absorbed only if it lies at or after cursor, i.e. it was not already
            // consumed by an earlier match.
            if (match > cursor && text.charAt(match - 1) == '@') {
                start = match - 1;
            }

            if (start > cursor) {
                result.append(Component.literal(text.substring(cursor, start)));
            }

            // The output always reads "@" plus the mention as supplied. This replaces the
            // message's casing and adds an '@' where there was none: "hi BOB" with mention "Bob"
            // gives "hi " and "@Bob".
            result.append(Component.literal("@" + mention).withStyle(MentionHighlighter.MENTION_STYLE));
            cursor = match + mentionLength;
        }

        if (cursor < text.length()) {
            result.append(Component.literal(text.substring(cursor)));
        }
        return result;
    }

    private static int indexOfWord(final @NotNull String text, final @NotNull String word, final int from) {
        final int n = word.length();
        // An empty word never matches. Otherwise the cursor in highlightText would not advance and
        // the loop would never end.
        if (n == 0) {
            return -1;
        }

        // This is negative when the word is longer than the text, so the loop does not run.
        final int limit = text.length() - n;
        for (int i = Math.max(from, 0); i <= limit; i++) {
            if (!text.regionMatches(true, i, word, 0, n)) {
                continue;
            }

            // "bob" matches in "bob's" and "@bob" but not in "bobby" or "bob_1".
            final boolean boundaryBefore = i == 0 || !MentionHighlighter.isWordChar(text.charAt(i - 1));
            final boolean boundaryAfter = i + n == text.length() || !MentionHighlighter.isWordChar(text.charAt(i + n));
            if (boundaryBefore && boundaryAfter) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isWordChar(final char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
