package com.cyvovia.bflib.cloud.common.player.challenge;

import com.cyvovia.bflib.cloud.packet.PacketIdentifier;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMaps;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps two lookups. Hash to class is used when reading or parsing, and class to identifier is
 * used when writing. The wire and JSON type is always the identifier's hash, never a class name.
 */
public class ChallengeRegistry {
    @NotNull
    private static final Logger LOGGER = LogManager.getLogger("Challenge");

    // Initialize lookup maps for hash-to-class and class-to-hash conversions
    @NotNull
    private static final Int2ObjectMap<Class<? extends Challenge>> HASH_TO_CLASS_MAP = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());

    @NotNull
    private static final Object2ObjectMap<Class<? extends Challenge>, PacketIdentifier> CLASS_TO_IDENTIFIER_MAP = Object2ObjectMaps.synchronize(new Object2ObjectOpenHashMap<>());

    static {
        // Runs on first use of this class, so these three types are known before any read or
        // parse. A new type whose identifier hashes to one of these throws here.
        registerChallenge(KillCountChallenge.ID, KillCountChallenge.class);
        registerChallenge(ItemKillChallenge.ID, ItemKillChallenge.class);
        registerChallenge(WeaponTypeKillChallenge.ID, WeaponTypeKillChallenge.class);
    }

    /**
     * Registers a challenge class with its corresponding packet identifier.
     *
     * @param packetIdentifier The packet identifier associated with the challenge class.
     * @param challengeClass   The class of the challenge to register.
     */
    public static void registerChallenge(@NotNull PacketIdentifier packetIdentifier, @NotNull Class<? extends Challenge> challengeClass) {
        // Calculate the hash value for the packet identifier
        int identifierHash = packetIdentifier.hash();

        // Check for a collision (duplicate hash)
        if (HASH_TO_CLASS_MAP.containsKey(identifierHash)) {
            final Class<? extends Challenge> existingClass = HASH_TO_CLASS_MAP.get(identifierHash);

            // Registering the same class again under the same hash passes and overwrites both
            // entries with equal values. Only a different class on a taken hash is rejected.
            if (!existingClass.equals(challengeClass)) {
                LOGGER.error("[Packet] Collision detected! Hash '{}' is already assigned to '{}' and cannot be reassigned to '{}'.", identifierHash, existingClass.getName(), challengeClass.getName());
                throw new IllegalStateException("Hash collision detected for packet identifier: " + packetIdentifier);
            }
        }

        // Register the challenge class in both maps
        LOGGER.info("[Packet] Registering packet mapping for '{}' with Hash '{}'", challengeClass.getName(), identifierHash);
        // Both maps are written only after the collision check, so a rejected registration leaves
        // them unchanged.
        HASH_TO_CLASS_MAP.put(identifierHash, challengeClass);
        CLASS_TO_IDENTIFIER_MAP.put(challengeClass, packetIdentifier);
    }

    /**
     * Parses and returns a Challenge object from the corresponding type hash and data.
     *
     * @param typeHash   The identifier hash of the challenge type to parse.
     * @param data       The JSON string representing the challenge.
     * @return The parsed Challenge object or null if the type is unknown or instantiation fails.
     */
    @Nullable
    public static Challenge parseChallenge(int typeHash, @NotNull String data) {
        Class<? extends Challenge> challengeClass = ChallengeRegistry.HASH_TO_CLASS_MAP.get(typeHash);
        if (challengeClass == null) {
            LOGGER.error("Failed to find challenge class for type '{}'", typeHash);
            return null;
        }

        // Parse errors are not caught here. Malformed JSON throws JsonSyntaxException, and a
        // non-object root throws IllegalStateException out of this method instead of returning
        // null.
        JsonObject jsonObject = JsonParser.parseString(data).getAsJsonObject();

        // Instantiate the challenge using reflection
        try {
            // Any exception thrown inside the subclass constructor, such as a missing field,
            // arrives wrapped in InvocationTargetException and yields null.
            Constructor<?> constructor = challengeClass.getConstructor(JsonObject.class);
            return (Challenge) constructor.newInstance(jsonObject);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            LOGGER.error("Failed to parse challenge for class {} ({}).", challengeClass.getName(), typeHash, e);
            return null;
        }
    }

    /**
     * Retrieves the identifier hash for a given challenge class.
     *
     * @param challengeClass The class of the challenge.
     * @return The hash of the challenge class.
     */
    public static int getChallengeId(@NotNull Class<? extends Challenge> challengeClass) {
        // The class must be registered. Otherwise get returns null and hash() throws
        // NullPointerException.
        return CLASS_TO_IDENTIFIER_MAP.get(challengeClass).hash();
    }

    /**
     * Writes a challenge to the provided ByteBuffer.
     *
     * @param challenge  The challenge to write.
     * @param byteBuffer The buffer where the challenge will be written.
     * @throws IOException If the challenge class is not registered.
     */
    public static void writeChallenge(@NotNull Challenge challenge, @NotNull ByteBuf byteBuffer) throws IOException {
        // Retrieve the challenge's identifier from the map
        final PacketIdentifier packetIdentifier = CLASS_TO_IDENTIFIER_MAP.get(challenge.getClass());

        // The lookup uses the exact runtime class, so a subclass of a registered challenge is not
        // found.
        if (packetIdentifier == null) {
            throw new IOException("Unrecognized packet class " + challenge.getClass().getName());
        }

        // Write the identifier hash and then the challenge data itself
        byteBuffer.writeInt(packetIdentifier.hash());
        // Wire format is a 4-byte big-endian hash followed by the subclass's own fields.
        // readChallenge depends on this order.
        challenge.writeChallenge(byteBuffer);
    }

    /**
     * Reads a challenge from the provided ByteBuffer.
     *
     * @param byteBuffer The buffer from which to read the challenge.
     * @return The instantiated challenge, or null if an error occurred during instantiation.
     */
    @Nullable
    public static Challenge readChallenge(@NotNull ByteBuf byteBuffer) throws IOException {
        // An unknown hash throws IOException to the caller. Reflection failures and socket errors
        // return null. Buffer underflow is not caught.
        try {
            // Read the type hash from the buffer
            final int typeHash = byteBuffer.readInt();

            // Retrieve the corresponding class for the type hash
            final Class<? extends Challenge> challengeClass = HASH_TO_CLASS_MAP.get(typeHash);

            // The hash has already been consumed, so the reader index is 4 bytes further on even
            // when this throws.
            if (challengeClass == null) {
                throw new IOException("Unrecognized packet hash " + typeHash);
            }

            // Instantiate the challenge by invoking the constructor of its class
            final Constructor<?> constructor = challengeClass.getConstructor(ByteBuf.class);
            // The constructor reads the rest of the challenge from the same buffer, advancing its
            // reader index past the challenge data.
            return (Challenge) constructor.newInstance(byteBuffer);

        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException |
                 InvocationTargetException e) {
            LOGGER.error("Failed to instantiate challenge.", e);
            return null;
        } catch (SocketTimeoutException | SocketException e) {
            LOGGER.error("Failed to read challenge because connection was closed abruptly.");
            return null;
        }
    }
}
