/*
 * Maps reward classes to wire identifiers so rewards of any registered type can be written and
 * read through one entry point. Each reward is written as its identifier's int hash followed by
 * the type's own payload. Reading looks the hash up and calls that class's public ByteBuf
 * constructor reflectively. Both maps are filled together by registerRewardType and seeded with
 * the three built-in types when the class is first loaded. Lists are framed by a leading int
 * count.
 */
package com.cyvovia.bflib.cloud.common.reward;

import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMaps;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public final class RewardRegistry {

    @NotNull
    private static final Logger LOGGER = LogManager.getLogger("RewardRegistry");

    /**
     * Decode-side lookup keyed by hash alone, so two different classes whose identifiers hash
     * equally cannot both be registered.
     */
    @NotNull
    private static final Int2ObjectMap<Class<? extends RewardType>> HASH_TO_CLASS_MAP = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());

    /**
     * Encode-side lookup keyed by exact runtime class.
     */
    @NotNull
    private static final Object2ObjectMap<Class<? extends RewardType>, PacketIdentifier> CLASS_TO_IDENTIFIER_MAP = Object2ObjectMaps.synchronize(new Object2ObjectOpenHashMap<>());

    static {
        registerRewardType(ExpRewardType.ID, ExpRewardType.class);
        registerRewardType(ItemRewardType.ID, ItemRewardType.class);
        registerRewardType(RandomItemRewardType.ID, RandomItemRewardType.class);
    }

    private RewardRegistry() {
    }

    public static void registerRewardType(@NotNull PacketIdentifier identifier,
                                          @NotNull Class<? extends RewardType> rewardClass) {
        int hash = identifier.hash();
        // Registering the same class again under the same hash is allowed and just re-puts both
        // entries. Only a different class on a taken hash fails.
        if (HASH_TO_CLASS_MAP.containsKey(hash)) {
            Class<? extends RewardType> existing = HASH_TO_CLASS_MAP.get(hash);
            if (!existing.equals(rewardClass)) {
                LOGGER.error("[RewardRegistry] Collision detected! Hash '{}' is already assigned to '{}' and cannot be reassigned to '{}'.", hash, existing.getName(), rewardClass.getName());
                throw new IllegalStateException("Hash collision detected for reward type identifier: " + identifier);
            }
        }
        LOGGER.info("[RewardRegistry] Registering reward type '{}' with hash '{}'.", rewardClass.getName(), hash);
        HASH_TO_CLASS_MAP.put(hash, rewardClass);
        CLASS_TO_IDENTIFIER_MAP.put(rewardClass, identifier);
    }

    public static void writeRewardType(@NotNull RewardType rewardType, @NotNull ByteBuf byteBuffer) throws IOException {
        // The lookup uses getClass(), so an instance of an unregistered subclass is rejected here
        // even if its parent type is registered.
        PacketIdentifier identifier = CLASS_TO_IDENTIFIER_MAP.get(rewardType.getClass());
        if (identifier == null) {
            throw new IOException("Unrecognized reward type class: " + rewardType.getClass().getName());
        }
        // The hash goes first because readRewardType consumes it to choose the class before any
        // payload is read.
        byteBuffer.writeInt(identifier.hash());
        rewardType.write(byteBuffer);
    }

    /**
     * The class must have a public constructor taking ByteBuf. This logs and returns null for an
     * unknown hash or a failed construction; an IOException from the constructor is rethrown.
     */
    @Nullable
    public static RewardType readRewardType(@NotNull ByteBuf byteBuffer) throws IOException {
        int hash = byteBuffer.readInt();
        Class<? extends RewardType> rewardClass = HASH_TO_CLASS_MAP.get(hash);
        if (rewardClass == null) {
            LOGGER.error("[RewardRegistry] Failed to find reward type class for hash '{}'.", hash);
            return null;
        }
        try {
            return rewardClass.getConstructor(ByteBuf.class).newInstance(byteBuffer);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // Reflection wraps anything the constructor throws in InvocationTargetException.
            // Unwrapping IOException lets callers see a read failure just as a direct constructor
            // call would, while other causes are logged and yield null.
            if (e instanceof InvocationTargetException && e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            LOGGER.error("[RewardRegistry] Failed to instantiate reward type for class '{}'.", rewardClass.getName(), e);
            return null;
        }
    }

    public static void writeRewardTypeList(@NotNull ByteBuf byteBuffer, @NotNull ObjectList<RewardType> rewardTypes) throws IOException {
        // The count covers every entry, and each entry is written through writeRewardType, so an
        // unregistered class throws IOException partway through.
        byteBuffer.writeInt(rewardTypes.size());
        for (RewardType rewardType : rewardTypes) {
            writeRewardType(rewardType, byteBuffer);
        }
    }

    @NotNull
    public static ObjectList<RewardType> readRewardTypeList(@NotNull ByteBuf byteBuffer) throws IOException {
        int size = byteBuffer.readInt();
        // Each entry needs at least its 4-byte hash, so no count above readable bytes divided by 4
        // can be satisfied. With 20 readable bytes, a size of 6 is rejected and 5 passes.
        if (size < 0 || size > byteBuffer.readableBytes() / Integer.BYTES) {
            throw new IOException("Invalid reward type list size: " + size);
        }
        ObjectList<RewardType> rewardTypes = new ObjectArrayList<>(size);
        for (int i = 0; i < size; i++) {
            RewardType rewardType = readRewardType(byteBuffer);
            // Entries that read as null are dropped, so the returned list can be shorter than the
            // stored count.
            if (rewardType != null) {
                rewardTypes.add(rewardType);
            }
        }
        return rewardTypes;
    }
}
