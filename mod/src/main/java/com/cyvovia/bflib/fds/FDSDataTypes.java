/*
 * Keeps a two-way registry between FDS tag classes, one-byte type ids and FDSType names, so a
 * value can be tagged with its type when written and rebuilt from that type when read.
 * registerFDSType fills all four maps at once, and each lookup method reads one of them and throws
 * IllegalArgumentException for anything never registered. The ids are what FDSArrayList writes
 * before each binary entry, and the enum names are what it writes as the JSON type.
 */
package com.cyvovia.bflib.fds;

import com.cyvovia.bflib.fds.tag.FDSArrayList;
import com.cyvovia.bflib.fds.tag.FDSBoolean;
import com.cyvovia.bflib.fds.tag.FDSByte;
import com.cyvovia.bflib.fds.tag.FDSDouble;
import com.cyvovia.bflib.fds.tag.FDSFloat;
import com.cyvovia.bflib.fds.tag.FDSInteger;
import com.cyvovia.bflib.fds.tag.FDSLong;
import com.cyvovia.bflib.fds.tag.FDSPosition;
import com.cyvovia.bflib.fds.tag.FDSString;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.bflib.fds.tag.FDSUUID;

import it.unimi.dsi.fastutil.bytes.Byte2ObjectMap;
import it.unimi.dsi.fastutil.bytes.Byte2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ByteMap;
import it.unimi.dsi.fastutil.objects.Object2ByteOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import javax.annotation.Nonnull;

public class FDSDataTypes {

    /**
     * Id to class, used when a type byte read back from a stream must become a class to
     * instantiate.
     */
    @Nonnull
    private static final Byte2ObjectMap<Class<?>> FDS_MAP_FROM_BYTE = new Byte2ObjectOpenHashMap<>();

    @Nonnull
    private static final Object2ByteMap<Class<?>> FDS_MAP_TO_BYTE = new Object2ByteOpenHashMap<>();

    @Nonnull
    private static final Object2ObjectMap<Class<?>, FDSType> FDS_MAP_TO_ENUM = new Object2ObjectOpenHashMap<>();

    @Nonnull
    private static final Object2ObjectMap<FDSType, Class<?>> FDS_MAP_FROM_ENUM = new Object2ObjectOpenHashMap<>();

    static {
        // Runs after the four map fields above are set, since static initialisers run in textual
        // order; placed above them, the maps would still be null here. Ids 1 to 11 are part of the
        // stored format, so changing one makes data written earlier read back as a different
        // class.
        registerFDSType((byte)1, FDSInteger.class, FDSType.INTEGER);
        registerFDSType((byte)2, FDSString.class, FDSType.STRING);
        registerFDSType((byte)3, FDSTagCompound.class, FDSType.TAG_COMPOUND);
        registerFDSType((byte)4, FDSBoolean.class, FDSType.BOOLEAN);
        registerFDSType((byte)5, FDSArrayList.class, FDSType.ARRAY_LIST);
        registerFDSType((byte)6, FDSDouble.class, FDSType.DOUBLE);
        registerFDSType((byte)7, FDSFloat.class, FDSType.FLOAT);
        registerFDSType((byte)8, FDSUUID.class, FDSType.UUID);
        registerFDSType((byte)9, FDSPosition.class, FDSType.POSITION);
        registerFDSType((byte)10, FDSByte.class, FDSType.BYTE);
        registerFDSType((byte)11, FDSLong.class, FDSType.LONG);
    }

    /**
     * Writes the same triple into all four maps so that every lookup direction agrees. Reusing an
     * id or an enum replaces that entry, while the class it displaced keeps its entries in the
     * other maps.
     */
    public static void registerFDSType(byte id, @Nonnull Class<?> tagClass, @Nonnull FDSType typeEnum) {
        FDS_MAP_FROM_BYTE.put(id, tagClass);
        FDS_MAP_TO_BYTE.put(tagClass, id);
        FDS_MAP_TO_ENUM.put(tagClass, typeEnum);
        FDS_MAP_FROM_ENUM.put(typeEnum, tagClass);
    }

    public static Class<?> getFDSBaseFromByte(byte b) {
        if (!FDS_MAP_FROM_BYTE.containsKey(b)) {
            throw new IllegalArgumentException("Invalid FDS type byte: " + b);
        }
        return FDS_MAP_FROM_BYTE.get(b);
    }

    /**
     * Keys on the exact class, so a subclass of a registered class is rejected. The containsKey
     * check is needed because getByte returns the map's default of 0 for a missing key instead of
     * failing.
     */
    public static byte getByteFromFDSType(@Nonnull Class<?> tagClass) {
        if (!FDS_MAP_TO_BYTE.containsKey(tagClass)) {
            throw new IllegalArgumentException("Invalid FDS type class: " + tagClass);
        }
        return FDS_MAP_TO_BYTE.getByte(tagClass);
    }

    public static FDSType getEnumFromFDSType(@Nonnull Class<?> tagClass) {
        if (!FDS_MAP_TO_ENUM.containsKey(tagClass)) {
            throw new IllegalArgumentException("Invalid FDS type class: " + tagClass);
        }
        return FDS_MAP_TO_ENUM.get(tagClass);
    }

    public static Class<?> getFDSBaseFromEnum(@Nonnull FDSType typeEnum) {
        if (!FDS_MAP_FROM_ENUM.containsKey(typeEnum)) {
            throw new IllegalArgumentException("Invalid FDS type enum: " + typeEnum);
        }
        return FDS_MAP_FROM_ENUM.get(typeEnum);
    }

    public enum FDSType {
        INTEGER,
        STRING,
        TAG_COMPOUND,
        BOOLEAN,
        ARRAY_LIST,
        DOUBLE,
        FLOAT,
        UUID,
        POSITION,
        BYTE,
        LONG
    }
}
