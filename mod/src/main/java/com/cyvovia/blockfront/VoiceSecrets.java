/*
 * Server-side registry that pairs each player UUID with a random 64-bit secret for the voice
 * handshake and supports lookups in both directions. Every method is static synchronized, so all
 * map access holds the class lock.
 */
package com.cyvovia.blockfront;

import net.neoforged.neoforge.server.ServerLifecycleHooks;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.security.SecureRandom;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public final class VoiceSecrets {

    private static final BiMap<UUID, Long> secrets = HashBiMap.create();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static synchronized void addPlayer(@Nonnull UUID playerId) {
        // An existing secret is kept, so repeated adds leave a player's secret unchanged.
        if (secrets.containsKey(playerId)) {
            return;
        }
        secrets.put(playerId, generateSecret());
    }

    public static synchronized void removePlayer(@Nonnull UUID playerId) {
        secrets.remove(playerId);
    }

    @Nullable
    public static synchronized ServerPlayer getPlayerBySecret(long secret) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            return server.getPlayerList().getPlayer(secrets.inverse().get(secret));
        }
        return null;
    }

    public static synchronized long getSecret(@Nonnull ServerPlayer player) {
        // The player must have been added first, because a missing entry unboxes null and throws
        // NullPointerException.
        return secrets.get(player.getGameProfile().getId());
    }

    private static long generateSecret() {
        long secret = RANDOM.nextLong();
        // A BiMap rejects a value that is already mapped to another key, so new secrets are drawn
        // until one is unused.
        while (secrets.containsValue(secret)) {
            secret = RANDOM.nextLong();
        }
        return secret;
    }
}
