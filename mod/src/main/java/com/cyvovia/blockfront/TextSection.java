/*
 * A kill feed section that shows one text component. Its width comes from measure, so measure must
 * run before getWidth or createRenderable return anything but 0. The text crosses the network
 * through the component stream codec.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

import org.jetbrains.annotations.NotNull;

/**
 * A simple kill feed section that displays a line of text.
 */
public class TextSection extends KillFeedSection {
    /**
     * PADDING is added to the measured text width and also used as the text's y position inside
     * the cell.
     */
    private static final int PADDING = 2;
    /**
     * Subtracted from the half-width passed to Insets.offset when placing the text.
     */
    private static final float TEXT_OFFSET = 1.5F;
    private static final int MARGIN = PADDING;

    @NotNull
    private Component text;

    /**
     * Holds the value set by the last measure call. It stays 0 until measure runs and is not
     * updated by readData.
     */
    private int textWidth;

    /**
     * Constructs a text section with a given text.
     *
     * @param text Kill feed text.
     */
    public TextSection(@NotNull Component text) {
        this.text = text;
    }

    /**
     * Constructs a text section with the default text.
     */
    public TextSection() {
        this(Component.literal("Unknown"));
    }

    @Override
    public void measure(@NotNull Minecraft minecraft, @NotNull Font font) {
        // For example, text 40 pixels wide gives textWidth 42.
        this.textWidth = font.width(this.text) + PADDING;
    }

    @Override
    public void renderContent(@NotNull Minecraft minecraft, @NotNull Game<?, ?, ?> sessionInfo, @NotNull FeedContext feedContext) {
    }

    @Override
    public @NotNull Widget<?> createRenderable(@NotNull Font font) {
        SpacerWidget context = new SpacerWidget().setSize(this.textWidth, ICON_SIZE);
        HudStyles.shadowedText(this.text)
                .setX(Insets.offset(this.textWidth / 2f - TEXT_OFFSET))
                .setY(PADDING)
                .addTo(context);
        return context;
    }

    @Override
    public int getWidth(@NotNull Font font) {
        return this.textWidth;
    }

    @Override
    public int getColor() {
        return 0xFF0000FF;
    }

    @Override
    public void readData(@NotNull RegistryFriendlyByteBuf buffer) {
        // Only the text is replaced, so measure must be called again before layout, or the old
        // width is used.
        this.text = ComponentSerialization.STREAM_CODEC.decode(buffer);
    }

    @Override
    public void writeData(@NotNull RegistryFriendlyByteBuf buffer) {
        ComponentSerialization.STREAM_CODEC.encode(buffer, this.text);
    }
}
