// Stand-in for the host's net.minecraft.client.StringSplitter.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.jetbrains.annotations.Nullable;

public class StringSplitter {
    private final WidthProvider widthProvider;

    public StringSplitter(WidthProvider widthProvider) {
        this.widthProvider = widthProvider;
    }

    public float stringWidth(@Nullable String text) {
        if (text == null) {
            return 0.0F;
        }
        float width = 0.0F;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            width += this.widthProvider.getWidth(cp, Style.EMPTY);
            i += Character.charCount(cp);
        }
        return width;
    }

    public float stringWidth(FormattedText text) {
        return this.stringWidth(text.getString());
    }

    public float stringWidth(FormattedCharSequence text) {
        float[] width = {0.0F};
        text.accept((index, style, codePoint) -> {
            width[0] += this.widthProvider.getWidth(codePoint, style);
            return true;
        });
        return width[0];
    }

    /** The longest head of the text that fits in the width. */
    public String plainHeadByWidth(String text, int maxWidth, Style style) {
        float width = 0.0F;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            width += this.widthProvider.getWidth(cp, style);
            if (width > maxWidth) {
                break;
            }
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    /** The style of the character under the given x, or null past the end. */
    @Nullable
    public Style componentStyleAtWidth(@Nullable FormattedCharSequence text, int x) {
        if (text == null) {
            return null;
        }
        float[] left = {x};
        Style[] found = {null};
        text.accept((index, style, codePoint) -> {
            left[0] -= this.widthProvider.getWidth(codePoint, style);
            if (left[0] < 0.0F) {
                found[0] = style;
                return false;
            }
            return true;
        });
        return found[0];
    }

    /** Wraps at spaces (or mid-word when a word is too long) and at line breaks. */
    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (this.stringWidth(rest) > maxWidth) {
                String head = this.plainHeadByWidth(rest, maxWidth, style);
                int cut = head.lastIndexOf(' ');
                if (cut <= 0) {
                    cut = Math.max(1, head.length());
                }
                lines.add(FormattedText.of(rest.substring(0, cut)));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(FormattedText.of(rest));
        }
        return lines;
    }

    @FunctionalInterface
    public interface WidthProvider {
        float getWidth(int codePoint, Style style);
    }
}
