/*
 * Maps kill-feed entry classes to single-byte wire ids and back, filled once in a static block
 * with the ids 1 to 4.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.bytes.Byte2ObjectMap;
import it.unimi.dsi.fastutil.bytes.Byte2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ByteMap;
import it.unimi.dsi.fastutil.objects.Object2ByteOpenHashMap;

public class KillFeedEntryRegistry {

    private static final Byte2ObjectMap<Class<?>> ID_TO_TYPE = new Byte2ObjectOpenHashMap<>();
    private static final Object2ByteMap<Class<?>> TYPE_TO_ID = new Object2ByteOpenHashMap<>();

    static {
        register((byte) 1, LocalPlayerEntry.class);
        register((byte) 2, WeaponEntry.class);
        register((byte) 3, HeadshotEntry.class);
        register((byte) 4, TextEntry.class);
    }

    /**
     * Writes to both maps; reusing an id or a class replaces that mapping on one side but leaves
     * the old pairing in the other map.
     */
    public static void register(byte id, Class<?> type) {
        ID_TO_TYPE.put(id, type);
        TYPE_TO_ID.put(type, id);
    }

    /**
     * Unknown ids throw IllegalArgumentException instead of returning null.
     */
    public static Class<?> getType(byte id) {
        if (!ID_TO_TYPE.containsKey(id)) {
            throw new IllegalArgumentException("Invalid kill-feed section type byte: " + id);
        }

        return ID_TO_TYPE.get(id);
    }

    public static byte getId(Class<?> type) {
        if (!TYPE_TO_ID.containsKey(type)) {
            throw new IllegalArgumentException("Invalid kill-feed section type class: " + type);
        }

        return TYPE_TO_ID.getByte(type);
    }
}
