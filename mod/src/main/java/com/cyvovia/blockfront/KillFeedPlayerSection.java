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
 * A section showing a player name, highlighted in cyan. initFont converts the name to visual-order
 * text and caches its width, and getWidth and render read those cached values. Names decoded on
 * the client that equal the local user's name are recolored.
 */
public class KillFeedPlayerSection extends KillFeedSection {

    @NotNull
    private Component playerName;
    @NotNull
    private FormattedCharSequence visualText = FormattedCharSequence.EMPTY;
    private int textWidth;

    public KillFeedPlayerSection(@NotNull Component component) {
        this.playerName = component;
    }

    public KillFeedPlayerSection() {
        this(Component.literal("Unknown"));
    }

    @Override
    public void initFont(@NotNull Minecraft mc, @NotNull Font font) {
        this.visualText = this.playerName.getVisualOrderText();
        // Adds 2 pixels of padding. For example, a 40-pixel name gives a 42-pixel section.
        this.textWidth = font.width(this.visualText) + 2;
    }

    @Override
    public void tick(@NotNull Minecraft mc, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line) {

    }

    @Override
    public void render(@NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line, float pticks) {
        // Centered on half the cached width, 2 pixels down from the line top.
        RenderUtil2.renderCenteredText(pose, font, graphics, this.visualText, this.getWidth(font) / 2, 2);
    }

    @Override
    public int getWidth(@NotNull Font font) {
        return this.textWidth;
    }

    @Override
    public int getColor() {
        return 0xFF00FFFF;
    }

    @Override
    public void readData(@NotNull RegistryFriendlyByteBuf buf) {
        this.playerName = ComponentSerialization.STREAM_CODEC.decode(buf);

        // Show the local player's own name in white
        if (this.playerName.getString().equals(Minecraft.getInstance().getUser().getName())) {
            this.playerName = this.playerName.copy().withColor(0xFFFFFF);
        }
    }

    @Override
    public void writeData(@NotNull RegistryFriendlyByteBuf buf) {
        ComponentSerialization.STREAM_CODEC.encode(buf, this.playerName);
    }
}
