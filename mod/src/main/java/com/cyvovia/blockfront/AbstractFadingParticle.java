/*
 * Billboard particle that fades out while slowly growing and coasting to a stop, and subclasses
 * choose only the fade speed through getFadeRate. tick runs the base update first and removes a
 * particle whose alpha is already zero. It then fades alpha, grows the quad and damps the
 * velocity.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractFadingParticle extends BillboardParticle {

    protected final float randomOffset;
    protected float maxQuadSize;

    protected AbstractFadingParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, @NotNull SpriteSet sprite) {
        super(level, x, y, z, dx, dy, dz, sprite);

        // In [0, 1), so quadSize starts in [0.5, 1.5) and maxQuadSize lies in [2, 3).
        this.randomOffset = (float) Math.random();

        this.setSize(0.05F, 0.05F);
        this.setParticleSpeed(dx, dy, dz);

        this.quadSize = 0.5f + this.randomOffset;
        this.baseQuadSize = this.quadSize;

        this.maxQuadSize = 2f + this.randomOffset;

        float shade = 1f - (0.1f * (float) Math.random());
        this.rCol = shade;
        this.gCol = shade;
        this.bCol = shade;
    }

    public abstract float getFadeRate();

    @Override
    public void tick() {

        super.tick();
        if (this.alpha <= 0f) {
            this.remove();
            return;
        }

        this.alpha = PositionHelper.stepTowards(this.alpha, 0f, this.getFadeRate());

        // Growth waits five ticks, then closes 2% of the gap each tick: a size of 1.0 heading
        // toward 2.5 becomes 1.03.
        if (this.age > 5) {
            this.quadSize = Mth.lerp(0.02F, this.quadSize, this.maxQuadSize);
        }

        // Each tick keeps 70% of the velocity, so 1.0 becomes 0.7 and then 0.49, and setPos
        // applies it to the position.
        this.xd = Mth.lerp(0.3F, this.xd, 0d);
        this.yd = Mth.lerp(0.3F, this.yd, 0d);
        this.zd = Mth.lerp(0.3F, this.zd, 0d);
        this.setPos(x + this.xd, y + this.yd, z + this.zd);
    }
}
