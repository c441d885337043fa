package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * Wraps plain text into lines no wider than a width in the client font; line breaks in the text
 * always start a new line.
 */
public final class TextWrapper {
    private TextWrapper() {
    }

    @Nonnull
    public static List<String> wrap(@Nonnull Minecraft minecraft, @Nonnull String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (FormattedText line : minecraft.font.getSplitter().splitLines(FormattedText.of(text), maxWidth, Style.EMPTY)) {
            lines.add(line.getString());
        }
        return lines;
    }

    @Nonnull
    public static List<String> wrapLines(@Nonnull Minecraft minecraft, @Nonnull String text, int maxWidth) {
        return wrap(minecraft, text, maxWidth);
    }
}
