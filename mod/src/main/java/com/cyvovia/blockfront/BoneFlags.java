package com.cyvovia.blockfront;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Bitfield interface for caching parsed bone name properties on {@link GeoBone} instances via mixin. The bone name is
 * scanned once and the results are stored as a bitfield.
 */
public interface BoneFlags {

	// region Uninitialized sentinel

	/**
	 * Sentinel value indicating that {@link #getBoneFlags(GeoBone)} has not yet computed flags for this bone. This
	 * should never be returned to callers — {@code getBoneFlags()} always resolves it.
	 */
	int UNSET = -1;

	// endregion

	// region Wobble / bipod

	/**
	 * Bone is a wobble group (name contains {@code "wobble"}).
	 */
	int WOBBLE = 1;

	/**
	 * Bone is a bipod wobble group (name contains both {@code "wobble"} and {@code "bipod"}).
	 */
	int BIPOD = 2;

	// endregion

	// region Aim / position

	/**
	 * Bone is an aim position group (name starts with {@code "aimpos"}).
	 */
	int AIMPOS = 4;

	/**
	 * Bone is the arms group (name equals {@code "arms"}, ignoring case).
	 */
	int ARMS = 8;

	// endregion

	// region Model variant / attachment types

	/**
	 * Bone controls barrel type variant (name starts with {@code "barrel_type"}).
	 */
	int BARREL_TYPE = 16;

	/**
	 * Bone is the bullet eject tracker (name equals {@code "eject"}).
	 */
	int EJECT = 32;

	/**
	 * Bone is a magazine group (name equals {@code "mag"}, ignoring case).
	 */
	int MAG = 64;

	/**
	 * Bone is a bullet tracer (name starts with {@code "bullet"}).
	 */
	int BULLET = 128;

	/**
	 * Bone is a magazine rotation anchor (name starts with {@code "mag_rot"}).
	 */
	int MAG_ROT = 256;

	/**
	 * Bone controls magazine type variant (name starts with {@code "mag_type"}).
	 */
	int MAG_TYPE = 512;

	// endregion

	// region Main / muzzleflash

	/**
	 * Bone is an aim main group (name starts with {@code "main"}).
	 */
	int MAIN = 1_024;

	/**
	 * The main group's name is exactly {@code "main"} (starts with "main" and is of length 4).
	 */
	int MAIN_SHORT = 2_048;

	/**
	 * Bone is a muzzleflash toggle (name equals {@code "muzzleflash"}).
	 */
	int MUZZLEFLASH = 4_096;

	// endregion

	// region Heat / scope / sticker

	/**
	 * Bone is an overheat indicator (name contains {@code "overheat"}).
	 */
	int OVERHEAT = 8_192;

	/**
	 * Bone is a scope toggle (name equals {@code "scope"}, ignoring case).
	 */
	int SCOPE = 16_384;

	/**
	 * Bone is a sticker slot (name starts with {@code "sticker"}).
	 */
	int STICKER = 32_768;

	// endregion

	// region Barrel main

	/**
	 * Bone is a barrel main group (name ends with {@code "_barrel_main"}).
	 */
	int BARREL_MAIN = 65_536;

	// endregion

	// region Muzzleflash suffix

	/**
	 * Bone is a muzzleflash suffix bone (name ends with {@code "_muzzleflash"}, but not the literal {@code "muzzleflash"}).
	 */
	int MUZZLEFLASH_SUFFIX = 131_072;

	// endregion

	// region Model parts

	/**
	 * Bone is the body (name equals {@code "body"}).
	 */
	int BODY = 262_144;

	/**
	 * Bone is the head (name equals {@code "head"}).
	 */
	int HEAD = 524_288;

	/**
	 * Bone is a turret part group (name matches {@code "part_turret[0-9]*"}).
	 */
	int TURRET = 1_048_576;

	/**
	 * Bone is a wheel group (name starts with {@code "wheel_"}).
	 */
	int WHEEL = 2_097_152;

	/**
	 * Bone's name contains "front".
	 */
	int FRONT = 4_194_304;

	/**
	 * Bone's name contains "left".
	 */
	int LEFT = 8_388_608;

	/**
	 * Bone's name contains "right".
	 */
	int RIGHT = 16_777_216;

	// endregion

	// region Barrel

	/**
	 * Bone is a barrel group (name starts with {@code "barrel"}).
	 */
	int BARREL = 33_554_432;

	// endregion

	// region Glow

	/**
	 * Bone is a glow element (name starts with {@code "glow"}).
	 */
	int GLOW = 67_108_864;

	// endregion

	// region Heatsmoke

	/**
	 * Bone is a heatsmoke element (name equals {@code "heatsmoke"}).
	 */
	int HEATSMOKE = 134_217_728;

	// endregion

	// region Turret regex

	/**
	 * Pattern for turret bone names: {@code "part_turret"} optionally followed by digits.
	 */
	Pattern TURRET_PATTERN = Pattern.compile("^part_turret(\\d*)$");

	// endregion

	// region Static helpers

