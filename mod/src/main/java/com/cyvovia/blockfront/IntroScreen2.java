/*
 * Intro sequence that shows four translated text pages in turn over a slowly panning background.
 * Each page fades in from black and back out, and once the sequence ends the screen switches to
 * LogoIntroScreen. tick drives all timing through the fade, hold and pan fields, while render only
 * interpolates and draws them.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;

public final class IntroScreen2 extends IntroScreen {

    private static final int HOLD_TICKS = 200;
    /**
     * Static, so it outlives this screen. Once onFinish sets it, the page-advance check in the
     * tick stops passing, so pages stop advancing. A new screen clears it again.
     */
    public static boolean skipRequested = false;
    private final List<String> pages = new ObjectArrayList();
    private int startDelay = 80;
    private int holdTimer = HOLD_TICKS;
    private float fadeAlpha = 0.0f;
    /**
     * Starts at 1 so the first frames interpolate from full black rather than from 0.
     */
    private float prevFadeAlpha = 1.0f;
    private float panProgress = 0.0f;
    private float prevPanProgress = 0.0f;

    public IntroScreen2() {
        super(Component.translatable("bf.screen.menu.intro.blockfront"));
        skipRequested = false;
        this.pages.add("bf.screen.menu.intro.ww2.part1");
        this.pages.add("bf.screen.menu.intro.ww2.part2");
        this.pages.add("bf.screen.menu.intro.ww2.part3");
        this.pages.add("bf.screen.menu.intro.ww2.part4");
    }

    @Override
    public void tick() {
        super.tick();
        this.prevFadeAlpha = this.fadeAlpha;
        this.prevPanProgress = this.panProgress;
        // The first 80 ticks hold the screen fully black before any page appears.
        if (this.startDelay-- > 0) {
            this.prevFadeAlpha = 1f;
            this.fadeAlpha = 1f;
            return;
        }
        this.panProgress += 0.001f;

        // While holdTimer is positive, the black overlay fades out at 0.015 per tick, taking about
        // 67 ticks from 1 to 0. Once the timer reaches 0, the overlay fades back in over about 67
        // more ticks, so each page lasts roughly 267 ticks.
        this.holdTimer--;
        if (this.holdTimer <= 0) {
            this.fadeAlpha += 0.015f;
        } else {
            this.fadeAlpha -= 0.015f;
        }

        if (this.fadeAlpha < 0f) {
            this.fadeAlpha = 0f;
        } else if (this.fadeAlpha > 1f) {
            this.fadeAlpha = 1f;
        }

        // A page is swapped only while the overlay is fully black, and the pan restarts with it.
        if (!skipRequested && this.holdTimer <= 0 && this.fadeAlpha >= 1f) {
            this.holdTimer = HOLD_TICKS;
            this.panProgress = 0f;
            this.pages.remove(0);
            if (this.pages.isEmpty()) {
                finish();
            }
        }
    }

    @Override
    SoundInstance getSound() {
        return flashSound;
    }

    @Override
    public void onFinish() {
        skipRequested = true;
        minecraft.setScreen(new LogoIntroScreen());
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        int centerX = width / 2;
        int centerY = height / 2;

        float fade = VectorUtil.lerpFloat(fadeAlpha, prevFadeAlpha, partialTicks);
        GuiRenderUtil.fillRect(graphics, 0, 0, width, height, 0xFF000000, 1);

        if (!this.pages.isEmpty()) {
            float pan = VectorUtil.lerpFloat(this.panProgress, this.prevPanProgress, partialTicks);
            // pan grows 0.001 per tick, so panX drifts from 0.5 to about 0.55 over one page.
            final float panX = 0.5f + 0.2f * pan;
            final float panY = 0.5f;
            // Pages are removed from the front, so the background index counts down: the first
            // page uses background4 and the last uses background1.
            RenderUtil.drawTexture(graphics, ResourceLocations.bfLocation("textures/gui/intro/background" + this.pages.size() + ".png"),
                    centerX, centerY, 854f, 478f, panX, panY);

            String text = I18n.get(this.pages.get(0));
            List<String> lines = TextWrapper.wrap(minecraft, text, 300);
            int lineCount = lines.size();
            for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                GuiRenderUtil.drawCenteredText(minecraft, graphics, Component.literal(lines.get(lineIndex)),
                        centerX, centerY - 15 + 10 * lineIndex);
            }
        }

        // The overlay is drawn after the page content but before super.render, so whatever the
        // base screen draws stays unfaded.
        GuiRenderUtil.fillRect(graphics, 0, 0, width, height, 0xFF000000, fade);
        super.render(graphics, mouseX, mouseY, partialTicks);
    }
}
