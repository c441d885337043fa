package com.cyvovia.blockfront;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Flags form a bitmask with one bit per constant. Computed flags never set the sign bit, so they
 * can never equal UNSET_FLAGS (-1).
 */
public interface GeoBoneFlags {
	/**
	 * <p>Marks the flags of this {@link GeoBone} as unset.
	 */
	int UNSET_FLAGS = -1;

	/**
	 * <p>Marks this {@link GeoBone} as a part that will wobble.
	 */
	int WOBBLE = 1;

	/**
	 * <p>Marks this {@link GeoBone} as a bipod.
	 */
	int BIPOD = 2;

	/**
	 * <p>Marks this {@link GeoBone} as an aim position point for the model.
	 */
	int AIM_POS = 4;

	/**
	 * <p>Marks this {@link GeoBone} as being the parent of the arms in first-person.
	 */
	int ARMS = 8;

	/**
	 * <p>Marks this {@link GeoBone} as determining the type of this barrel.
	 */
	int BARREL_TYPE = 16;

	/**
	 * <p>Marks this {@link GeoBone} as the item's ejection point.
	 */
	int EJECT = 32;

	/**
	 * <p>Marks this {@link GeoBone} as being a magazine.
	 */
	int MAG = 64;

	/**
	 * <p>Marks this {@link GeoBone} as being a bullet.
	 */
	int BULLET = 128;

	/**
	 * <p>Marks this {@link GeoBone} as the part which will be used to "rotate" the magazine.
	 */
	int MAG_ROT = 256;

	/**
	 * <p>Marks this {@link GeoBone} as a type of magazine.
	 */
	int MAG_TYPE = 512;

	/**
	 * <p>Marks this {@link GeoBone} as some type of "main" bone.
	 */
	int MAIN = 1024;

	/**
	 * <p>Marks this {@link GeoBone} as the main short bone, only when the name of this bone is exactly 4 characters.
	 * <p>Also requires {@link #MAIN}.
	 */
	int MAIN_SHORT = 2048;

	/**
	 * <p>Marks this {@link GeoBone} as the muzzleflash.
	 */
	int MUZZLEFLASH = 4096;

	/**
	 * <p>Marks this {@link GeoBone} as being an overheat bone of some type.
	 */
	int OVERHEAT = 8192;

	/**
	 * <p>Marks this {@link GeoBone} as the optic scope position.
	 */
	int SCOPE = 16384;

	/**
	 * <p>Marks this {@link GeoBone} as any sticker position.
	 */
	int STICKER = 32768;

	/**
	 * <p>Marks this {@link GeoBone} as being a heat smoke bone.
	 */
	int HEATSMOKE = 134217728;

	/**
	 * <p>Marks this {@link GeoBone} as being the main barrel bone.
	 */
	int BARREL_MAIN_SUFFIX = 65536;

	/**
	 * <p>Marks this {@link GeoBone} as being a special muzzleflash bone.
	 */
	int MUZZLEFLASH_SUFFIX = 131072;

	/**
	 * <p>Marks this {@link GeoBone} as being the body of the model.
	 */
	int BODY = 262144;

	/**
	 * <p>Marks this {@link GeoBone} as being the head of the model.
	 */
	int HEAD = 524288;

	/**
	 * <p>Marks this {@link GeoBone} as being a turret.
	 */
	int TURRET = 1048576;

	/**
	 * <p>Marks this {@link GeoBone} as being a wheel.
	 */
	int WHEEL = 2097152;

	/**
	 * <p>Marks this {@link GeoBone} as being at the front of the model.
	 */
	int FRONT = 4194304;

	/**
	 * <p>Marks this {@link GeoBone} as being on the left of the model.
	 */
	int LEFT = 8388608;

	/**
	 * <p>Marks this {@link GeoBone} as being on the right of the model.
	 */
	int RIGHT = 16777216;

	/**
	 * <p>Marks this {@link GeoBone} as being a barrel of some type.
	 */
	int BARREL = 33554432;

	/**
	 * <p>Marks this {@link GeoBone} as being a glowing part.
	 */
	int GLOW = 67108864;

	/**
	 * <p>The turret name pattern.
	 */
	Pattern TURRET_PATTERN = Pattern.compile("^part_turret(\\d*)$");

	/**
	 * <p>Gets the current flags set on this {@link GeoBone}.
	 */
	int bf$getFlags();

