/*
 * A tab-style MenuButton that counts as selected when its label matches the open MenuScreen's
 * menuTitle, checked once in the constructor. A selected button returns early from m_7435_ and
 * m_5691_, draws a pulsing glow plus the superclass fill, and uses black text; other buttons draw
 * no fill. Each background render updates hoverProgress from f_93622_, and hoverProgress scales a
 * second glow and an optional underline. The message is reported upper-cased with underscores
 * turned into spaces, and the width is sized from the bold label.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

public final class NavigationButton extends MenuButton {

    private final MutableComponent label;

    /**
     * Fixed at construction and never changed afterwards. It decides the colours, the glow, and
     * whether the two overridden calls reach the superclass.
     */
    private boolean selected = false;
    /**
     * Updated on every background render from f_93622_. It sets the underline thickness and the
     * second glow's alpha.
     */
    private float hoverProgress = 0.0f;

    private boolean underlined = false;


    public NavigationButton(Minecraft minecraft, int i, int j, int k, int l, MutableComponent component, BaseMenuScreen screen) {
        // Builds a press action that passes screen to minecraft.m_91152_, then hands off to the
        // other constructor.
        this(minecraft, i, j, k, l, component, button -> minecraft.m_91152_(screen));
    }

    public NavigationButton(Minecraft minecraft, int i, int j, int k, int l, MutableComponent component, OnPress onPress) {
        super(i, j, k, l, component, onPress);
        this.label = component;

        if (minecraft.f_91080_ instanceof MenuScreen screen) {
            // Compares the label text with the current MenuScreen's menuTitle, ignoring case. When
            // the current screen is not a MenuScreen, the button stays unselected.
            this.selected = this.label.getString().equalsIgnoreCase(screen.menuTitle.getString());
        }

        // f_93618_ becomes half of the bold label width plus 15: a label 45 px wide gives (45 +
        // 15) / 2 = 30.
        this.f_93618_ = (minecraft.f_91062_.m_92852_(component.m_130940_(ChatFormatting.BOLD)) + 15) / 2;
    }

    @Override
    public void m_7435_(@Nonnull SoundManager soundManager) {
        // A selected button returns here without calling the superclass; m_5691_ below does the
        // same.
        if (this.selected) {
            return;
        }

        super.m_7435_(soundManager);
    }

    @Override
    public void m_5691_() {
        if (this.selected) {
            return;
        }

        super.m_5691_();
    }

    public NavigationButton setUnderlined() {
        this.underlined = true;
        return this;
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, int i, int j, float partialTicks) {
        final int halfWidth = this.f_93618_ / 2;
        final int halfHeight = this.f_93619_ / 2;
        final int x = this.m_252754_();
        final int y = this.m_252907_();

        // Only a selected button draws the glow and the superclass background; an unselected one
        // draws at most the underline.
        if (this.selected) {
            final float time = RenderUtil.getTime();
            // The product of two sines stays within -1 to 1, so alpha moves between 0.8 and 1.2 in
            // an uneven pulse.
            final float multiSin = (float) Math.sin(time / 2.0F) * (float) Math.sin(time / 4.0F);
            final float alpha = 1.0F - 0.2F * multiSin;

            RenderUtil.drawCenteredTexture(graphics, MenuScreen.glowTexture, x + halfWidth, y + halfHeight, 50.0F, 30.0F, 1.0F, alpha);
            RenderUtil.drawCenteredTexture(graphics, MenuScreen.glowTexture, x + halfWidth, y + halfHeight, 50.0F, 30.0F, 1.0F, this.hoverProgress);
            // The superclass fill uses getCurrentColor, which returns 0xFFFFFF55 for a selected
            // button.
            super.renderBackground(graphics, poseStack, i, j, partialTicks);
        }

        // Lerp hover progress for smooth transition
        this.hoverProgress = Mth.m_14179_(0.3F, this.hoverProgress, this.f_93622_ ? 1.0F : 0.0F);

        if (this.underlined) {
            // Thickness is 2 px times hoverProgress. The line is drawn as two fades, each
            // halfWidth wide, meeting at the centre just below the bottom edge at f_93619_.
            final float lineHeight = 2.0F * this.hoverProgress;
            RenderUtil.drawFadeRect(graphics, x + halfWidth + 0.5F, y + this.f_93619_, halfWidth, lineHeight, this.getCurrentColor(), 1);
            RenderUtil.drawFadeRect(graphics, x, y + this.f_93619_, halfWidth + 0.5F, lineHeight, this.getCurrentColor(), 2);
        }
    }

    @Override
    public void renderLabel(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int i, int j, float partialTicks) {
        final float halfWidth = this.f_93618_ / 2.0f;
        final float halfHeight = this.f_93619_ / 2.0f;
        // The label is drawn bold at half scale, centred with a 0.5 px shift to the right and 2 px
        // above the middle.
        final MutableComponent text = this.getFormattedMessage().m_130940_(ChatFormatting.BOLD);

        RenderUtil.drawCenteredText(minecraft, graphics, text, this.m_252754_() + halfWidth + 0.5F, this.m_252907_() + halfHeight - 2.0f, this.getTextColor(), 0.5F);
    }

    @Nonnull
    public MutableComponent getFormattedMessage() {
        // This goes through super.m_6035_() because this class overrides m_6035_ to return this
        // method, so calling it on this would recurse without end. Locale.ROOT keeps upper-casing
        // independent of the user's locale, so main_menu becomes MAIN MENU.
        return Component.m_237113_(super.m_6035_().getString().toUpperCase(Locale.ROOT).replace("_", " "));
    }

    @Override
    public int getTextColor() {
        // Black text on a selected button is drawn over the 0xFFFFFF55 fill that getCurrentColor
        // gives it.
        return this.selected ? 0xFF000000 : (this.m_198029_() ? 0xFFFFFF55 : 0xFFFFFFFF);
    }

    @Override
    public int getCurrentColor() {
        return this.selected ? 0xFFFFFF55 : RenderUtil.defaultColor();
    }

    @Override
    @Nonnull
    public Component m_6035_() {
        return this.getFormattedMessage();
    }
}
