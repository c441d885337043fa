package com.cyvovia.bflib.cloud.common.player.challenge;

import javax.annotation.Nonnull;

/**
 * Weapon Types to be used inside of challenges like {@link WeaponTypeKillChallenge}
 */
public enum GunType {
	PISTOL,

	SMG,

	CARBINE,

	RIFLE,

	SHOTGUN,

	LMG,

	FLAMETHROWER,

	MG,

	AT,

	ROCKET;

	@Nonnull
	public String translationKey() {
		// FLAMETHROWER gives "bf.guntype.flamethrower".
		return "bf.guntype." + this.name().toLowerCase();
	}
}
