/*
 * AbilityItem variant that reports the SMOKE grenade kind and builds its BouncingGrenade from
 * EntityTypes.SMOKE_GRENADE for the given Level.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.level.Level;

/**
 * Represents a smoke grenade ({@code AbilityItem.GrenadeKind.SMOKE}).
 */
public final class SmokeGrenade2 extends AbilityItem {

	public SmokeGrenade2(String name) {
		super(name);
	}

	@Override
	protected BouncingGrenade createEntity(@Nonnull Level level) {
		return EntityTypes.SMOKE_GRENADE.get().m_20615_(level);
	}

	@Override
	public GrenadeKind getKind() {
		return GrenadeKind.SMOKE;
	}
}
