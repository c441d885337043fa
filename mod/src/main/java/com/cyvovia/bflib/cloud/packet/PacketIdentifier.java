package com.cyvovia.bflib.cloud.packet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;

/**
 * Unique identifier for a packet type.
 *
 * <p>Contains both a string identifier and a 32-bit hash derived from its SHA-256
 * digest for efficient transmission and lookup.
 *
 * <p>The hash is computed once during construction and cached in the record.
 *
 * @param identifier the unique packet type string
 * @param hash the hash of the identifier
 *
 * @see IPacket
 * @see PacketRegistry
 */
public record PacketIdentifier(
    @NotNull String identifier,
    int hash
) {

    public static final String HASH_ALGORITHM = "SHA-256";

    /**
     * Creates a packet identifier and computes its hash.
     *
     * @param identifier the unique packet type string
     */
    public PacketIdentifier(@NotNull String identifier) {
        // Use this constructor so the hash always matches the string. The canonical constructor
        // accepts any hash without checking it.
        this(identifier, computeHash(identifier));
    }

    /**
     * Computes a 32-bit hash from the identifier using SHA-256.
     *
     * @param identifier the string to hash
     * @return the computed hash
     * @throws RuntimeException if SHA-256 algorithm is not available
     */
    private static int computeHash(@NotNull String identifier) {
        try {
            final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            final byte[] hash = digest.digest(identifier.getBytes(StandardCharsets.UTF_8));

            // Convert first 4 bytes to int
            return bytesToInt(hash);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path only runs on a nonconforming
            // runtime.
            throw new RuntimeException("Failed to compute hash for identifier", e);
        }
    }

    /**
     * Converts the first 4 bytes of a byte array to an integer.
     *
     * @param bytes the byte array
     * @return the integer representation
     */
    private static int bytesToInt(byte @NotNull [] bytes) {
        int result = 0;
        for (int i = 0; i < Math.min(bytes.length, 4); i++) {
            // Bytes are packed big-endian, and masking with 0xFF stops sign extension. For
            // example, bytes 0x80 0x01 0x02 0x03 give 0x80010203; without the mask, 0x80 would
            // spread 1s into the upper bits. Two identifiers can still share a 32-bit hash.
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }

    @Override
    public @NotNull String identifier() {
        return this.identifier;
    }
}
