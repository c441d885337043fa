/*
 * A non-clickable list row that draws one texture, fetched from UrlTextureCache under the entry's
 * text, at a fixed width and height. It draws no child buttons, because render does not call the
 * base method.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class ImageListEntry extends ListEntry {
    private final String text;

    public int width;
    public int height;

    public ImageListEntry(@Nonnull String text, int width, int height) {
        this.text = text;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onOpen(Minecraft minecraft) {}

    @Override
    protected void rebuild() {
        super.rebuild();
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The stored width only sizes the image, drawn 5 pixels in from posX. getWidth reports the
        // full parent width instead.
        RenderUtil.drawTexture(graphics, UrlTextureCache.getTexture(minecraft, this.text), this.posX + 5, this.posY, this.width, this.height);
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.parent.width;
    }
}
