package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

/**
 * A section holding plain formatted text, highlighted in blue. Like the player section, it caches
 * visual-order text and its width in initFont, and it is zero-width until that runs. Unlike the
 * player section, it applies no local-player recoloring.
 */
public class KillFeedTextSection extends KillFeedSection {

    @NotNull
    private Component text;
    @NotNull
    private FormattedCharSequence visualText = FormattedCharSequence.EMPTY;
    private int textWidth;

    public KillFeedTextSection(@NotNull Component component) {
        this.text = component;
    }

    public KillFeedTextSection() {
        this(Component.literal("Unknown"));
    }

    @Override
    public void initFont(@NotNull Minecraft mc, @NotNull Font font) {
        this.visualText = this.text.getVisualOrderText();
        // 2 pixels of padding. For example, 30-pixel text gives a 32-pixel section.
        this.textWidth = font.width(this.visualText) + 2;
    }

    @Override
    public void tick(@NotNull Minecraft mc, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line) {

    }

    @Override
    public void render(@NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line, float pticks) {
        // The center is pulled 1.5 pixels left of the midpoint. For width 32, it sits at 14.5.
        RenderUtil2.renderCenteredText(pose, font, graphics, this.visualText, this.getWidth(font) / 2f - 1.5f, 2);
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
    public void readData(@NotNull RegistryFriendlyByteBuf buf) {
        // Replaces the text only. initFont must run again before visualText and the width reflect
        // it.
        this.text = ComponentSerialization.STREAM_CODEC.decode(buf);
    }

    @Override
    public void writeData(@NotNull RegistryFriendlyByteBuf buf) {
        ComponentSerialization.STREAM_CODEC.encode(buf, this.text);
    }
}
