/*
 * Kill-feed entry that shows a fixed-size icon whose texture path is built from a name, and sends
 * only that name over the network.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class HeadshotEntry extends KillFeedEntry {

    private ResourceLocation texture;
    private String name;

    public HeadshotEntry(@Nonnull String name) {
        this.name = name;
        // The path is textures/gui/killfeed/ plus the name plus .png; the no-argument constructor
        // uses the name headshot, and read rebuilds the path from the received name.
        this.texture = ResourceHelper.location("textures/gui/killfeed/" + name + ".png");
    }

    public HeadshotEntry() {
        this("headshot");
    }

    @Override
    public void tick(@Nonnull Minecraft mc, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed) {

    }

    @Override
    public void render(@Nonnull Minecraft mc, GuiGraphics graphics, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed, float partialTicks) {
        RenderUtil.drawTexture(graphics, this.texture, 1.0f, 0.0f, ICON_SIZE, ICON_SIZE);
    }

    @Override
    public float getWidth() {
        // 13 is ICON_SIZE 11 plus 2; because the icon is drawn at x 1, one pixel of padding is
        // left on each side.
        return 13.0f;
    }

    @Override
    public int getColor() {
        return -65536;
    }

    @Override
    public void read(@Nonnull FriendlyByteBuf buf) {
        this.name = buf.m_130277_();
        this.texture = ResourceHelper.location("textures/gui/killfeed/" + this.name + ".png");
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.m_130070_(this.name);
    }
}
