/*
 * Passes each server-side player respawn, with the player and their UUID, to
 * MatchManager.handleRespawn.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class PlayerRespawnHandler {
    public static void onPlayerRespawn(@Nonnull PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        // Client copies of the event are skipped, and the pattern binding gives handleRespawn the
        // ServerPlayer it needs.
        if (player.level().isClientSide() || !(player instanceof ServerPlayer serverPlayer)) return;
        MatchManager.getInstance().handleRespawn(serverPlayer, serverPlayer.getUUID());
    }
}
