/*
 * A background-layer screen effect for a single spark that rises while swaying sideways and
 * dimming. The constructor picks one of three colours at random, and setBounds can add a rectangle
 * that is drawn around the spark's rendering. update moves the spark and lowers brightness, and
 * asks for removal when brightness reaches 0 or the life counter runs out. renderWithStack
 * interpolates the position and adds a time-based flicker to the angle and alpha.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

public final class SparkEffect implements ScreenEffect {
    private final int color;
    private int rectX, rectY, rectW;
    /**
     * A zero rectW or rectH means there are no bounds. setBounds sets all four fields and returns
     * this, so it can be chained after the constructor.
     */
    private int rectH;

    private float x, prevX;
    private float y, prevY;

    private float brightness;

    private int life;

    public SparkEffect(float x, float y) {
        this.rectH = 0;
        this.prevX = x;
        this.x = x;
        this.prevY = y;
        this.y = y;
        this.brightness = 1F;
        this.life = 300;

        IntArrayList colors = new IntArrayList();

        colors.add(0xFFCC0000);
        colors.add(0xFF7F0000);
        colors.add(0xFFAD3030);

        this.color = colors.getInt(ThreadLocalRandom.current().nextInt(colors.size()));
    }

    public SparkEffect setBounds(int x, int y, int w, int h) {
        this.rectX = x;
        this.rectY = y;
        this.rectW = w;
        this.rectH = h;
        return this;
    }

    @Override
    public void init(Minecraft minecraftMC) {
    }

    @Override
    public boolean update() {
        float time = RenderUtil.getTime();

        // hashCode offsets the phase of the sine, so sparks created together sway differently.
        // Each update moves x by up to one unit in either direction.
        float randomOffset = (float) Math.sin((time + this.hashCode() / 15F) / 30F);

        this.prevX = this.x;
        this.prevY = this.y;

        this.y -= 0.85F;
        this.x -= randomOffset;
        this.brightness = Mth.m_14179_(0.01F, this.brightness, 0.0F);

        // life starts at 300 and the check passes when it reads 0, so a spark lasts at most 301
        // updates whatever its brightness.
        if (this.life-- <= 0) {
            return true;
        }

        return this.brightness <= 0;
    }

    @Override
    public void renderWithStack(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
        float time = RenderUtil.getTime() + this.hashCode() / 10F;

        // Clip to the bounds when they are set
        boolean hasRect = this.rectW != 0 && this.rectH != 0;
        if (hasRect) {
            RenderUtil.drawRect(graphics, this.rectX, this.rectY, this.rectW, this.rectH);
        }

        // The angle swings within ±0.5 with time. The product of two sines keeps scale between 0.5
        // and 1.5, so alpha flickers; for example, brightness 0.8 with a product of -1 gives alpha
        // 0.4.
        float doubleSine = (float) Math.sin(time / 5F);
        float angle = 0.5F * doubleSine;

        float test0 = (float) Math.sin(time / 8F);
        float test2 = (float) Math.sin(time / 2F);

        float scale = (1 + (0.5F * (test2 * test0)));

        float alpha = this.brightness * scale;

        float interpolatedX = VectorUtil.lerpFloat(this.x, this.prevX, partialTick);
        float interpolatedY = VectorUtil.lerpFloat(this.y, this.prevY, partialTick);

        float size = 16F;
        RenderUtil.drawRotatedTexture(graphics, RenderUtil.PARTICLE_TEXTURE, interpolatedX, interpolatedY, size, size, angle, alpha, this.color);

        if (hasRect) {
            // This runs only when the bounds branch at the start ran, so the two calls happen
            // together or not at all.
            graphics.m_280618_();
        }
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float partialTick) {
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return ScreenEffect.Layer.BACKGROUND;
    }
}
