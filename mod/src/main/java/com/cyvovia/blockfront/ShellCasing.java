/*
 * Models one ejected casing sprite as a 2D position, velocity, alpha and age, with each moving
 * value also kept from the previous tick. tick() saves the previous values, updates velocity,
 * position and fade, and reports expiry. render() draws the sprite between the last two ticks,
 * with a spin that grows with age. tick needs to run on a steady schedule, with render called
 * between ticks and given the partial-tick delta.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;

public class ShellCasing {

    /**
     * Built once from the texture suffix passed to the constructor.
     */
    private final ResourceLocation texture;
    /**
     * Position starts at 0 on both axes; the renderer that draws the casing supplies the origin.
     */
    private float posX;
    private float prevPosX;
    private float posY;
    private float prevPosY;
    private Vec2 velocity;
    private float alpha;
    private float prevAlpha;
    private int age;
    private int prevAge;

    public ShellCasing(@Nonnull Vec2 velocityIn, @Nonnull String tex) {
        this.prevPosX = 0.0f;
        this.prevPosY = 0.0f;
        this.prevAlpha = 1.0f;
        this.prevAge = 0;
        this.velocity = velocityIn;
        this.texture = ResourceHelper.create("textures/misc/muzzleflash/bullet_" + tex + ".png");
        this.alpha = 1.0f;
        this.prevAlpha = 1.0f;
    }

    /**
     * Advances the casing by one tick; returns true once it has expired.
     */
    public boolean tick() {
        // The snapshot must come before any update so that render can blend old and new values.
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevAge = this.age;
        this.prevAlpha = this.alpha;
        float gravity = 0.2f;
        float airResistance = 0.99f;
        float liftForce = 0.01f;
        float randomVariation = 0.1f;
        // Velocity passes through gravity, a damping term built from its own size, random jitter
        // and air resistance, in that order. The jitter uses Math.random, so two casings that
        // start alike drift apart.
        this.velocity = this.velocity.m_165910_(new Vec2(0.0f, gravity));
        this.velocity = this.velocity.m_165903_(1.0f - liftForce * this.velocity.m_165907_());
        this.velocity = this.velocity.m_165910_(new Vec2(((float) Math.random()) * randomVariation, ((float) Math.random()) * randomVariation));
        // Alpha is eased toward 0 with factor 0.3 on each tick.
        this.alpha = Mth.m_14179_(0.3f, this.alpha, 0.0f);
        this.velocity = this.velocity.m_165903_(airResistance);
        // The two velocity components move the position at different rates: 0.15 on x and 0.20 on
        // y.
        this.posX += this.velocity.f_82470_ * 0.15f;
        this.posY += this.velocity.f_82471_ * 0.20f;
        // The comparison happens before the increment. Age starts at 0, so calls 1 to 21 return
        // false and the 22nd returns true.
        return this.age++ > 20;
    }

    public void render(@Nonnull GuiGraphics guiGraphics, float delta) {
        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        float sizeX = 0.075f;
        float sizeY = 0.075f;
        float fixedRotation = -100.0f;
        // Each value is blended between its previous and current tick by delta.
        float interpolatedPosX = RenderMath.interpolate(this.posX, this.prevPosX, delta);
        float interpolatedPosY = RenderMath.interpolate(this.posY, this.prevPosY, delta);
        float interpolatedAge = RenderMath.interpolatePrecise((double) this.age, (double) this.prevAge, (double) delta);
        float interpolatedAlpha = RenderMath.interpolate(this.alpha, this.prevAlpha, delta);
        // The rotation is -100 times the interpolated age, so at age 2.5 it is -250. The size is
        // fixed at 0.075 on both axes.
        TextureRenderUtil.drawRotatedTexture(guiGraphics,
                this.texture,
                interpolatedPosX,
                interpolatedPosY,
                sizeX,
                sizeY,
                fixedRotation * interpolatedAge,
                interpolatedAlpha
        );
        // Pops the entry pushed at the start, leaving the caller's pose stack as it was.
        poseStack.m_85849_();
    }
}
