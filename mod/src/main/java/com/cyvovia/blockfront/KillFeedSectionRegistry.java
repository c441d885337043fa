package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.bytes.Byte2ObjectMap;
import it.unimi.dsi.fastutil.bytes.Byte2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ByteMap;
import it.unimi.dsi.fastutil.objects.Object2ByteOpenHashMap;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Two-way table between section classes and the type bytes used on the wire; register writes both
 * maps together. read resolves a byte to a class, and write resolves a class back to a byte.
 */
public class KillFeedSectionRegistry {

    @NotNull
    private static final Byte2ObjectMap<Class<?>> idToClass = new Byte2ObjectOpenHashMap<>();
    @NotNull
    private static final Object2ByteMap<Class<?>> classToId = new Object2ByteOpenHashMap<>();

    static {
        // These byte values form the wire format, so both ends must register the same numbers.
        register((byte) 1, KillFeedPlayerSection.class);
        register((byte) 2, KillFeedItemSection.class);
        register((byte) 3, KillFeedIconSection.class);
        register((byte) 4, KillFeedTextSection.class);
    }

    public static void register(byte id, @NotNull Class<?> clazz) {
        idToClass.put(id, clazz);
        classToId.put(clazz, id);
    }

    @Nullable
    public static Class<?> getClassById(byte id) {
        // An unregistered id raises IllegalArgumentException instead of returning null.
        if (!idToClass.containsKey(id)) {
            throw new IllegalArgumentException("Invalid kill-feed section type byte: " + id);
        }
        return idToClass.get(id);
    }

    public static byte getIdByClass(@NotNull Class<?> clazz) {
        // The lookup uses the exact runtime class, so a subclass of a registered type is rejected.
        if (!classToId.containsKey(clazz)) {
            throw new IllegalArgumentException("Invalid kill-feed section type class: " + clazz);
        }
        return classToId.getByte(clazz);
    }
}
