/*
 * Acid gas particle: a GasBaseParticle tagged with the ACID kind, drawn in the default render
 * layer with a fixed full-bright lightmap. The nested factory forwards the spawn position and
 * speed unchanged, together with its shared sprite set.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class AcidParticle extends GasBaseParticle {

  protected AcidParticle(
          @NotNull ClientLevel level,
          double pX, double pY, double pZ,
          double pSpeedX, double pSpeedY, double pSpeedZ,
          @NotNull SpriteSet spriteSet
  ) {
    super(level, pX, pY, pZ, pSpeedX, pSpeedY, pSpeedZ, spriteSet);
  }

  @Override
  @NotNull
  ParticleKind getParticleKind() {
    return ParticleKind.ACID;
  }

  /**
   * 0xF000F0 packs the maximum block and sky light levels of 15, so the particle is lit the same
   * in dark places as in daylight.
   */
  @Override
  protected int getLightmapValue() {
    return 0xF000F0;
  }

  @Override
  @NotNull
  public ParticleRenderLayer getRenderLayer() {
    return ParticleRenderLayer.DEFAULT;
  }

  public static class AcidParticleFactory implements ParticleProvider<SimpleParticleType> {
    @NotNull
    private final SpriteSet spriteSet;

    public AcidParticleFactory(@NotNull SpriteSet spriteSet) {
      this.spriteSet = spriteSet;
    }

    @Override
    public Particle createParticle(
            @NotNull SimpleParticleType particleType,
            @NotNull ClientLevel level,
            double pX, double pY, double pZ,
            double pSpeedX, double pSpeedY, double pSpeedZ) {
      // Each call builds a new particle, and all of them share this factory's sprite set.
      return new AcidParticle(level, pX, pY, pZ, pSpeedX, pSpeedY, pSpeedZ, this.spriteSet);
    }
  }
}
