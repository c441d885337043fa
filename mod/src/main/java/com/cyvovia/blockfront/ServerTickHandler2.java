/*
 * Sets ClientState.initialized after each server tick on a dedicated server. It does so only once
 * a server instance can be fetched and that server returns an overworld level.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public final class ServerTickHandler2 {

    @SubscribeEvent
    public static void onServerTickPost(final ServerTickEvent.@NotNull Post event) {
        final MinecraftServer server = EnvironmentHelper.getServer();
        if (server == null) return;

        // getLevel returns null while the overworld is not loaded. Any tick where that happens
        // leaves the flag unchanged.
        final ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return;

        // Set on every tick once the overworld exists (MatchmakingTickHandler ticks the games).
        ClientState.initialized = true;
    }
}
