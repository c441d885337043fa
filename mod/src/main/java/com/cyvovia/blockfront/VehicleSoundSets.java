/*
 * Two preset sound sets, each built once when the class initializes by calling every with-method
 * on a new VehicleSoundSet, so all twelve fields of each are assigned.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class VehicleSoundSets {
	/**
	 * The instance is public and mutable, so a later with-call on it changes it for every holder
	 * of the reference.
	 */
	public static final @NotNull VehicleSoundSet defaultSounds = new VehicleSoundSet()
		.withEngineSounds(
			Sounds.ambientExplosionGrenadeAmbience,
			Sounds.ambientExplosionGrenadeAmbienceDistant,
			Sounds.ambientExplosionGrenadeAmbienceIndoors,
			Sounds.ambientExplosionGrenadeAmbienceIndoorsDistant
		)
		.withIdleSounds(
			Sounds.ambientExplosionGrenadeNose,
			Sounds.ambientExplosionGrenadeNoseDistant
		)
		.withDamageSounds(
			Sounds.ambientExplosionGrenadeExplodeClose,
			Sounds.ambientExplosionGrenadeExplodeCloseIndoors,
			Sounds.ambientExplosionGrenadeExplodeCloseStereo,
			Sounds.ambientExplosionGrenadeExplodeDistant,
			Sounds.ambientExplosionGrenadeExplodeDistantIndoors
		)
		.withDestroySound(Sounds.ambientExplosionGrenadeExplodeBass);
	/**
	 * Differs from defaultSounds only in the first two engine arguments, engineStart and
	 * engineStop. The fire, idle, damage and destroy holders are the same.
	 */
	public static final @NotNull VehicleSoundSet alternateSounds = new VehicleSoundSet()
		.withEngineSounds(
			Sounds.ambientExplosionArtilleryAmbience,
			Sounds.ambientExplosionArtilleryAmbienceDistant,
			Sounds.ambientExplosionGrenadeAmbienceIndoors,
			Sounds.ambientExplosionGrenadeAmbienceIndoorsDistant
		)
		.withIdleSounds(
			Sounds.ambientExplosionGrenadeNose,
			Sounds.ambientExplosionGrenadeNoseDistant
		)
		.withDamageSounds(
			Sounds.ambientExplosionGrenadeExplodeClose,
			Sounds.ambientExplosionGrenadeExplodeCloseIndoors,
			Sounds.ambientExplosionGrenadeExplodeCloseStereo,
			Sounds.ambientExplosionGrenadeExplodeDistant,
			Sounds.ambientExplosionGrenadeExplodeDistantIndoors
		)
		.withDestroySound(Sounds.ambientExplosionGrenadeExplodeBass);
}
