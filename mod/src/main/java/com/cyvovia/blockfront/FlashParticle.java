/*
 * Draws a short, full-bright white flash that stays in place while it shrinks and fades. The
 * constructor zeroes velocity after the parent constructor has received the speeds, so the
 * provider's speeds have no effect. Each tick then cuts size and alpha by a fixed fraction until
 * the age check removes the particle. Render type and layer select translucent sheet drawing with
 * an additive layer.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class FlashParticle extends AbstractCustomParticle {
	protected FlashParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
		super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);

		this.quadSize = 16.0F;
		this.lifetime = 8;
		this.bCol = this.gCol = this.rCol = 1.0f;
		this.zd = 0.0D;
		this.yd = 0.0D;
		this.xd = 0.0D;
		this.setSize(0.15F, 0.15F);
	}

	@Override
	protected int computeLightColor() {
		// Full-bright light ignores the block and sky light at the flash position.
		return LightTexture.FULL_BRIGHT;
	}

	@Override
	public void tick() {
		super.tick();

		// fade on tick
		this.quadSize = Mth.lerp(0.6F, this.quadSize, 0f);
		// The size line above keeps 0.4 of the value each tick (16, 6.4, 2.56, about 1.02), and
		// this line keeps a quarter of alpha (1.0, 0.25, 0.0625).
		this.alpha = Mth.lerp(0.75f, this.alpha, 0f);

		// remove when done fading
		if(this.age ++ >= this.lifetime) {
			// The post-increment compares the age from before this tick's increment, so removal
			// happens on the tick where that older age is at least 8.
			this.remove();
		}
	}

	@NotNull
	@Override
	public ParticleRenderType getRenderType() {
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	@NotNull
	@Override
	public ParticleRenderState getLayer() {
		return ParticleRenderState.ADDITIVE;
	}

	@OnlyIn(Dist.CLIENT)
	public static class FlashParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public FlashParticleProvider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new FlashParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
		}
	}
}
