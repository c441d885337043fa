package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Multi-line text display widget with hover detection.
 * <p>
 * Renders a list of pre-wrapped text lines and detects the {@link Style}
 * under the cursor, keeping it only when it carries a hover or click event.
 * <p>
 * The widget's size is computed from the longest line and total line count.
 */
public class HoverTextLines extends Widget<HoverTextLines> {

    private static final float DEFAULT_LINE_HEIGHT = 10f;

    @NotNull
    private List<FormattedCharSequence> lines;
    private float lineHeight = DEFAULT_LINE_HEIGHT;
    private boolean shadow = true;

    // Hover state (updated each frame during render)
    @Nullable
    private Style hoverStyle;

    /**
     * Creates a new HoverTextLines with the given lines.
     *
     * @param lines the pre-wrapped text lines to display
     */
    public HoverTextLines(@NotNull List<FormattedCharSequence> lines) {
        // Defaults to opaque white. Callers can override it with setColor after construction.
        setColor(ColorValue.of(0xFFFFFFFF));
        setLines(lines);
    }

    /**
     * Sets the text lines and recalculates size.
     *
     * @param lines the text lines
     * @return this for chaining
     */
    @NotNull
    public HoverTextLines setLines(@NotNull List<FormattedCharSequence> lines) {
        this.lines = lines;
        return updateSize();
    }

    /**
     * Sets the line height in pixels and recalculates size.
     *
     * @param lineHeight pixel height per line
     * @return this for chaining
     */
    @NotNull
    public HoverTextLines setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        return updateSize();
    }

    /**
     * Sets whether text should render with shadow.
     *
     * @param shadow true for shadow
     * @return this for chaining
     */
    @NotNull
    public HoverTextLines setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    /**
     * Returns the style under the mouse cursor from the most recent render, or null.
     * <p>
     * Updated every frame during {@link #render}.
     *
     * @return the hover style, or null if no hovered text
     */
    @Nullable
    public Style getHoverStyle() {
        return this.hoverStyle;
    }

    /**
     * Width is the widest line as measured by the client font, and height is the line count times
     * lineHeight. For example, 3 lines at the default 10 give a height of 30. An empty list gives
     * a size of 0 by 0.
     */
    @NotNull
    private HoverTextLines updateSize() {
        final Font font = Minecraft.getInstance().font;
        float maxWidth = 0;
        for (final FormattedCharSequence line : this.lines) {
            maxWidth = Math.max(maxWidth, font.width(line));
        }
        return setSize(maxWidth, this.lines.size() * this.lineHeight);
    }

    @Override
    protected boolean shouldClip() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        final int color = canvas.toPixelColor(getColor());
        final float x = getX();
        final double mx = canvas.getOriginX();
        final double my = canvas.getOriginY();
        // Cleared before the loop so that a frame with no interactive text under the cursor drops
        // the previous frame's style.
        this.hoverStyle = null;

        float currentY = getY();
        for (final FormattedCharSequence line : this.lines) {
            canvas.drawText(line, x, currentY, 1.0f, color, this.shadow);

            // Check hover on this line
            if (mx >= x && my >= currentY && my < currentY + this.lineHeight) {
                // The offset from the line start is truncated to whole pixels before the style
                // lookup.
                final Style style = canvas.getFont().getSplitter().componentStyleAtWidth(line, (int) (mx - x));
                // Plain styles are ignored. If several lines matched, the last one drawn would
                // win.
                if (style != null && (style.getHoverEvent() != null || style.getClickEvent() != null)) {
                    this.hoverStyle = style;
                }
            }

            currentY += this.lineHeight;
        }
    }
}
