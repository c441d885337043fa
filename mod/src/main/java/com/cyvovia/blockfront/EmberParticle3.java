/*
 * Makes a short-lived, tiny, full-bright ember particle for the client that is drawn on the
 * translucent layer. The constructor fixes a three-tick life and a random size. The tick method
 * runs the parent update and then discards the ember as soon as it touches the ground, so it can
 * vanish before its life ends. The nested provider passes its single sprite set to each ember.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class EmberParticle3 extends AbstractCustomParticle {

    protected EmberParticle3(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xd, yd, zd, spriteSet);
        this.setPower(5.0F);
        this.gravity = 0.5F;
        // Size can be anywhere in [0, 0.05), so some embers are nearly invisible.
        this.quadSize = 0.05F * ThreadLocalRandom.current().nextFloat();
        // Three ticks is the whole life; ground contact in tick can only shorten it.
        this.lifetime = 3;
        this.bCol = 0.9F;
        this.gCol = 0.9F;
        this.rCol = 0.9F;
        this.setSize(0.01F, 0.01F);
    }

    @Override
    public void tick() {
        super.tickWithUpdates();

        // Checked after the parent update, so any ground contact that update records removes the
        // ember in the same tick.
        if (this.onGround) {
            this.remove();
        }
    }

    @Override
    protected int computeLightColor() {
        // Full brightness ignores the surrounding block and sky light, so embers glow even in
        // darkness.
        return LightTexture.FULL_BRIGHT;
    }

    @Override
    public @NotNull ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public static class EmberProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public EmberProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        public Particle spawn(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new EmberParticle3(level, x, y, z, xd, yd, zd, sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType options, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return this.spawn(options, level, x, y, z, xd, yd, zd);
        }
    }
}
