/*
 * AbilityItem variant that reports the FIRE grenade kind and builds its BouncingGrenade from
 * EntityTypes.FIRE_GRENADE for the given Level.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.level.Level;

/**
 * Represents an incendiary grenade ({@code AbilityItem.GrenadeKind.FIRE}).
 */
public final class FireGrenade2 extends AbilityItem {

	public FireGrenade2(String name) {
		super(name);
	}

	@Override
	protected BouncingGrenade createEntity(@Nonnull Level level) {
		return EntityTypes.FIRE_GRENADE.get().m_20615_(level);
	}

	@Override
	public GrenadeKind getKind() {
		return GrenadeKind.FIRE;
	}
}
