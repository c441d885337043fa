/*
 * Flat, fading mark that settles onto the ground and slowly rises off it. tick drops it straight
 * down until it lands and then freezes it. It also fades alpha at a rate chosen by the graphics
 * setting and eases the quad toward its final size. Rendering uses a fixed rotation and a position
 * nudged upward with age.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public abstract class DecalParticle extends BaseParticle implements RotatedParticleData {

    @NotNull
    private static final Quaternionf ROTATION = new Quaternionf().rotateX((float) Math.toRadians(90));
    private static final float HEIGHT_OFFSET = 0.00005F;
    private static final float FADE_RATE_FANCY = 0.0035F;
    private static final float FADE_RATE = 0.002F;
    /**
     * Each tick closes 60% of the gap to TARGET_SIZE, so a starting size of 0.01 becomes 0.304 and
     * then 0.4216.
     */
    private static final float TARGET_SIZE = 0.5F;
    private static final float SIZE_LERP_FACTOR = 0.6F;

    /**
     * Reused by every getRenderPosition call, so the returned vector is overwritten on the next
     * call and must not be kept.
     */
    @NotNull
    private final Vector3d offset = new Vector3d();

    protected DecalParticle(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet sprite) {
        super(level, x, y, z, xd, yd, zd, sprite);

        this.bCol = 1f;
        this.gCol = 1f;
        this.rCol = 1f;

        this.quadSize = 0.01F;

        this.lifetime = 1_200;
        this.gravity = 1f;

        //  Default hitbox size.
        this.setSize(0.8F, 0.01F);
    }

    @Override
    public void tick() {

        super.tickWithUpdates();

        // Handle physics for grounded particles
        if (hasPhysics) {
            // Once the decal has landed, its motion and physics are switched off so it stays put.
            if (this.onGround) {
                this.hasPhysics = false;
                this.gravity = 0f;
                this.zd = 0d;
                this.yd = 0d;
                this.xd = 0d;
            } else {
                // While airborne, only downward motion is kept.
                if (this.yd > 0) this.yd = 0;
                this.xd = 0d;
                this.zd = 0d;
            }
        }

        // Fade effect
        float fadeRate = Minecraft.useFancyGraphics() ? FADE_RATE_FANCY : FADE_RATE;
        this.alpha = PositionHelper.stepTowards(this.alpha, 0f, fadeRate);
        if (this.alpha <= 0f) {
            remove();
            return;
        }

        // Smooth size transition
        if (!this.removed) this.quadSize = Mth.lerp(SIZE_LERP_FACTOR, this.quadSize, TARGET_SIZE);
    }

    @Override
    public @NotNull Vector3dc getRenderPosition(float partialTick) {
        final Vector3dc pos = super.getRenderPosition(partialTick);
        // Raises y by 0.00005 for each tick of age, which is about 0.06 blocks at the 1,200-tick
        // lifetime.
        return this.offset.set(pos.x(), pos.y() + HEIGHT_OFFSET * this.age, pos.z());
    }

    @Override
    public @NotNull Quaternionf getRotation(float partialTick) {
        return ROTATION;
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.ROTATING_TRANSLUCENT;
    }
}
