package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;

/**
 * Represents a bullet particle effect that animates when a bullet is ejected from the weapon.
 * This class handles physics-based movement, fading, and rendering of the particle.
 */
public class BulletParticle {

    private static final float SIZE = 0.075f;

    @NotNull
    private final ResourceLocation texture;
    /**
     * Position starts at 0, so the particle starts at the pose origin.
     */
    private float posX;
    private float prevX = 0f;
    private float posY;
    private float prevY = 0f;

    // Physics
    @NotNull
    private final Vector2f velocity;

    // Rendering
    private float alpha;
    private float prevAlpha;
    private int ticks;
    private int prevTicks = 0;

    // Rendering settings
    private final boolean reverse;

    /**
     * Creates a new bullet particle effect.
     *
     * @param velocity Initial velocity of the particle
     * @param type     Type of particle to display
     * @param reverse  Whether to reverse horizontal movement
     */
    public BulletParticle(@NotNull Vector2f velocity, @NotNull String type, boolean reverse) {
        // The vector is kept and mutated in place every tick, so the caller should not share it.
        this.velocity = velocity;
        this.texture = ModResources.location("textures/misc/muzzleflash/bullet_" + type + ".png");

        this.alpha = 1f;
        this.prevAlpha = 1f;
        this.reverse = reverse;
    }

    /**
     * Updates the particle state.
     *
     * @return true if the particle should be removed, false otherwise
     */
    public boolean tick() {
        ThreadLocalRandom rng = ThreadLocalRandom.current();

        // Save previous state for interpolation
        this.prevX = this.posX;
        this.prevY = this.posY;
        this.prevTicks = this.ticks;
        this.prevAlpha = this.alpha;

        // Apply physics
        float gravity = 0.2f;
        float dampening = 0.99f;
        float airResistance = 0.01f;
        float noise = 0.1f;

        // Apply gravity and air resistance
        this.velocity.add(0, gravity).mul(1.0f - airResistance * this.velocity.length());

        // Add random movement for natural feel
        this.velocity.add(rng.nextFloat() * noise, rng.nextFloat() * noise).mul(dampening);

        // Fade out
        float fadeSpeed = 0.2f;
        // Lerping 0.2 toward 0 multiplies alpha by 0.8 per tick, about 0.33 after 5 ticks. It
        // never reaches 0 exactly, so removal relies on the tick count.
        this.alpha = Mth.lerp(fadeSpeed, this.alpha, 0f);

        this.applyVelocity();

        // Ticks 0 to 20 return false; the 22nd call sees 21 and asks for removal.
        return this.ticks++ > 20;
    }

    private void applyVelocity() {
        // Apply velocity to position
        float timeScale = 0.15f;
        // Reverse mirrors only horizontal motion. Vertical motion uses 0.2, not timeScale.
        if (this.reverse) {
            this.posX -= this.velocity.x * timeScale;
        } else {
            this.posX += this.velocity.x * timeScale;
        }
        this.posY += this.velocity.y * 0.2f;
    }

    /**
     * Renders the particle.
     *
     * @param poseStack    The current {@link PoseStack}
     * @param guiGraphics  The current {@link GuiGraphics}
     * @param partialTicks Partial tick for interpolation
     */
    public void render(@NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, float partialTicks) {
        float x = ColorUtil.interpolate(this.posX, this.prevX, partialTicks);
        float y = ColorUtil.interpolate(this.posY, this.prevY, partialTicks);
        float ticks = ColorUtil.interpolate(this.ticks, this.prevTicks, partialTicks);

        float alpha = ColorUtil.interpolate(this.alpha, this.prevAlpha, partialTicks);
        // Spins −100 degrees per tick of age, interpolated so the rotation is smooth between
        // ticks.
        float angle = -100.0f * ticks;

        // Render the particle rotated by its age
        DrawUtil.drawRotatedTexture(poseStack, guiGraphics, this.texture, x, y, SIZE, SIZE, angle, alpha);
    }
}
