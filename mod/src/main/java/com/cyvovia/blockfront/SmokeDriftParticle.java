/*
 * A client-only smoke puff that expands, drifts with a decaying velocity and slowly fades, drawn
 * with additive blending. Its tick does not call the base tick: it saves the previous size, alpha
 * and position for interpolation, ages the particle and moves it with setPos, with no gravity
 * step. The provider constructs the particle, sets its velocity and then picks its sprite, since
 * the constructor receives no sprite set.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SmokeDriftParticle extends BaseParticle {

    /**
     * A random value in [0, 1), fixed per particle and added to both size targets, so puffs end at
     * different sizes.
     */
    private final float randomOffset;

    protected SmokeDriftParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);

        this.randomOffset = (float) Math.random();

        this.setVelocity(new Vec3(xSpeed, ySpeed, zSpeed));

        this.bCol = 0.90000000f;
        this.gCol = 0.90000000f;
        this.rCol = 0.90000000f;

        // A 4 by 4 block box.
        this.setSize(4.0f, 4.0f);

        this.quadSize = 0.015f;

        // Begins faint, at 0.2, and only fades from there.
        this.alpha = 0.2f;

        this.lifetime = 200;
    }

    /**
     * Copies the vector's components into the velocity fields that tick decays.
     */
    public void setVelocity(Vec3 vec3) {
        this.xd = vec3.x;
        this.yd = vec3.y;
        this.zd = vec3.z;
    }

    @Override
    public void tick() {
        // Previous values are saved before any change so render can interpolate from the last
        // tick.
        this.oldQuadSize = this.quadSize;
        this.oldAlpha = this.alpha;
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // The check uses the age before the increment, so with a lifetime of 200 the update runs
        // for old ages 0 to 199 and removal happens on the next tick.
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            // For ages 1 to 5 the puff grows fast toward 1.5 + randomOffset at 20% of the gap per
            // tick; with randomOffset 0.5 it goes from 0.015 to about 0.412 on the first tick.
            if (this.age <= 5) {
                this.quadSize = Mth.lerp(0.2f, this.quadSize, 1.5f + this.randomOffset);
            } else {
                // Afterwards the alpha loses 1.2% per tick, about 0.2 × 0.988^195 ≈ 0.019 by the
                // end, while the size creeps toward 2.0 + randomOffset at 2% of the gap.
                this.alpha = Mth.lerp(0.012f, this.alpha, 0.0f);
                this.quadSize = Mth.lerp(0.02f, this.quadSize, 2.0f + this.randomOffset);
            }

            // Velocity keeps 75% per tick, so a speed of 1.0 falls to 0.75, 0.5625, about 0.42,
            // and the drift dies out within a few ticks.
            this.xd = Mth.lerp(0.25f, this.xd, 0.0f);
            this.yd = Mth.lerp(0.25f, this.yd, 0.0f);
            this.zd = Mth.lerp(0.25f, this.zd, 0.0f);

            // setPos places the particle directly, with no block collision.
            this.setPos(this.x + this.xd, this.y + this.yd, this.z + this.zd);
        }
    }

    @Override
    public void render(@Nonnull VertexConsumer buffer, @Nonnull Camera camera, float partialTicks) {
        // Depth writes off and additive blending, source color times alpha added to what is
        // behind, hold only for the base render call; the defaults are restored right after for
        // later drawing.
        RenderSystem.depthMask(false);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        super.render(buffer, camera, partialTicks);

        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
    }

    @Override
    public @Nonnull ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public static class SmokeDriftParticleProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;

        public SmokeDriftParticleProvider(SpriteSet sprite) {
            this.spriteSet = sprite;
        }

        public Particle create(@Nonnull SimpleParticleType typeIn, @Nonnull ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            SmokeDriftParticle particle = new SmokeDriftParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
            particle.setVelocity(new Vec3(xSpeed, ySpeed, zSpeed));
            // The sprite is picked here because the constructor has no sprite set to pick from.
            particle.pickSprite(this.spriteSet);

            return particle;
        }

        @Override
        public Particle createParticle(@Nonnull ParticleOptions particle, @Nonnull ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return this.create((SimpleParticleType) particle, worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
