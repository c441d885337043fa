/*
 * Streams the file through an MD5 digest 8 KiB at a time, so the whole file is never held in
 * memory. It then turns the 16-byte hash into a 32-character lowercase hex string.
 */
package com.cyvovia.blockfront;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Nonnull;

public class FileHasher {
   @Nonnull
   public static String computeMd5(@Nonnull Path filePath) throws NoSuchAlgorithmException, IOException {
      MessageDigest digest = MessageDigest.getInstance("MD5");

      try (InputStream is = Files.newInputStream(filePath)) {
         byte[] buffer = new byte[8192];

         int len;
         while((len = is.read(buffer)) != -1) {
            digest.update(buffer, 0, len);
         }
      }

      byte[] hashBytes = digest.digest();
      StringBuilder sb = new StringBuilder();

      for (byte b : hashBytes) {
         // Negative bytes also print as two digits, e.g. -1 becomes ff.
         sb.append(String.format("%02x", b));
      }

      return sb.toString();
   }
}
