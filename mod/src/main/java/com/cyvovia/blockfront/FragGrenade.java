/*
 * AbilityItem variant that reports the FRAG grenade kind and builds its BouncingGrenade from
 * EntityTypes.FRAG_GRENADE for the given Level.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.level.Level;

/**
 * Represents a fragmentation grenade ({@code AbilityItem.GrenadeKind.FRAG}).
 */
public final class FragGrenade extends AbilityItem {

	public FragGrenade(String name) {
		super(name);
	}

	@Override
	protected BouncingGrenade createEntity(@Nonnull Level level) {
		return EntityTypes.FRAG_GRENADE.get().m_20615_(level);
	}

	@Override
	public GrenadeKind getKind() {
		return GrenadeKind.FRAG;
	}
}
