/*
 * A disconnect screen that draws its own background: one of ten randomly chosen two-layer images
 * drifting side to side, darkened edges, a bottom bar with logo and title, and a black cover that
 * fades out. m_86600_ eases fade from 1 toward 0 with factor 0.04 and keeps the previous value,
 * and both render paths interpolate the two to get the cover's opacity.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class LoadingScreen extends DisconnectedScreen {
    private static final Component DISCONNECT_TITLE = Component.m_237115_("bf.message.disconnected").m_130940_(ChatFormatting.BOLD);
    /**
     * A random number indicating the UI index of the background.
     */
    private final int backgroundIndex;
    /**
     * Opacity of the black fade overlay, lowered towards zero every tick in {@link #m_86600_()}.
     */
    private float fade;
    /**
     * The fade value of the previous tick, used to interpolate the fade while rendering.
     */
    private float prevFade;

    public LoadingScreen(Screen screen, Component component, Component component1) {
        super(screen, component, component1);

        // The upper bound of nextInt is exclusive, so the index runs from 0 to 9 and picks which
        // texture pair is used below.
        this.backgroundIndex = ThreadLocalRandom.current().nextInt(0, 10);
        this.fade = 1f;
        this.prevFade = 1f;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        this.prevFade = this.fade;
        this.fade = Mth.m_14179_(0.04f, this.fade, 0f);
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Covers everything super drew, text included, with the interpolated black fade.
        float fade = VectorUtil.lerpFloat(this.fade, this.prevFade, partialTick);
        RenderUtil.fillWithAlpha(guiGraphics, 0, 0, this.f_96543_, this.f_96544_, 0xFF000000, fade);
    }

    @Override
    public void m_280273_(@Nonnull GuiGraphics guiGraphics) {
        PoseStack poseStack = guiGraphics.m_280168_();
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int threiHeight = this.f_96544_ / 3;

        poseStack.m_85836_();

        // u swings between -0.25 and 0.25, so the two layers shift by up to 15 and 37.5 pixels,
        // and the layer drawn second moves farther.
        float u = (float) (Math.sin(RenderUtil.getAnimationTime() / 200f) / 4.0);
        int dWidth = 1920;
        int dHeight = 1080;
        float ds0 = this.f_96543_ / (float) dWidth;
        float ds1 = this.f_96544_ / (float) dHeight;
        int backgroundHeight;
        int backgroundWidth;
        // Scales the 1920x1080 reference so the image covers the screen: width scaling is used
        // unless it leaves the height short. E.g. 1000x800: width scale 0.52 gives height 562,
        // less than 800, so height scale 0.74 yields 1422x800; 1280x720 takes the width branch and
        // gives 1280x720.
        if ((dHeight * ds0) < this.f_96544_) {
            backgroundHeight = (int) (dHeight * ds1);
            backgroundWidth = (int) (dWidth * ds1);
        } else {
            backgroundHeight = (int) (dHeight * ds0);
            backgroundWidth = (int) (dWidth * ds0);
        }

        ResourceLocation background0 = ResourceHelper.modLocation("textures/gui/background/loading/background" + this.backgroundIndex + "_0.png");
        ResourceLocation background1 = ResourceHelper.modLocation("textures/gui/background/loading/background" + this.backgroundIndex + "_1.png");

        RenderUtil.blitCenteredScaled(guiGraphics, background0, centerX + (60 * u), centerY, backgroundWidth, backgroundHeight, 1.2f);
        RenderUtil.blitCenteredScaled(guiGraphics, background1, centerX + (150 * u), centerY, backgroundWidth, backgroundHeight, 1.18f);
        RenderUtil.blitStretched(guiGraphics, MenuScreen.SCREEN_OVERLAY, 0, 0, this.f_96543_, this.f_96544_);
        RenderUtil.blitStretched(guiGraphics, MenuScreen.SCREEN_OVERLAY, 0, 0, this.f_96543_, this.f_96544_);

        // This path takes its interpolation factor from f_96541_.m_91296_(), since the method
        // receives no partial tick argument.
        float fade = VectorUtil.lerpFloat(this.fade, this.prevFade, this.f_96541_.m_91296_());
        RenderUtil.fillWithAlpha(guiGraphics, 0, 0, this.f_96543_, this.f_96544_, 0xFF000000, fade);

        int bottomHeight = 25;
        int bottomOffsetX = 12;
        int bottomOffsetY = bottomOffsetX;
        float bottomScale = 1f;
        float bottomWidth = 140f;
        float bottomHeight2 = 23f;
        // The top third blends from the shade colour to 0 and the bottom third from 0 back to the
        // shade colour, darkening both edges.
        RenderUtil.fillGradient(guiGraphics, 0, 0, this.f_96543_, threiHeight, RenderUtil.getShadeColor(), 0);
        RenderUtil.fillGradient(guiGraphics, 0, this.f_96544_ - threiHeight, this.f_96543_, threiHeight, 0, RenderUtil.getShadeColor());
        // A 25-pixel half-transparent black strip along the bottom holds the logo, which is
        // centered 78 pixels from the right edge and 12 above the bottom, plus the icon and the
        // title.
        RenderUtil.fillRectWithAlpha(guiGraphics, 0, this.f_96544_ - bottomHeight, this.f_96543_, bottomHeight, 0xFF000000, 0.5f);
        RenderUtil.blitCentered(guiGraphics, MenuScreen.CORNER_LOGO, this.f_96543_ - 78f, this.f_96544_ - bottomOffsetY, bottomWidth * bottomScale, bottomHeight2 * bottomScale);

        int wrenchSize = 24;
        RenderUtil.renderIcon(poseStack, 1f, this.f_96544_ - bottomHeight, wrenchSize, -1);
        // The title starts 27 pixels in, just right of the 24-pixel icon drawn at x 1, and 16
        // pixels above the bottom.
        RenderUtil.drawText(this.f_96541_, guiGraphics, DISCONNECT_TITLE, 27f, this.f_96544_ - 4 - bottomOffsetY);

        RenderUtil.blitCenteredFaded(guiGraphics, MenuScreen.CENTER_OVERLAY, centerX, centerY, this.f_96543_, this.f_96544_, 0f, 0.75f);

        poseStack.m_85849_();
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
    }
}
