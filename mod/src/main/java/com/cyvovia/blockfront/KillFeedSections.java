package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.bytes.Byte2ObjectMap;
import it.unimi.dsi.fastutil.bytes.Byte2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ByteMap;
import it.unimi.dsi.fastutil.objects.Object2ByteOpenHashMap;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Maps section classes to byte IDs and back. Client and server must register the same pairs for
 * the section type byte to decode.
 */
public class KillFeedSections {

    @NotNull
    private static final Byte2ObjectMap<Class<?>> idToType = new Byte2ObjectOpenHashMap<>();

    @NotNull
    private static final Object2ByteMap<Class<?>> typeToId = new Object2ByteOpenHashMap<>();

    /**
     * Registers a new kill-feed section type by its unique type byte and class.
     *
     * <p>This maps the byte ID to the class for lookup during deserialization,
     * and vice versa for serialization.
     *
     * @param type  the numeric identifier for this section type.
     * @param clazz the class representing the section.
     */
    public static void register(byte type, @NotNull Class<?> clazz) {
        // Each ID and each class must be used only once, so that the two maps stay exact inverses.
        idToType.put(type, clazz);
        typeToId.put(clazz, type);
    }

    static {
        // These bytes form part of the wire format, so renumbering one breaks every peer that
        // still uses the old numbers.
        register((byte) 1, PlayerNameSection.class);
        register((byte) 2, ItemSection.class);
        register((byte) 3, IconSection.class);
        register((byte) 4, TextSection.class);
    }

    /**
     * Retrieves a section class by its byte ID. (for deserialization)
     *
     * @param type the byte ID associated with the section class.
     * @return the corresponding {@code Class<?>}.
     * @throws IllegalArgumentException if the byte ID is not registered.
     */
    public static @Nullable Class<?> getTypeById(byte type) {
        // Throws for unregistered bytes instead of handing a null type to deserialization.
        if (!idToType.containsKey(type)) throw new IllegalArgumentException("Invalid kill-feed section type byte: " + type);

        return idToType.get(type);
    }

    /**
     * Retrieves the byte ID for a registered section class. (for serialization)
     *
     * @param clazz the section class to look up.
     * @return the byte ID associated with the class.
     * @throws IllegalArgumentException if the class is not registered.
     */
    public static byte getIdByType(@NotNull Class<?> clazz) {
        // The check is required because getByte returns the map's default value, 0, for a missing
        // class rather than failing.
        if (!typeToId.containsKey(clazz)) throw new IllegalArgumentException("Invalid kill-feed section type class: " + clazz);

        return typeToId.getByte(clazz);
    }
}
