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

/**
 * Spark that rises, sways and fades, optionally clipped to a rectangle.
 */
public final class SparkParticle implements ScreenEffect {
    private final int color;
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH = 0;
    private float x;
    private float prevX;
    private float y;
    private float prevY;
    private float alpha = 1.0F;
    private int lifetime = 100;

    public SparkParticle(float x, float y) {
        this.prevX = x;
        this.x = x;
        this.prevY = y;
        this.y = y;

        // Candidate colors, one of which is picked at random.
        IntList colors = new IntArrayList();
        colors.add(-74);
        colors.add(-884443);
        colors.add(-2389168);
        colors.add(-1007569);
        colors.add(-5019);

        // Set the particle's color.
        GameClient ctx = GameClient.getInstance();
        ClientSettings2 settings = ctx.getSettings();
        // Alert status overrides the alternate-color setting. Otherwise each spark picks one
        // candidate at random.
        this.color = ctx.getStatus().isAlert()
                ? ChatFormatting.RED.getColor()
                : settings.useAltSparkColor()
                ? -171
                : colors.getInt(ThreadLocalRandom.current().nextInt(colors.size()));
    }

    /**
     * Returns this for chaining. A zero width or height leaves clipping off.
     */
    public SparkParticle setClip(int x, int y, int width, int height) {
        this.clipX = x;
        this.clipY = y;
        this.clipW = width;
        this.clipH = height;
        return this;
    }

    @Override
    public void onStart(Minecraft mc) {
    }

    @Override
    public boolean tick() {
        // Calculate our wave value.
        float waveVal = (float) Math.sin((GuiDraw.getRenderTime() + (float) this.hashCode() / 15.0F) / 30.0F);

        // Update our positions.
        this.prevX = this.x;
        this.prevY = this.y;

        // Update our values.
        this.y -= 0.5F;
        this.x -= waveVal;
        // Each tick keeps 97.5% of alpha. After 100 ticks about 0.08 remains, so the lifetime
        // normally ends the spark.
        this.alpha = Mth.lerp(0.025F, this.alpha, 0.0F);

        // See if our life time has run out.
        boolean lifetimeFinished = (this.lifetime--) <= 0;

        // See if we hit minimum alpha.
        boolean minAlpha = this.alpha <= 0.0F;

        return lifetimeFinished || minAlpha;
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick) {
        // Offset the time by this instance's hash.
        float currentPos = (float) this.hashCode() / 10.0F;
        float time = GuiDraw.getRenderTime() + currentPos;

        // See if we have a scissor.
        boolean isScissor = this.clipW != 0 && this.clipH != 0;

        // If we have a scissor, then apply it.
        if (isScissor) {
            // Scissor is disabled below under the same condition, and the two must stay paired.
            GuiDraw.enableScissor(graphics, this.clipX, this.clipY, this.clipW, this.clipH);
        }

        // Calculate our wave values.
        float waveValueSin5 = (float) Math.sin(time / 5.0F);
        // Ranges from 0.5 to 1.5, so the drawn alpha can exceed the stored one.
        float waveValueSinR2 = 1.0F + 0.5F * (float) Math.sin(time / 2.0F) * (float) Math.sin(time / 8.0F);

        // Get our alpha value.
        float alphaVal = waveValueSinR2 * this.alpha;

        // Get our partial tick position values.
        float px = MathUtil.interpolate(this.x, this.prevX, partialTick);
        float py = MathUtil.interpolate(this.y, this.prevY, partialTick);

        float size = 8.0F;
        // Always 45 whatever size is. The +4 offsets centre the glow on the 8-unit particle.
        float glowSize = size * (45.0F / size);

        // Draw our outline.
        GuiDraw.drawTintedTexture(graphics, PopupTextures.GLOW, px - glowSize / 2.0F + 4.0F, py - glowSize / 2.0F + 4.0F, glowSize, glowSize, 0.0F, alphaVal, this.color);

        // Draw our texture.
        GuiDraw.drawTintedTexture(graphics, GuiDraw.PARTICLE_TEXTURE, px, py, size, size, waveValueSin5 * 0.5F, alphaVal, this.color);

        // If we have a scissor, disable it.
        if (isScissor) {
            graphics.disableScissor();
        }
    }

    @Override
    public void renderOverlay(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, float partialTick) {
    }

    @Override
    public ScreenEffect.Layer getLayer() {
        return Layer.BACKGROUND;
    }
}
