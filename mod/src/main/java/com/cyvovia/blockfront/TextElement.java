/*
 * Displays a chat Component as one line of scaled text, with an optional drop shadow or eight-way
 * outline. The visual-order text and its pixel width are cached together and rebuilt lazily after
 * setText clears them. That width also sizes the widget through a PropertyValue, so layout and
 * render read the same cache.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextElement extends Widget<TextElement> {
    @NotNull
    private Component text;
    @Nullable
    private FormattedCharSequence cachedText;
    private int textWidth;
    private float textScale = 0.5F;
    private boolean shadow;
    @Nullable
    private ColorValue outlineColor;

    public TextElement(@NotNull Component component) {
        this.text = component;
        this.setThemeColor(ThemeColor.TEXT);
        // Size follows the text: position axes get 0, the width is the unscaled font width times
        // textScale, and the height is an 8 px line times textScale. At the default 0.5, a 120 px
        // string measures 60 by 4.
        PropertyValue textSize = new PropertyValue() {
            @Override
            public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
                if (axis.isPosition()) {
                    return 0.0F;
                } else {
                    return axis.isHorizontal()
                            ? (float) TextElement.this.getTextWidth() * TextElement.this.textScale
                            : 8.0F * TextElement.this.textScale;
                }
            }

            @Override
            public String toString() {
                return "text size";
            }
        };
        this.setWidth(textSize).setHeight(textSize);
    }

    public TextElement(@NotNull String s) {
        this(Component.literal(s));
    }

    public TextElement(@NotNull ObservableValue<Component> observable) {
        this(observable.getValue());
        // The listener updates this element on each new value for as long as the observable holds
        // it.
        observable.addListener((Consumer<Component>) this::setText);
    }

    public @NotNull TextElement setText(@NotNull Component component) {
        // Equal components skip the cache reset and the frame counter call.
        if (this.text.equals(component)) {
            return this;
        } else {
            this.text = component;
            this.cachedText = null;
            FrameCounter.incrementFrameCount();
            return this;
        }
    }

    public @NotNull Component getText() {
        return this.text;
    }

    public @NotNull TextElement setTextScale(float scale) {
        // The cached width is unscaled, so a scale change needs no cache reset.
        this.textScale = scale;
        FrameCounter.incrementFrameCount();
        return this;
    }

    /** setTextScale under the name most widgets use. */
    public @NotNull TextElement setScale(float scale) {
        return this.setTextScale(scale);
    }

    public @NotNull TextElement setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public @NotNull TextElement setOutlineColor(@Nullable ColorValue outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    private int getTextWidth() {
        this.ensureLayout();
        return this.textWidth;
    }

    private void ensureLayout() {
        // cachedText doubles as the validity flag: when it is non-null, textWidth matches it.
        if (this.cachedText != null) {
            return;
        }

        this.cachedText = this.text.getVisualOrderText();
        this.textWidth = Minecraft.getInstance().font.width(this.cachedText);
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas s) {
        this.ensureLayout();
        assert this.cachedText != null;

        float x = this.getX();
        float y = this.getY();
        if (this.outlineColor != null) {
            int outline = s.toPixelColor(this.outlineColor);
            float scale = this.textScale;

            // Draw the text shifted in all eight directions to form an outline
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx != 0 || dy != 0) {
                        s.drawText(this.cachedText, x + (float) dx * scale, y + (float) dy * scale, this.textScale, outline, false);
                    }
                }
            }
        }

        s.drawText(this.cachedText, x, y, this.textScale, s.toPixelColor(this.getColor()), this.shadow);
    }
}