	/**
	 * <p>Sets the current flags on this {@link GeoBone}.
	 */
	void bf$setFlags(int flags);

	/**
	 * <p>Computes the flags for a {@link GeoBone} with the given name.
	 * @param boneName The name of the {@link GeoBone}.
	 */
	static int computeFlags(@NotNull String boneName) {
		// The checks are independent, so one name can collect several bits. For example,
		// "wheel_front_left" gives WHEEL|FRONT|LEFT = 14680064. A name that matches nothing gives
		// 0.
		int flags = 0;
		if (boneName.contains("wobble")) {
			flags |= WOBBLE;

			// BIPOD is only granted inside the wobble check, so a bipod bone without "wobble" in
			// its name gets no bit.
			if (boneName.contains("bipod")) {
				flags |= BIPOD;
			}
		}

		if (boneName.startsWith("aimpos")) {
			flags |= AIM_POS;
		}
		// Case handling differs per check: only "arms", "mag" and "scope" ignore case, and every
		// other test is case-sensitive.
		if (boneName.equalsIgnoreCase("arms")) {
			flags |= ARMS;
		}
		if (boneName.startsWith("barrel_type")) {
			flags |= BARREL_TYPE;
		}

		if (boneName.equals("eject")) {
			flags |= EJECT;
		}

		if (boneName.equalsIgnoreCase("mag")) {
			flags |= MAG;
		}

		if (boneName.startsWith("bullet")) {
			flags |= BULLET;
		}

		// "mag_rot" and "mag_type" do not get MAG, because MAG needs an exact match.
		if (boneName.startsWith("mag_rot")) {
			flags |= MAG_ROT;
		}

		if (boneName.startsWith("mag_type")) {
			flags |= MAG_TYPE;
		}

		if (boneName.startsWith("main")) {
			flags |= MAIN;

			// Exactly "main" gets MAIN|MAIN_SHORT = 3072, while "main_body" gets only MAIN.
			if (boneName.length() == 4) {
				flags |= MAIN_SHORT;
			}
		}

		if (boneName.equals("muzzleflash")) {
			flags |= MUZZLEFLASH;
		}

		if (boneName.equals("heatsmoke")) {
			flags |= HEATSMOKE;
		}

		if (boneName.contains("overheat")) {
			flags |= OVERHEAT;
		}

		if (boneName.equalsIgnoreCase("scope")) {
			flags |= SCOPE;
		}

		if (boneName.startsWith("sticker")) {
			flags |= STICKER;
		}

		if (boneName.endsWith("_barrel_main")) {
			flags |= BARREL_MAIN_SUFFIX;
		}

		if (boneName.endsWith("_muzzleflash")) {
			flags |= MUZZLEFLASH_SUFFIX;
		}

		if (boneName.equals("body")) {
			flags |= BODY;
		}

		if (boneName.equals("head")) {
			flags |= HEAD;
		}


		// This matches "part_turret" and "part_turret2", but not "part_turret_a".
		if (TURRET_PATTERN.matcher(boneName).matches()) {
			flags |= TURRET;
		}

		if (boneName.startsWith("wheel_")) {
			flags |= WHEEL;
		}

		if (boneName.contains("front")) {
			flags |= FRONT;
		}

		if (boneName.contains("left")) {
			flags |= LEFT;
		}

		if (boneName.contains("right")) {
			flags |= RIGHT;
		}

		if (boneName.startsWith("barrel")) {
			flags |= BARREL;
		}

		if (boneName.startsWith("glow")) {
			flags |= GLOW;
		}

		return flags;
	}

	/**
	 * <p>Retrieve the {@link GeoBone}'s flags, or compute and store them if not yet set.
	 * @param bone The bone to get the flags from.
	 */
	static int getOrComputeFlags(@NotNull GeoBone bone) {
		// This cast requires every GeoBone to implement this interface; otherwise it throws
		// ClassCastException.
		final GeoBoneFlags flagHolder = (GeoBoneFlags) bone;
		int flags = flagHolder.bf$getFlags();

		// Flags are computed once from the name and cached on the bone. A stored 0 counts as set
		// and is not recomputed.
		if (flags == UNSET_FLAGS) {
			flags = computeFlags(bone.getName());
			flagHolder.bf$setFlags(flags);
		}

		return flags;
	}
}
