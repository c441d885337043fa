/*
 * An intro screen that reveals the studio logo from behind a full-screen fade overlay, holds it,
 * covers it again, then opens MainMenuScreen and requests the player's cloud data. tick drives
 * fadeAlpha through these phases. render draws the background, then the logo with a slow wobble,
 * then the overlay at fadeAlpha. A fadeAlpha of 1 hides the logo entirely and 0 shows it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class StudioIntroScreen extends IntroScreen {
    private int ticks;
    private int phaseTicks;
    private float fadeAlpha;
    private float zoom;

    public StudioIntroScreen() {
        super(Component.translatable("bf.screen.menu.intro.cyvovia"));
        this.ticks = 0;
        this.phaseTicks = 0;
        // Starting at 1 keeps the logo covered until the first phase lowers the overlay.
        this.fadeAlpha = 1;
        this.zoom = 0.1F;
    }

    @Override
    public void tick() {
        super.tick();

        // After 21 idle ticks there are three phases. Below 60 phase ticks, the overlay drops by
        // 0.05 per tick and clears in about 20 ticks. From 60 to 100 it holds. Above 100 it rises
        // by 0.05 per tick, and finish runs once it is no longer below 1, about 120 phase ticks
        // in.
        if (this.ticks++ > 20) {
            this.phaseTicks++;
            this.zoom = Mth.lerp(0.05F, this.zoom, 0.1F);

            if (this.phaseTicks < 60) {
                if (this.fadeAlpha > 0)
                    this.fadeAlpha -= 0.05F;
            } else if (this.phaseTicks > 100) {
                if (this.fadeAlpha < 1) {
                    this.fadeAlpha += 0.05F;
                } else {
                    this.finish();
                }
            }
        }
    }

    @Override
    SoundInstance getSound() {
        return studioSound;
    }

    @Override
    public void onFinish() {
        // The main menu is set first, then all three requests go out for the UUID from getUser().
        this.minecraft.setScreen(new MainMenuScreen());

        UUID uuid = this.minecraft.getUser().getProfileId();

        CloudRequests.request(RequestType.PLAYER_DATA, uuid);
        CloudRequests.request(RequestType.PLAYER_INVENTORY, uuid);
        CloudRequests.request(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
    }

    @Override
    public void render(@Nonnull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // zoom stays at 0.1 because tick lerps it toward that same value, so the 875 by 1039 logo
        // draws at 87.5 by 103.9.
        float rectWidth = 875 * this.zoom;
        float rectHeight = 1039 * this.zoom;
        float timeScale = RenderUtil.getTime();

        // Sine offsets for subtle motion
        float noiseOffsetX = (float) Math.sin(timeScale / 30);
        float noiseOffsetY = (float) Math.sin(timeScale / 25);
        float rotationNoise = (float) Math.sin(timeScale / 15);

        // Products of sines keep each position offset within ±2 units. They also keep the rotation
        // term between -1.55 and 0.45, which is doubled when drawn.
        float smoothNoiseX = 2 * rotationNoise * noiseOffsetY;
        float smoothNoiseY = 2 * noiseOffsetY * noiseOffsetX;
        float smoothRotationNoise = -0.55F + noiseOffsetY * rotationNoise;

        // Render the black background
        GuiRenderUtil.fillRect(pGuiGraphics, 0, 0, this.width, this.height, -16777216);

        // Render the texture with noise-based transformations
        RenderUtil.drawTexture(pGuiGraphics, Textures.STUDIO_LOGO,
                centerX + smoothNoiseX, centerY + smoothNoiseY,
                rectWidth, rectHeight,
                smoothRotationNoise * 2, 1.0F
        );

        // Render the fade overlay
        GuiRenderUtil.fillRect(pGuiGraphics, 0, 0, this.width, this.height, -16777216, this.fadeAlpha);

        // super draws after the overlay, so the skip button stays visible during fades.
        super.render(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
    }

}
