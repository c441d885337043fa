/*
 * A spark screen effect that rises, drifts sideways and fades, drawn on the background layer. The
 * constructor fixes its color: red for the red team, a fixed value in colorblind mode, otherwise a
 * random pick from five. update moves the spark once per tick and reports when it should be
 * removed. renderWithStack blends previous and current positions by tickDelta and draws a large
 * tinted spark plus a small rotating glow, optionally bracketed by the bounds from setBounds. init
 * and render do nothing.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

public final class SparkParticle implements ScreenEffect {
    private final int color;
    private int rectX;
    private int rectY;
    private int rectW;
    /**
     * A zero width or height, the state before setBounds is called, turns off the bounded drawing
     * in renderWithStack.
     */
    private int rectH = 0;
    private float posX;
    private float prevPosX;
    private float posY;
    private float prevPosY;

    private float alpha = 1f;
    private int lifetime = 100;

    public SparkParticle(float posX, float posY) {
        this.prevPosX = posX;
        this.posX = posX;

        this.prevPosY = posY;
        this.posY = posY;

        IntList colors = new IntArrayList();
        colors.add(0xFFFFFFB6);
        colors.add(0xFFF28125);
        colors.add(0xFFDB8B50);
        colors.add(0xFFF0A02F);
        colors.add(0xFFFFEC65);

        DisplaySettings displaySettings = ClientContext.get().getDisplaySettings();
        this.color = ClientContext.isRedTeam() ? ChatFormatting.RED.m_126665_() : displaySettings.isColorblindMode() ? 0xFFFFFF55 : colors.getInt(ThreadLocalRandom.current().nextInt(colors.size()));
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public SparkParticle setBounds(int x, int y, int width, int height) {
        this.rectX = x;
        this.rectY = y;
        this.rectW = width;
        this.rectH = height;

        return this;
    }

    @Override
    public void init(Minecraft minecraft) {

    }

    @Override
    public boolean update() {
        // The per-instance hashCode shifts the phase, so sparks created together drift apart
        // sideways.
        float cos = (float) Math.sin((RenderUtil.getTime() + this.hashCode() / 15f) / 30f);

        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        // The spark moves 0.5 units up per update and up to 1 unit sideways.
        this.posY -= 0.5f;
        this.posX -= cos;
        this.alpha = Mth.m_14179_(0.025f, this.alpha, 0f);

        // Post-decrement: with lifetime 100, the update that sees 0 returns true, which is the
        // 101st update unless alpha reached 0 first.
        if (this.lifetime-- <= 0) {
            return true;
        }

        return this.alpha <= 0f;
    }

    @Override
    public void renderWithStack(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack stack, float tickDelta) {
        float time = RenderUtil.getTime();
        float ticks = time + (this.hashCode() / 10f);

        // When both dimensions are non-zero, RenderUtil.fillRect runs with the bounds before
        // drawing and graphics.m_280618_ runs after; otherwise both are skipped.
        boolean shouldScissor = this.rectW != 0 && this.rectH != 0;
        if (shouldScissor) {
            RenderUtil.fillRect(graphics, this.rectX, this.rectY, this.rectW, this.rectH);
        }

        float rotation = 0.5f * (float) Math.sin(ticks / 5f);
        // The sine product lies in -1..1, so this factor lies between 0.5 and 1.5 times alpha and
        // makes the spark flicker as it fades.
        float sinCosMul = (1f + 0.5f * ((float) Math.sin(ticks / 2f) * (float) Math.sin(ticks / 8f))) * this.alpha;

        float blendX = VectorUtil.lerpFloat(this.posX, this.prevPosX, tickDelta);
        float blendY = VectorUtil.lerpFloat(this.posY, this.prevPosY, tickDelta);

        float mainSize = 45f;
        // The 45-unit spark is centred on the position, then shifted 4 units right and down, and
        // is drawn without rotation; only the 8-unit glow rotates, by at most ±0.5.
        RenderUtil.drawTintedTexture(graphics, TextureConstants.SPARK_TEXTURE, blendX - mainSize / 2f + 4, blendY - mainSize / 2f + 4, mainSize, mainSize, 0f, sinCosMul, this.color);

        float glowSize = 8f;
        RenderUtil.drawTintedTexture(graphics, RenderUtil.GLOW_TEXTURE, blendX, blendY, glowSize, glowSize, rotation, sinCosMul, this.color);

        if (shouldScissor) {
            graphics.m_280618_();
        }
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float tickDelta) {

    }

    @Override
    public Layer getLayer() {
        return Layer.BACKGROUND;
    }
}
