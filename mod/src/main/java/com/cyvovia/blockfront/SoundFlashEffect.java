/*
 * Plays a flash sound when started and draws a flash texture that fades in and out while drifting
 * up and to the left. tick advances alpha on the same curve as the bat emitter's flash and returns
 * true once it has faded. render blends alpha between ticks but draws at the current position.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;

public final class SoundFlashEffect implements ScreenEffect {
    private static final ResourceLocation flashTexture = ResourceLocations.bfLocation("textures/gui/screenemitter/flash.png");
    private boolean fadingOut = false;
    private float alpha;
    private float prevAlpha = 0.0F;
    private float x;
    private float y;

    public SoundFlashEffect(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void onStart(Minecraft mc) {
        // The pitch is picked at random between 1.0 and 1.2, so repeated flashes do not sound the
        // same.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.FLASH.get(), (float) (1.0 + 0.2F * Math.random())));
    }

    @Override
    public boolean tick() {
        this.prevAlpha = this.alpha;
        if (!this.fadingOut) {
            if (this.alpha < 1.0F) {
                this.alpha += 0.25F;
            } else {
                this.fadingOut = true;
            }
        } else {
            if (!(this.alpha > 0.0F)) {
                return true;
            }

            this.alpha -= 0.05F;
        }

        // The drift runs on every tick that does not end the effect, including the fade-in.
        this.x -= 0.1F;
        this.y -= 0.1F;
        return false;
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
        float alphaValue = this.prevAlpha + (this.alpha - this.prevAlpha) * partialTick;
        float size = 180.0F;
        // This draw grows with alpha up to 180 units, while the second draw keeps a fixed 45-unit
        // core that only fades.
        GuiDraw.drawTexture(graphics, flashTexture, this.x, this.y, size * alphaValue, size * alphaValue, 0.0F, alphaValue);
        GuiDraw.drawTexture(graphics, flashTexture, this.x, this.y, size / 4.0F, size / 4.0F, 0.0F, alphaValue);
    }

    @Override
    public void renderOverlay(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, float partialTick) {
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return Layer.BACKGROUND;
    }
}
