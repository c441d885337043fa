/*
 * Spawns a tiny falling leaf tinted with the foliage colour of the biome at its spawn point. It
 * starts invisible, fades in during the first half of its lifetime, then fades out. Each tick
 * forces a fixed diagonal drift before the parent update runs, so any spawn speed is dropped.
 * Removal needs both an expired lifetime and zero alpha.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.FastColor;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.NotNull;

public class FoliageParticle extends AbstractCustomParticle {
    protected FoliageParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        this.xd = 0.0D;
        this.yd = 0.0D;
        this.zd = 0.0D;
        this.quadSize = 0.1F;
        this.lifetime = 160;
        this.setSize(0.01F, 0.01F);
        // The biome is sampled once here, so the tint does not follow the leaf as it moves.
        Holder<Biome> biome = level.getBiome(BlockPos.containing(x, y, z));
        int foliageColor = biome.value().getFoliageColor();
        // Each channel of the packed ARGB colour is scaled from 0–255 to 0–1; for example, a green
        // of 204 becomes 0.8.
        this.rCol = (float) FastColor.ARGB32.red(foliageColor) / 255.0F;
        this.gCol = (float) FastColor.ARGB32.green(foliageColor) / 255.0F;
        this.bCol = (float) FastColor.ARGB32.blue(foliageColor) / 255.0F;
        // This turns off the vanilla block collision for this particle.
        this.hasPhysics = false;
        this.alpha = 0.0F;
    }

    @Override
    public void tick() {
        // Velocity is reset every tick before tickWithUpdates, so it stays constant instead of
        // building up or decaying.
        this.xd = -0.04F;
        this.yd = -0.08F;
        this.zd = -0.04F;
        super.tickWithUpdates();
        // With lifetime 160 the target is 1 for ages 0–79 and 0 from age 80 on.
        float targetAlpha = this.age >= this.lifetime / 2 ? 0.0F : 1.0F;
        this.alpha = PositionHelper.stepTowards(this.alpha, targetAlpha, 0.025F);
        // Reaching the lifetime alone does not remove a leaf that is still visible; it keeps
        // fading until alpha is 0.
        if (this.age >= this.lifetime && this.alpha <= 0.0F) {
            this.remove();
        }

    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    public static class FoliageParticleProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FoliageParticleProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new FoliageParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
