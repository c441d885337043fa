/*
 * Text element that can draw an 11-pixel icon at its left edge. When an icon is set it adds 12
 * pixels to the width and moves the text's centre 7 pixels right, so the text clears the icon;
 * with no icon it behaves like TextElement.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public abstract class IconElement<G extends Game<G, P, ?>, P extends MapProvider<G>> extends TextElement<G, P> {

    private @Nullable ResourceLocation icon = null;

    /**
     * Sets the icon rendered in front of the text.
     */
    public void setIcon(@Nullable ResourceLocation icon) {
        this.icon = icon;
    }

    @Override
    public void render(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY, float partialTicks) {
        super.render(gfx, poseStack, font, mouseX, mouseY, partialTicks);

        ResourceLocation icon = this.icon;
        if (icon == null) return;

        int s1 = 2;
        int iconX = mouseX + s1;
        // The icon is inset 2 pixels from the element's top-left corner, so it spans x+2 to x+13.
        int iconY = mouseY + s1;

        final int size = 11;
        GuiRenderUtil.renderTexture(poseStack, gfx, icon, iconX, iconY, size, size);
    }

    @Override
    protected void renderText(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY) {
        // TextElement.renderText halves this class's getWidth, which already includes the extra
        // 12; e.g. 40-pixel text gives width 58 and half 29, so the centre is x+36 and the text
        // spans x+16 to x+56.
        super.renderText(gfx, poseStack, font, mouseX + (this.icon != null ? 7 : 0), mouseY);
    }

    @Override
    public int getWidth(@NotNull Font font) {
        return super.getWidth(font) + (this.icon != null ? 12 : 0);
    }
}
