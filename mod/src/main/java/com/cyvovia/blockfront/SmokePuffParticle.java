/*
 * A near-black smoke puff that grows, rises, drifts and lightens towards white while fading out.
 * Each tick updates alpha, velocity, colour and a linearly growing size (plus 0.13 per tick, so 14
 * after 100 ticks), then moves the position by the velocity. Removal here depends on alpha, not on
 * the 300-tick lifetime set in the constructor.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class SmokePuffParticle extends AbstractCustomParticle {

	public SmokePuffParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
		super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);

		this.xd = 0.0D;
		this.yd = 0.0D;
		this.zd = 0.0D;

		this.bCol = 0.05f;
		this.gCol = 0.05f;
		this.rCol = 0.05f;

		this.setSize(1f, 1f);
		this.quadSize = 1f;
		this.alpha = 1.0F;
		this.lifetime = 300;
	}

	@Override
	public void tick() {
		super.tick();

		// fade smoke over time
		this.alpha = PositionHelper.stepTowards(this.alpha, 0.0f, 0.004f);

		// update motion
		this.xd -= 0.0016f;
		// Vertical speed is reset to 0.4 every tick rather than added up.
		this.yd = 0.4f;
		// xd and zd change by 0.0016 every tick, so sideways drift builds up: after 50 ticks, xd
		// has fallen by 0.08 and zd has risen by 0.08.
		this.zd += 0.0016f;

		// keep the smoke from rising during the first few ticks
		if (this.age <= 5) {
			// For ages 0 to 5 this overrides the 0.4 set above.
			this.yd = 0.0d;
		}

		// lighten towards white
		if(this.rCol < 1.0f) {
			// All three channels take bCol + 0.003, so they stay equal. Going from 0.05 to 1.0
			// takes about 317 ticks, and the last step can land slightly above 1.0.
			this.bCol = this.gCol = this.rCol = this.bCol + 0.003f;
		}

		// increase size over time
		this.quadSize += 0.13f;

		// update pos
		this.x += this.xd;
		// Position moves by the velocity just set, so past age 5 the puff rises 0.4 per tick.
		this.y += this.yd;
		this.z += this.zd;

		// remove smoke when we reach the max fade
		if(this.alpha <= 0.001f) {
			this.remove();
		}
	}

	@NotNull
	@Override
	public ParticleRenderState getLayer() {
		return ParticleRenderState.TRANSLUCENT;
	}

	public static class SmokePuffParticleProvider implements ParticleProvider<SimpleParticleType> {
		/**
		 * Because this field is static, each new provider replaces the sprite set for every puff
		 * created afterwards, whichever provider creates it.
		 */
		public static SpriteSet sprites;

		public SmokePuffParticleProvider(@NotNull SpriteSet spriteSet) {
			sprites = spriteSet;
		}

		@Override
		public Particle createParticle(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new SmokePuffParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
		}
	}
}
