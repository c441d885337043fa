package com.cyvovia.blockfront;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One line of text (the widget text element). Unless a rule is set, its size follows the text:
 * the font width times the scale, and 8 times the scale high. The scale starts at 0.5.
 */
public class TextLabel extends Widget<TextLabel> {

    private @NotNull Component text;
    private @Nullable FormattedCharSequence cachedText;
    private int textWidth;
    private float textScale = 0.5F;
    private boolean shadow;
    private @Nullable ColorValue outlineColor;

    public TextLabel(@NotNull Component text) {
        this.text = text;
        this.setThemeColor(ThemeColor.TEXT);
        this.setWidth((node, axis) -> getTextWidth() * this.textScale);
        this.setHeight((node, axis) -> 8.0F * this.textScale);
    }

    public TextLabel(@NotNull String text) {
        this(Component.literal(text));
    }

    /**
     * Takes the current value first, then follows every change.
     */
    public TextLabel(@NotNull ObservableValue<Component> value) {
        this(value.getValue());
        value.addListener((Consumer<Component>) this::setText);
    }

    public @NotNull Component getText() {
        return this.text;
    }

    public @NotNull TextLabel setText(@NotNull Component text) {
        if (this.text.equals(text)) {
            return this;
        }
        this.text = text;
        this.cachedText = null;
        FrameCounter.incrementFrameCount();
        return this;
    }

    public float getScale() {
        return this.textScale;
    }

    public @NotNull TextLabel setScale(float textScale) {
        this.textScale = textScale;
        FrameCounter.incrementFrameCount();
        return this;
    }

    /** setScale under the name the scoreboard header uses. */
    public @NotNull TextLabel setTextScale(float textScale) {
        return this.setScale(textScale);
    }

    public @NotNull TextLabel setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    /**
     * Draws the text a font pixel out in all eight directions in this color, under the text.
     */
    public @NotNull TextLabel setOutlineColor(@Nullable ColorValue outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    private int getTextWidth() {
        ensureLayout();
        return this.textWidth;
    }

    private @NotNull FormattedCharSequence ensureLayout() {
        if (this.cachedText == null) {
            this.cachedText = this.text.getVisualOrderText();
            this.textWidth = Minecraft.getInstance().font.width(this.cachedText);
        }
        return this.cachedText;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        FormattedCharSequence line = ensureLayout();
        float x = getX();
        float y = getY();
        if (this.outlineColor != null) {
            int outline = canvas.toPixelColor(this.outlineColor);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx != 0 || dy != 0) {
                        canvas.drawText(line, x + dx * this.textScale, y + dy * this.textScale, this.textScale, outline, false);
                    }
                }
            }
        }
        canvas.drawText(line, x, y, this.textScale, canvas.toPixelColor(getColor()), this.shadow);
    }
}