	/**
	 * Returns the bitfield flags for this bone, caching them on first access via {@link #computeFlags(String)}.
	 *
	 * @param bone the bone to query; it must implement {@link BoneFlags} via mixin
	 *
	 * @return the current bone flags
	 */
	static int getBoneFlags(@NotNull GeoBone bone) {
		// Throws ClassCastException if the mixin has not added BoneFlags to this bone.
		final BoneFlags boneFlags = ((BoneFlags) bone);
		int flags = boneFlags.bf$getFlags();

		// computeFlags only sets bits below the sign bit, so a computed value is never -1 and
		// cannot be confused with UNSET. A name with no matches caches 0.
		if (flags == BoneFlags.UNSET) {
			// The result depends only on the name, so a repeated computation stores the same
			// value.
			flags = BoneFlags.computeFlags(bone.getName());
			boneFlags.bf$setFlags(flags);
		}

		return flags;
	}

	// endregion

	// region Computation

	/**
	 * Computes and returns the bitfield flags for a bone name, so that properties can be queried with a single bitwise
	 * AND instead of repeated string operations.
	 *
	 * @param name the bone name
	 *
	 * @return A bitfield with the computed properties
	 */
	static int computeFlags(@NotNull final String name) {
		// Each flag is a distinct power of two up to 134_217_728, so the checks below are
		// independent and any combination can be set. A new flag takes the next power,
		// 268_435_456.
		int flags = 0;

		// Wobble group: name contains "wobble"
		if (name.contains("wobble")) {
			flags |= WOBBLE;
			// BIPOD is only set together with WOBBLE. "bipod" alone sets nothing.
			if (name.contains("bipod")) {
				flags |= BIPOD;
			}
		}

		// Aim position group: "aimpos", "aimpos1", etc.
		if (name.startsWith("aimpos")) {
			flags |= AIMPOS;
		}

		// Arms group: "arms"
		if (name.equalsIgnoreCase("arms")) {
			flags |= ARMS;
		}

		// Barrel type variant: name starts with "barrel_type"
		if (name.startsWith("barrel_type")) {
			flags |= BARREL_TYPE;
		}

		// Bullet ejection tracker: "eject"
		if (name.equals("eject")) {
			flags |= EJECT;
		}

		// Magazine group: "mag"
		if (name.equalsIgnoreCase("mag")) {
			flags |= MAG;
		}

		// Bullet tracer: name starts with "bullet"
		if (name.startsWith("bullet")) {
			flags |= BULLET;
		}

		// Magazine rotation anchor: "mag_rot", "mag_rotation", etc.
		if (name.startsWith("mag_rot")) {
			flags |= MAG_ROT;
		}

		// Magazine type variant: name starts with "mag_type"
		if (name.startsWith("mag_type")) {
			flags |= MAG_TYPE;
		}

		// Aim main group: "main", "main1", "main2", etc.
		if (name.startsWith("main")) {
			flags |= MAIN;

			// "main" gives MAIN | MAIN_SHORT = 3_072, while "main1" gives only MAIN, 1_024.
			if (name.length() == 4) {
				flags |= MAIN_SHORT;
			}
		}

		// Muzzleflash toggle: "muzzleflash"
		if (name.equals("muzzleflash")) {
			flags |= MUZZLEFLASH;
		}

		// Overheat indicator: "overheat"
		if (name.contains("overheat")) {
			flags |= OVERHEAT;
		}

		// Scope toggle: "scope"
		if (name.equalsIgnoreCase("scope")) {
			flags |= SCOPE;
		}

		// Sticker slot: "sticker", "sticker1", etc.
		if (name.startsWith("sticker")) {
			flags |= STICKER;
		}

		// Barrel main group: "*_barrel_main"
		if (name.endsWith("_barrel_main")) {
			flags |= BARREL_MAIN;
		}

		// Muzzleflash element: "*_muzzleflash"
		if (name.endsWith("_muzzleflash")) {
			flags |= MUZZLEFLASH_SUFFIX;
		}

		// Body
		if (name.equals("body")) {
			flags |= BODY;
		}

		// Head
		if (name.equals("head")) {
			flags |= HEAD;
		}

		// Turret part: "part_turret" or "part_turret0", "part_turret1", etc.
		if (BoneFlags.TURRET_PATTERN.matcher(name).matches()) {
			flags |= TURRET;
		}

		// Wheel
		if (name.startsWith("wheel_")) {
			flags |= WHEEL;
		}

		// Substring tests, so "wheel_front_left" gives WHEEL | FRONT | LEFT = 14_680_064. The
		// words also count inside longer words.
		if (name.contains("front")) {
			flags |= FRONT;
		}

		if (name.contains("left")) {
			flags |= LEFT;
		}

		if (name.contains("right")) {
			flags |= RIGHT;
		}

		// Overlaps with the prefix checks above: "barrel_type1" gives BARREL_TYPE | BARREL =
		// 33_554_448.
		if (name.startsWith("barrel")) {
			flags |= BARREL;
		}

		if (name.startsWith("glow")) {
			flags |= GLOW;
		}

		if (name.equals("heatsmoke")) {
			flags |= HEATSMOKE;
		}

		return flags;
	}

	// endregion

	// region Interface

	/**
	 * Returns the cached bitfield flags for this bone. Returns {@link #UNSET} if flags have not yet been computed for
	 * this bone instance.
	 *
	 * @return the raw bitfield flags, or {@link #UNSET}
	 */
	int bf$getFlags();

	/**
	 * Sets the bitfield flags for this bone.
	 *
	 * @param flags the bitfield flags to store
	 */
	void bf$setFlags(int flags);

	// endregion
}
