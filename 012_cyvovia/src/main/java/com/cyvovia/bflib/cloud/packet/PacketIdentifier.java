package com.cyvovia.bflib.cloud.packet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies a packet using a string identifier and an integer hash derived from it.
 *
 */
public record PacketIdentifier(@NotNull String identifier, int hash) {
    public static final String HASH_ALGORITHM = "SHA-256";

    /**
     * Constructs a new PacketIdentifier based on the provided identifier.
     * The identifier is hashed using SHA-256 algorithm.
     * @param identifier The identifier to be hashed.
     */
    public PacketIdentifier(@NotNull String identifier) {
        // The canonical constructor accepts any hash unchecked; only this one derives it.
        this(identifier, computeHash(identifier));
    }

    /**
     * Computes the hash of the provided identifier using SHA-256 algorithm.
     * @param identifier The identifier to be hashed.
     * @return The computed hash value.
     */
    private static int computeHash(@NotNull String identifier) {
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            // Fixed UTF-8 keeps hashes equal whatever the platform's default charset.
            byte[] hash = digest.digest(identifier.getBytes(StandardCharsets.UTF_8));
            return bytesToInt(hash);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256.
            throw new RuntimeException("Failed to compute hash for identifier", e);
        }
    }

    /**
     * Converts up to the first four bytes to a big-endian integer.
     * @param bytes The bytes to be converted.
     * @return The integer value.
     */
    private static int bytesToInt(byte[] bytes) {
        int result = 0;
        // Only four of SHA-256's 32 bytes are kept, so different identifiers can share a hash.
        for (int i = 0; i < Math.min(bytes.length, Integer.BYTES); i++) {
            // Masking stops negative bytes sign-extending; bytes 0x12,0x34,0x56,0x78 give
            // 0x12345678, and results may be negative.
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }

    /**
     * Retrieves the identifier value.
     * @return The identifier value.
     */
    @NotNull
    public String identifier() {
        return this.identifier;
    }
}
