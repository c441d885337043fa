/*
 * Client-side smoke puff particle. The factory draws its own random speeds and ignores the speeds
 * it is given. Each tick the particle drifts by its velocity, fades in over its first six ticks,
 * then fades out until it removes itself.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public class SmokeParticle extends SmokeBaseParticle {

  protected SmokeParticle(ClientLevel pLevel, double pX, double pY, double pZ, double pSpeedX, double pSpeedY, double pSpeedZ, SpriteSet spriteSet) {
    super(pLevel, pX, pY, pZ, pSpeedX, pSpeedY, pSpeedZ, spriteSet);

    this.setSize(0.1f, 0.1f);

    this.quadSize = 3f;
    this.baseQuadSize = this.quadSize;

    this.alpha = 0f;
    this.bCol = 1f;
    this.gCol = 1f;
    this.rCol = 1f;

    this.lifetime = 40;

    // Scales the velocity already stored by the superclass constructor by the factory's speed, so
    // each axis ends up as the product of the two.
    this.xd *= pSpeedX;
    this.yd *= pSpeedY;
    this.zd *= pSpeedZ;
  }

  @Override
  public void tick() {
    super.tick();

    // X and Z move against their velocity and Y moves along it, on top of whatever movement
    // super.tick applies.
    this.x -= this.xd;
    this.y += this.yd;
    this.z -= this.zd;

    final boolean start = this.age < 6;
    this.alpha = MathUtils.approach(this.alpha, start ? 1f : 0f, start ? 0.06f : 0.02f);

    // Checked after the fade step, so the particle is removed once the fade has brought alpha down
    // to 0, in addition to anything super.tick does.
    if (this.alpha <= 0) this.remove();
  }

  @Override
  public @NotNull ParticleRenderType getRenderType() {
    return super.getRenderType();
  }

  public static class SmokeParticleFactory implements ParticleProvider<SimpleParticleType> {
    private final SpriteSet spriteSet;

    public SmokeParticleFactory(SpriteSet spriteSet) {
      this.spriteSet = spriteSet;
    }

    @Override
    public Particle createParticle(@NotNull SimpleParticleType typeIn, @NotNull ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
      final RandomSource random = worldIn.random;
      // speedX lies in (-4, 0]. speedY is -12.5 times the product of two random draws, because 0.2
      // * 5.0 is 1. With every draw at 0.5, speedX is -2 and speedY is -3.125. Z reuses speedX.
      final double speedX = -4.0 * random.nextFloat();
      final double speedY = random.nextFloat() * -12.5 * random.nextFloat() * 0.2 * 5.0;
      final double speedZ = speedX;
      return new SmokeParticle(worldIn, x, y, z, speedX, speedY, speedZ, this.spriteSet);
    }
  }
}
