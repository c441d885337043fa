/*
 * Renders a block of text as a full-width, wrapped, input-ignoring element. Before wrapping, it
 * rewrites ampersand-style color and style codes into Minecraft's section-sign codes. The widget's
 * height follows the wrapped text, or is one fixed text height when the input is empty.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Multi-line text display supporting &amp;-based Minecraft color code translation.
 */
public final class FormattedTextWidget extends Widget<FormattedTextWidget> {

    /**
     * The section sign, which Minecraft's legacy text formatting reads as the start of a
     * two-character formatting code.
     */
    private static final char FORMAT_CHAR = '\u00a7';

    private static final ColorValue TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    private static final float PADDING_X = 2.0f;
    private static final float LINE_HEIGHT = 10.0f;
    private static final float TEXT_HEIGHT = 12.0f;

    public FormattedTextWidget(@NotNull String text) {
        this.setWidth(Insets.fraction(1.0f)).ignoreInput();

        final WrappedText textElement = new WrappedText(Component.literal(translateColorCodes(text)))
                .setScale(1.0f)
                .setColor(TEXT_COLOR)
                .setLineSpacing(LINE_HEIGHT)
                .setFixedLineHeight(TEXT_HEIGHT)
                .setX(PADDING_X)
                .setY(PADDING_X)
                .setWidth(Insets.fraction(1.0f))
                .addTo(this);

        // if text is empty then set to TEXT_HEIGHT tall, otherwise set to text height
        this.setHeight(text.isEmpty()
                ? Insets.offset(TEXT_HEIGHT)
                : Insets.of(textElement, LayoutAxis.HEIGHT)
        );
    }

    /**
     * Rewrites in place on a char copy, so the output always has the input's length. Only an '&'
     * followed by a listed code character changes, and that character is lowercased. "&Ahi"
     * becomes "§ahi", while "&zhi" and a trailing "&" stay as they are.
     */
    @NotNull
    public static String translateColorCodes(@NotNull String text) {
        final char[] charArray = text.toCharArray();
        final int max = charArray.length - 1;

        // The loop stops one short of the end so charArray[i + 1] is always in range; an empty
        // string gives max = -1 and the loop never runs.
        for (int i = 0; i < max; i++) {
            if (charArray[i] != '&') continue;

            if ("0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(charArray[i + 1]) <= -1) continue;

            charArray[i] = FORMAT_CHAR;
            charArray[i + 1] = Character.toLowerCase(charArray[i + 1]);
        }

        return new String(charArray);
    }
}
