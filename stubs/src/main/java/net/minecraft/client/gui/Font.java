// Stand-in for the host's net.minecraft.client.gui.Font: a fixed-width font; a text drawn
// is noted in the frame record (GuiGraphics) with its place.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.StringSplitter;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    /** Width of every glyph, its spacing included. */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter((codePoint, style) -> style.isBold() ? CHAR_WIDTH + 1 : CHAR_WIDTH);

    public int width(String text) {
        return (int) Math.ceil(this.splitter.stringWidth(text));
    }

    public int width(FormattedText text) {
        return (int) Math.ceil(this.splitter.stringWidth(text));
    }

    public int width(FormattedCharSequence text) {
        return (int) Math.ceil(this.splitter.stringWidth(text));
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return this.splitter.plainHeadByWidth(text, maxWidth, Style.EMPTY);
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (FormattedText line : this.splitter.splitLines(text, maxWidth, Style.EMPTY)) {
            lines.add(FormattedCharSequence.forward(line.getString(), Style.EMPTY));
        }
        return lines;
    }

    public StringSplitter getSplitter() {
        return this.splitter;
    }

    /** Records the text at its place; answers the x after the text, as the host does. */
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        GuiGraphics.recordText(text, pose, x, y, this.width(text), this.lineHeight);
        return (int) x + this.width(text) + (shadow ? 1 : 0);
    }

    public int drawInBatch(FormattedText text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        GuiGraphics.recordText(text.getString(), pose, x, y, this.width(text), this.lineHeight);
        return (int) x + this.width(text) + (shadow ? 1 : 0);
    }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        StringBuilder plain = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        GuiGraphics.recordText(plain.toString(), pose, x, y, this.width(text), this.lineHeight);
        return (int) x + this.width(text) + (shadow ? 1 : 0);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
