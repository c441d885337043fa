/*
 * An intro screen that shows a 273-frame image sequence and then opens StudioIntroScreen. A thread
 * started when the class loads advances the shared loadedFrames counter once every 50 ms, and
 * render picks the frame from that counter. Playback therefore follows wall-clock time, not screen
 * ticks. Once the counter reaches the end, tick waits out holdTicks and then calls finish.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class FrameAnimationIntroScreen extends IntroScreen {
    private static final List<ResourceLocation> FRAMES = new ObjectArrayList<>();

    private static final int FRAME_COUNT = 273;
    private static volatile double loadedFrames;
    private static int holdTicks = 20;

    static {
        // Build the frame texture locations
        for (int i = 0; i < FRAME_COUNT; i++) {
            FRAMES.add(ResourceLocations.bfLocation("textures/gui/intro/frames/frame" + i + ".png"));
        }

        // Advance the frame counter at a fixed rate on a separate thread
        new Thread(() -> {
            // Each wait targets start + frame * 50 ms rather than the previous wake-up, so a late
            // step does not push back the later ones. The first step has no wait, so 273 steps
            // take about 13.6 seconds.
            long targetTimeNs = System.nanoTime();
            final long targetFps = 20;
            long frame = 0;

            while (loadedFrames < FRAME_COUNT) {
                loadedFrames++;

                // Calculate the next frame time in nanoseconds
                long nextFrameTimeNs = targetTimeNs + (frame++ * 1_000_000_000L / targetFps);

                // Busy wait loop to sync to the desired frame rate
                while (System.nanoTime() < nextFrameTimeNs) {
                    // Spin until the next frame's target time
                }
            }
        }).start();
    }

    public FrameAnimationIntroScreen() {
        super(Component.translatable("bf.screen.menu.intro.blockfront"));
    }

    @Override
    public void tick() {
        super.tick();

        // holdTicks is only decremented once the animation is complete. Starting at 20, the check
        // first passes when it reads -1, on the 22nd such tick. Because it is static, every
        // instance shares it.
        if (loadedFrames >= FRAME_COUNT && holdTicks-- < 0) {
            this.finish();
        }
    }

    @Override
    SoundInstance getSound() {
        return frameSound;
    }

    @Override
    public void onFinish() {
        this.minecraft.setScreen(new StudioIntroScreen());
    }

    @Override
    public void render(@Nonnull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        // The counter can reach 273, so it is clamped to the last frame index, 272.
        int frameIndex = Math.min((int) loadedFrames, FRAME_COUNT - 1);
        GuiRenderUtil.fillRect(pGuiGraphics, 0, 0, this.width, this.height, -16777216);
        RenderUtil.drawScaledTexture(pGuiGraphics, ResourceLocations.bfLocation("textures/gui/intro/frames/frame" + frameIndex + ".png"), centerX, centerY, this.width, this.height, 1.1F);
        super.render(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
    }
}
