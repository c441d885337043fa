/*
 * A MenuButton that draws its message in bold at a fixed half scale, and draws its icon from
 * texture alone, either centred or, once setRaised is called, 5 px below the top edge.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class RaisedButton extends MenuButton {

    /**
     * When false, the icon is centred vertically; setRaised moves it to 5 px below the top edge.
     */
    private boolean raised = false;

    public RaisedButton(int i, int j, int k, int l, @Nonnull Component component, @Nonnull OnPress onPress) {
        super(i, j, k, l, component, onPress);
    }

    public RaisedButton setRaised() {
        this.raised = true;
        return this;
    }

    @Override
    public void renderIcon(GuiGraphics graphics) {
        final int halfWidth = this.f_93618_ / 2;
        final int halfHeight = this.f_93619_ / 2;
        final int x = this.m_252754_();
        final int y = this.m_252907_();

        // Unlike MenuButton.renderIcon, this draws only texture, with no unseen-feature glow,
        // rotation or hover dimming.
        RenderUtil.drawCenteredTexture(graphics, this.texture, x + halfWidth + this.offsetX, (this.raised ? y + 5.0f : y + halfHeight) + this.offsetY, this.textureWidth, this.textureHeight);
    }

    @Override
    public void renderLabel(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int i, int j, float partialTicks) {
        final int x = this.m_252754_();
        final int y = this.m_252907_();
        final float halfWidth = this.f_93618_ / 2.0f;
        final float halfHeight = this.f_93619_ / 2.0f;
        // Only the plain string of the message is kept, so its own styling is dropped before bold
        // is applied.
        final MutableComponent text = Component.m_237113_(this.m_6035_().getString()).m_130940_(ChatFormatting.BOLD);

        // The offsets of 5 and 2 are half of the 10 and 4 used by MenuButton.renderLabel, in line
        // with the fixed 0.5 text scale.
        RenderUtil.drawCenteredText(minecraft, graphics, text, x + halfWidth, this.bottomText ? y + (this.f_93619_ - 5) : y + halfHeight - 2.0f, this.getTextColor(), this.getTextScale());
    }

    @Override
    public float getTextScale() {
        // Always returns 0.5, so setTextScale has no effect on this button.
        return 0.5F;
    }
}
