package com.cyvovia.blockfront;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;

/**
 * Computes the lowercase hexadecimal MD5 of a file's contents.
 */
public class FileHasher {

    public static @NotNull String computeMd5(@NotNull Path file) throws NoSuchAlgorithmException, IOException {
        // Create a MessageDigest instance
        final MessageDigest md = MessageDigest.getInstance("MD5");

        // Use try-with-resources to auto-close the InputStream
        try (InputStream inputStream = Files.newInputStream(file)) {
            final byte[] buffer = new byte[8192]; // Read in 8KB chunks
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                md.update(buffer, 0, bytesRead);
            }
        } catch (final IOException e) {
            ModLogger.logError("Failed to calculate MD5 hash for file: " + file);
            throw e;
        }

        // Finalize the hash calculation

        final byte[] hashBytes = md.digest();

        // Convert the byte array into a hexadecimal string
        final StringBuilder sb = new StringBuilder();
        for (final byte b : hashBytes) {
            // %02x formats a byte as its unsigned value with a leading zero, e.g. -1 as "ff" and
            // 10 as "0a". MD5's 16 bytes give 32 characters.
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }
}
