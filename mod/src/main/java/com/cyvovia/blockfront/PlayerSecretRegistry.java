/*
 * Keeps a server-side two-way map from player UUID to a random 64-bit secret, so a secret can be
 * resolved back to an online player. Every public method is synchronized on the class. register
 * keeps any existing secret, so registering twice leaves the first value in place.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.security.SecureRandom;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public final class PlayerSecretRegistry {
   private static final BiMap<UUID, Long> playerSecrets = HashBiMap.create();

   public static synchronized void register(@Nonnull UUID uuid) {
      if (!playerSecrets.containsKey(uuid)) {
         // generateSecret runs inside this lock, so its uniqueness check cannot race another
         // registration.
         playerSecrets.put(uuid, generateSecret());
      }

   }

   public static synchronized void unregister(@Nonnull UUID uuid) {
      playerSecrets.remove(uuid);
   }

   @Nullable
   public static synchronized ServerPlayer getPlayer(long secret) {
      MinecraftServer server = EnvironmentHelper.getServer();
      return server == null ? null : server.getPlayerList().getPlayer(playerSecrets.inverse().get(secret));
   }

   public static synchronized long getSecret(@Nonnull ServerPlayer player) {
      // Unboxes the stored Long, so the player must be registered first.
      return playerSecrets.get(player.getGameProfile().getId());
   }

   private static long generateSecret() {
      SecureRandom rand = new SecureRandom();

      // Draw until the secret is not used by another player
      long secret;
      for(secret = rand.nextLong(); playerSecrets.containsValue(secret); secret = rand.nextLong()) {
      }

      return secret;
   }
}
