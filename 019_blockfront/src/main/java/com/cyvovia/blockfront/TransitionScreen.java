/*
 * Base for menu screens that draw their parent screen behind themselves and slide their own
 * content in sideways. m_86600_ saves the previous values, then eases fadeIn toward 1 and
 * fadeOffset toward 0, and rendering interpolates each pair, so the background darkens in while
 * the content settles. The parent is resized if needed, rendered underneath and ticked along.
 * Left-clicking the area isOverButton reports returns to the parent.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class TransitionScreen extends MenuScreen {
    /**
     * Static, so all instances share it; each m_7856_ call overwrites it with a quarter of
     * f_96543_, e.g. 480 gives 120.
     */
    protected static float quarterWidth = 0;
    @Nullable
    public final Screen parentScreen;
    /**
     * When true, m_7856_ leaves fadeOffset at 0 and m_86600_ pins it to 0 every tick.
     */
    public boolean skipFade = true;
    /**
     * Horizontal shift of the overlay, widgets and contents; it starts at quarterWidth when
     * sliding in and eases toward 0.
     */
    protected float fadeOffset;
    protected float prevFadeOffset = 0f;
    protected float fadeIn;
    protected float prevFadeIn = 0f;

    public TransitionScreen(@Nullable Screen screen, Component component) {
        super(component);
        this.parentScreen = screen;
    }

    /**
     * Passing isIndirect as false turns the slide-in on by replacing the default skipFade of true.
     */
    public TransitionScreen(Screen screen, Component component, boolean isIndirect) {
        this(screen, component);
        this.skipFade = isIndirect;
    }

    protected abstract boolean isOverButton(double mouseX, double mouseY);

    @Override
    public void m_7856_() {
        super.m_7856_();

        quarterWidth = this.f_96543_ / 4f;
        // Setting both values makes the first interpolated frame start fully shifted instead of
        // blending in from 0.
        if (!this.skipFade) this.fadeOffset = this.prevFadeOffset = quarterWidth;
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.f_96541_ == null) return;

        PoseStack poseStack = guiGraphics.m_280168_();
        if (this.parentScreen != null) {
            if (this.parentScreen.f_96543_ != this.f_96543_ || this.parentScreen.f_96544_ != this.f_96544_) {
                this.parentScreen.m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
            }

            poseStack.m_85836_();
            // The parent is drawn at negative depth so this screen's layers, lifted by 400, stay
            // in front of it.
            poseStack.m_252880_(0f, 0f, -5f);
            this.parentScreen.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            poseStack.m_252880_(0f, 0f, 1f);
            poseStack.m_85849_();
        }

        poseStack.m_85836_();
        poseStack.m_252880_(0f, 0f, 400F);
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        poseStack.m_85836_();
        // Only what is drawn inside this inner push slides; the background drawn above it stays
        // put.
        poseStack.m_252880_(this.getOffsetX(partialTick), 0f, 0f);
        this.renderOverlay(guiGraphics, partialTick);

        this.f_169369_.forEach(renderable -> renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick));

        this.renderContents(this.f_96541_, guiGraphics, mouseX, mouseY, partialTick);

        for (Renderable renderable : this.f_169369_) {
            if (renderable instanceof MenuButton menuButton) {
                menuButton.renderAddons(guiGraphics, mouseX, mouseY, partialTick);
            }
        }

        poseStack.m_85849_();
        poseStack.m_252880_(0f, 0f, -400F);
        poseStack.m_85849_();
    }

    public float getOffsetX(float partialTick) {
        assert this.f_96541_ != null;
        return VectorUtil.lerpFloat(this.fadeOffset, this.prevFadeOffset, this.f_96541_.m_91296_());
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        assert this.f_96541_ != null;
        float alpha = VectorUtil.lerpFloat(this.fadeIn, this.prevFadeIn, this.f_96541_.m_91296_());
        // The shade gets half the alpha and the texture twice it, e.g. alpha 0.3 gives 0.15 for
        // the shade and 0.6 for the texture.
        RenderUtil.fillWithAlpha(guiGraphics, 0, 0, this.f_96543_, this.f_96544_, RenderUtil.getShadeColor(), alpha * 0.5f);
        RenderUtil.blitWithAlpha(guiGraphics, backgroundTexture, 0, 0, this.f_96543_, this.f_96544_, alpha * 2f);
    }

    public void renderOverlay(GuiGraphics guiGraphics, float partialTick) {
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        this.prevFadeIn = this.fadeIn;
        this.fadeIn = Mth.m_14179_(0.2f, this.fadeIn, 1f);

        this.prevFadeOffset = this.fadeOffset;
        this.fadeOffset = Mth.m_14179_(0.2f, this.fadeOffset, 0f);

        if (this.fadeOffset <= 0.f) {
            this.skipFade = true;
        }

        if (this.skipFade) {
            this.fadeOffset = 0;
        }

        if (this.parentScreen != null) {
            this.parentScreen.m_86600_();
        }
    }

    public void closeToParent() {
        assert this.f_96541_ != null;

        // Setting skipFade on a TransitionScreen parent makes its m_7856_ keep fadeOffset at 0, so
        // going back does not replay its slide.
        if (this.parentScreen instanceof TransitionScreen transitionScreen) {
            transitionScreen.skipFade = true;
        }

        this.f_96541_.m_91152_(this.parentScreen);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int mouseButton) {
        assert this.f_96541_ != null;

        SoundManager manager = this.f_96541_.m_91106_();
        if (mouseButton == 0 && this.isOverButton(mouseX, mouseY)) {
            // The random factor passed with the sound lies in [0.9, 1.0).
            manager.m_120367_(SimpleSoundInstance.m_119752_(Sounds.GUI_SIDEMENU_CLOSE.get(), (float) (0.9f + 0.1f * Math.random())));
            this.closeToParent();
            return true;
        } else {
            return super.m_6375_(mouseX, mouseY, mouseButton);
        }
    }
}
