/*
 * Draws a fixed-size bar filled with the theme color, with a label centered near its top. Border
 * caps extend MARGIN beyond the left and right edges, so the drawn shape is 10 units wider than
 * the given width. No part takes input, and only the label text can change after construction.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class LabeledBarWidget extends Widget<LabeledBarWidget> {

    private static final ColorValue BORDER_COLOR = ColorValue.of(ThemeColors.getThemeColor());
    private static final ColorValue TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    private static final float MARGIN = 5.0f;
    private static final float TEXT_PADDING = 1.5f;

    @NotNull
    private final TextElement label;

    public LabeledBarWidget(@NotNull Component text, float width, float height) {
        this.setSize(width, height).ignoreInput();

        // The left cap spans x = -5 to 0, entirely outside the bar's own bounds.
        new BorderShape(BorderShape.BorderType.LEFT, BORDER_COLOR)
                .setX(-MARGIN)
                .setSize(MARGIN, height)
                .ignoreInput()
                .addTo(this);

        new FillWidget(BORDER_COLOR)
                .fillParent()
                .ignoreInput()
                .addTo(this);

        // A zero offset aligned to the end and placed outside starts the right cap exactly at the
        // bar's right edge.
        new BorderShape(BorderShape.BorderType.RIGHT, BORDER_COLOR)
                .setX(Insets.offset(0.0f).alignEnd().outside())
                .setSize(MARGIN, height)
                .ignoreInput()
                .addTo(this);

        this.label = new TextElement(text)
                .setScale(1.0f)
                .setColor(TEXT_COLOR)
                .setX(Insets.center())
                .setY(TEXT_PADDING)
                .ignoreInput()
                .addTo(this);
    }

    /**
     * Replaces only the label text; the size and borders set in the constructor stay as they are.
     */
    @NotNull
    public LabeledBarWidget setText(@NotNull Component text) {
        this.label.setText(text);
        return this;
    }
}
