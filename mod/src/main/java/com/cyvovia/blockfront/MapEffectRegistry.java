/*
 * Maps each map-effect class to a one-byte type id and back, so an effect's kind can be written as
 * a byte and turned back into its class. The static block fills both maps with ids 1 to 15 when
 * the class loads.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.bytes.Byte2ObjectMap;
import it.unimi.dsi.fastutil.bytes.Byte2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ByteMap;
import it.unimi.dsi.fastutil.objects.Object2ByteOpenHashMap;

import javax.annotation.Nonnull;

public class MapEffectRegistry {

	private static final Byte2ObjectMap<Class<?>> idToClass = new Byte2ObjectOpenHashMap<>();
	private static final Object2ByteMap<Class<?>> classToId = new Object2ByteOpenHashMap<>();

	/**
	 * Writes both directions; reusing an id or a class overwrites one entry but leaves the other
	 * map's old entry in place.
	 */
	public static void register(byte id, @Nonnull Class<? extends MapEffect> clazz) {
		idToClass.put(id, clazz);
		classToId.put(clazz, id);
	}

	/**
	 * Fails at once on an unknown id, such as 0 or 16 with the built-in table.
	 */
	public static Class<?> getClassById(byte id) {
		if (!idToClass.containsKey(id)) {
			throw new IllegalArgumentException("Invalid map-effect section type byte: " + id);
		}

		return idToClass.get(id);
	}

	public static byte getIdByClass(@Nonnull Class<?> clazz) {
		if (!classToId.containsKey(clazz)) {
			throw new IllegalArgumentException("Invalid map-effect section type class: " + clazz);
		}

		return classToId.getByte(clazz);
	}

	static {
		register((byte) 1, LightningStrike.class);
		register((byte) 2, FireflyEffect.class);
		register((byte) 3, WastelandSmokeEffect.class);
		register((byte) 4, FloorMistEffect.class);
		register((byte) 5, RayOfLightEffect.class);
		register((byte) 6, CaveWaterDropEffect.class);
		register((byte) 7, CaveDustEffect.class);
		register((byte) 8, DustMoteEffect.class);
		register((byte) 9, LightMoteEffect.class);
		register((byte) 10, DarknessSphereEffect.class);
		register((byte) 11, BreathEffect.class);
		register((byte) 12, BlockLineRenderer.class);
		register((byte) 13, PositionParticleEffect.class);
		register((byte) 14, WatchlightEffect.class);
		register((byte) 15, SnowPhysicsEffect.class);
	}
}
