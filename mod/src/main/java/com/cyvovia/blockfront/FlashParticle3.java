package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;

import org.jetbrains.annotations.NotNull;

/**
 * Short-lived flash particle that grows every tick.
 */
public abstract class FlashParticle3 extends AbstractCustomParticle {

    /**
     * Constructor initializing flash entity with base settings and color data.
     *
     * @param level world instance
     * @param x initial X position
     * @param y initial Y position
     * @param z initial Z position
     * @param xd initial X velocity
     * @param yd initial Y velocity
     * @param zd initial Z velocity
     * @param spriteSet sprite set for animation
     */
    protected FlashParticle3(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xd, yd, zd, spriteSet);

        // Setting both sizes keeps the first frame from interpolating from a different size.
        this.quadSize = this.prevQuadSize = 0.1f;
        // Counting only the increment in tick(), the comparison sees ages 0 to 3, so the flash
        // lasts 4 ticks and ends at 0.1 + 4 × growth rate.
        this.lifetime = 3;

        // initial color and alpha parameters
        this.alpha = this.getInitialAlpha();
        this.bCol = this.gCol = this.rCol = 1.f;

        this.zd = this.yd = this.xd = 0f;

        // very small hit box
        this.setSize(0.001f, 0.001f);
    }

    /**
     * Get initial alpha value for particle initialization.
     *
     * @return initial alpha
     */
    protected abstract float getInitialAlpha();

    /**
     * Get growth rate for size increase per tick.
     *
     * @return growth amount
     */
    protected abstract float getGrowthRate();

    @Override
    protected int computeLightColor() {
        // FULL_BRIGHT packs block and sky light at 15, so surrounding darkness never dims the
        // flash.
        return LightTexture.FULL_BRIGHT;
    }

    @Override
    public int getColor(float partialTick) {
        return super.getColor(partialTick);
    }

    @Override
    public void tick() {
        super.tick();

        // grow each tick
        this.quadSize += this.getGrowthRate();

        // tick and removal logic
        if (this.age++ >= this.lifetime) {
            this.remove();
        }
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        // Additive blending, so overlapping flashes brighten each other.
        return ParticleRenderState.ADDITIVE;
    }
}
