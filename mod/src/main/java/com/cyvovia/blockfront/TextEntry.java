/*
 * Kill-feed entry holding arbitrary chat text, sized by its rendered width and sent as a
 * Component.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

public class TextEntry extends KillFeedEntry {

    private Component text;

    public TextEntry(Component text) {
        this.text = text;
    }

    public TextEntry() {
        // The placeholder is there for the reflective construction in KillFeedContainer.read,
        // which then replaces it through read.
        this.text = Component.m_237113_("Unknown");
    }

    @Override
    public void tick(@Nonnull Minecraft mc, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed) {
    }

    @Override
    public void render(@Nonnull Minecraft mc, GuiGraphics graphics, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed, float partialTicks) {
        float size = this.getWidth() / 2f;

        // A 30-pixel text gives a width of 32 and is drawn at x 14.5, which is 1.5 left of the
        // entry's midpoint.
        RenderUtil.drawText(mc, graphics, this.text, size - 1.5f, 2f);
    }

    @Override
    public float getWidth() {
        return Minecraft.m_91087_().f_91062_.m_92852_(this.text) + 2;
    }

    @Override
    public int getColor() {
        return 0xFF0000FF;
    }

    @Override
    public void read(@Nonnull FriendlyByteBuf buf) {
        this.text = buf.m_130238_();
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.m_130083_(this.text);
    }
}
