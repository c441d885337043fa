package com.cyvovia.blockfront;

import net.neoforged.neoforge.server.ServerLifecycleHooks;
import javax.annotation.Nonnull;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Added to the game bus by EventListenerRegistry. */
public final class ServerTickHandler {
    /**
     * Runs after each server tick: the reloads under way (MatchmakingTickHandler updates the cloud and the games). It
     * is skipped while the overworld is unavailable.
     */
    public static void onEvent(@Nonnull ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return;
        BeginReloadPayload.tick(server);
    }
}
