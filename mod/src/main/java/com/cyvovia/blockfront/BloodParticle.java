/*
 * Blood gas particle: a GasBaseParticle tagged with the BLOOD kind and drawn in the default render
 * layer. Unlike the acid particle, it does not override getLightmapValue and keeps whatever the
 * base class returns. The nested factory passes spawn position and speed through unchanged.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class BloodParticle extends GasBaseParticle {

  protected BloodParticle(
          @NotNull ClientLevel level,
          double pX, double pY, double pZ,
          double pSpeedX, double pSpeedY, double pSpeedZ,
          @NotNull SpriteSet spriteSet
  ) {
    super(level, pX, pY, pZ, pSpeedX, pSpeedY, pSpeedZ, spriteSet);
  }

  @Override
  public @NotNull ParticleRenderLayer getRenderLayer() {
    return ParticleRenderLayer.DEFAULT;
  }

  /**
   * Package-private override, so only classes in this package can ask a particle for its kind.
   */
  @Override
  @NotNull ParticleKind getParticleKind() {
    return ParticleKind.BLOOD;
  }

  public static class BloodParticleFactory implements ParticleProvider<SimpleParticleType> {
    @NotNull
    private final SpriteSet spriteSet;

    public BloodParticleFactory(@NotNull SpriteSet spriteSet) {
      this.spriteSet = spriteSet;
    }

    @Override
    public Particle createParticle(
            @NotNull SimpleParticleType typeIn,
            @NotNull ClientLevel worldIn,
            double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed
    ) {
      return new BloodParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
    }
  }
}
