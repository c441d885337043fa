/*
 * Faint spark particle that reuses the base spark behaviour, starting at alpha 0.3 with a small
 * constant gravity. Its factory passes position and speed straight through.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class SparkParticle extends BaseSparkParticle {

  protected SparkParticle(
          @NotNull ClientLevel level,
          double pX, double pY, double pZ,
          double pSpeedX, double pSpeedY, double pSpeedZ,
          @NotNull SpriteSet spriteSet) {
    super(level, pX, pY, pZ, pSpeedX, pSpeedY, pSpeedZ, spriteSet);
    this.alpha = 0.3f;
  }

  /**
   * Overrides the gravity with a fixed 0.0075 for every spark, whatever speed it was spawned with.
   */
  @Override
  public float getGravity() {
    return 0.0075f;
  }

  public static class SparkParticleFactory implements ParticleProvider<SimpleParticleType> {
    private final SpriteSet spriteSet;

    public SparkParticleFactory(SpriteSet spriteSet) {
      this.spriteSet = spriteSet;
    }

    @Override
    public Particle createParticle(
            @NotNull SimpleParticleType typeIn,
            @NotNull ClientLevel worldIn,
            double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed) {
      // Spawn speeds are forwarded unchanged, so the caller decides direction and magnitude.
      return new SparkParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
    }
  }
}
