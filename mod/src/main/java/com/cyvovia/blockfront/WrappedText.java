package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

/**
 * Multi-line text widget that auto-wraps text to fit its width.
 * <p>
 * The widget's layout width is divided by the scale factor so that text wraps
 * at the correct visual boundary after scaling. The height is measured from
 * the wrapped line count so parent layouts can size it.
 */
public class WrappedText extends Widget<WrappedText> {

    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }

    @NotNull
    private Component text;

    @NotNull
    private List<FormattedCharSequence> lines = List.of();
    /**
     * -1 never equals a measured width, so the next wrapLines call always re-splits.
     */
    private float cachedWrapWidth = -1;

    private float scale = 0.5f;
    private boolean shadow;

    @NotNull
    private Alignment alignment = Alignment.LEFT;
    private float lineSpacing = 10f;
    /** Per-line height used for the measured height when >= 0 (multiplied by scale).
     *  -1 = measure with lineSpacing instead. */
    private float fixedLineHeight = -1f;

    /**
     * Creates a new WrappedText with the given component.
     *
     * @param text the text to wrap and display
     */
    public WrappedText(@NotNull Component text) {
        this.text = text;

        // Default to secondary text color
        setThemeColor(ThemeColor.TEXT_SECONDARY);

        // Default insets
        setWidth(Insets.fraction(1));

        // Height is measured from the wrapped line count
        setHeight(new PropertyValue() {
            @Override
            public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
                // Resolving the height calls wrapLines, so a width change re-splits the text
                // during layout.
                final int lines = wrapLines().size();
                // No lines, or a position axis, resolve to 0.
                if (lines == 0 || axis.isPosition()) return 0f;
                // With 3 lines, spacing 10 and scale 0.5, the height is (30 - 2) * 0.5 = 14. With
                // a fixed height of 12 it becomes 3 * 12 * 0.5 = 18.
                return WrappedText.this.fixedLineHeight >= 0
                        ? lines * WrappedText.this.fixedLineHeight * WrappedText.this.scale
                        : (lines * WrappedText.this.lineSpacing - 2f) * WrappedText.this.scale;
            }

            @Override
            public String toString() {
                return "wrapped lines";
            }
        });
    }

    /**
     * Creates a new WrappedText with an observable component, auto-synced.
     *
     * @param text the observable text
     */
    public WrappedText(@NotNull ObservableValue<Component> text) {
        this(text.getValue());
        // Updates go through setText, so repeated equal values do nothing.
        text.addListener(this::setText);
    }

    /**
     * Sets the text content and invalidates the wrap cache.
     *
     * @param text the new text
     * @return this for chaining
     */
    @NotNull
    public WrappedText setText(@NotNull Component text) {
        // Equal text returns early, keeping the wrap cache and skipping the frame count bump.
        if (this.text.equals(text)) return this;
        this.text = text;
        this.cachedWrapWidth = -1;
        // Setters that change wrapping or measured height bump the counter. Shadow and alignment
        // do not.
        FrameCounter.incrementFrameCount();
        return this;
    }

    /**
     * Returns the current text component.
     */
    @NotNull
    public Component getText() {
        return this.text;
    }

    /**
     * Sets the text scale factor. Default 0.5f.
     *
     * @param scale scale multiplier (1.0 = normal size)
     * @return this for chaining
     */
    @NotNull
    public WrappedText setScale(float scale) {
        this.scale = scale;
        // Scale changes the wrap width, so the cache is invalidated.
        this.cachedWrapWidth = -1;
        FrameCounter.incrementFrameCount();
        return this;
    }

    /**
     * Sets whether text should render with a shadow.
     *
     * @param shadow true to enable shadow
     * @return this for chaining
     */
    @NotNull
    public WrappedText setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    /**
     * Sets the horizontal alignment of each line within the widget.
     *
     * @param alignment LEFT, CENTER, or RIGHT
     * @return this for chaining
     */
    @NotNull
    public WrappedText setAlignment(@NotNull Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * Sets the vertical spacing between wrapped lines before scaling (default 10).
     *
     * @param spacing distance between line tops
     * @return this for chaining
     */
    @NotNull
    public WrappedText setLineSpacing(float spacing) {
        this.lineSpacing = spacing;
        // Spacing does not affect wrapping, so the wrapped lines stay cached.
        FrameCounter.incrementFrameCount();
        return this;
    }

    /**
     * Sets a fixed per-line height used when measuring the content height.
     * When set (>= 0), the measured height is the line count times this value
     * times the scale, instead of being derived from the line spacing.
     *
     * @param px the line height, or -1 to disable
     * @return this for chaining
     */
    @NotNull
    public WrappedText setFixedLineHeight(float px) {
        this.fixedLineHeight = px;
        FrameCounter.incrementFrameCount();
        return this;
    }

    /**
     * Returns the number of wrapped lines at the current size.
     *
     * @return the line count
     */
    public int getLineCount() {
        return wrapLines().size();
    }

    /**
     * Wraps text lines. Word-wrap width is screen-scaled so that text fits
     * the visual bounds of the widget after scaling.
     */
    @NotNull
    private List<FormattedCharSequence> wrapLines() {
        final float rawW = this.getWidth();
        // The cache is keyed on width alone. Text and scale changes must reset cachedWrapWidth to
        // force a re-split.
        if (rawW == this.cachedWrapWidth) return this.lines;
        this.cachedWrapWidth = rawW;
        // Wrapping uses unscaled font units, so a width of 100 at scale 0.5 wraps at 200. Max(1,
        // ...) keeps the split width positive for tiny widths, while widths of 0 or less yield no
        // lines.
        this.lines = rawW <= 0 ? List.of() : Minecraft.getInstance().font.split(
                this.text, Math.max(1, (int) (rawW / this.scale)));
        return this.lines;
    }

    @Override
    protected boolean shouldClip() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        final List<FormattedCharSequence> lines = wrapLines();
        final int color = canvas.toPixelColor(getColor());

        final float widgetWidth = this.getWidth();
        for (int i = 0; i < lines.size(); i++) {
            final FormattedCharSequence line = lines.get(i);

            // Horizontal alignment
            final float x;
            switch (this.alignment) {
                case LEFT -> x = 0f;
                // Font widths are unscaled. For example, a 120-wide line at scale 0.5 in a
                // 100-wide widget gives 60 and x 20.
                case CENTER -> x = (widgetWidth - (canvas.getFont().width(line) * this.scale)) / 2f;
                case RIGHT -> x = widgetWidth - (canvas.getFont().width(line) * this.scale);
                default -> throw new MatchException(null, null);
            }

            // Rows are placed by lineSpacing even when fixedLineHeight is set. fixedLineHeight
            // only affects the measured height.
            canvas.drawText(line, this.getX() + x, this.getY() + i * this.lineSpacing * scale, this.scale, color, this.shadow);
        }
    }
}
