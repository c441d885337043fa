/*
 * After each server tick on a dedicated server, finds the server and its overworld, marks light
 * settings as initialized and passes the tick to the game manager if it is a CloudManager. Nothing
 * runs until both the server and the overworld exist.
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
public final class ServerTickHandler {
    @SubscribeEvent
    public static void onServerTickPost(@NotNull ServerTickEvent.Post ignored) {
        final MinecraftServer server = Environment.getServer();
        if (server == null) return;

        final ServerLevel serverLevel = server.getLevel(Level.OVERWORLD);
        if (serverLevel == null) return;

        // This is set again on every tick once the overworld exists, not only on the first.
        LightSettings.initialized = true;
        GameManager<?, ?, ?> gameManager = ModHolder.getEnvironment().getGameManager();
        if (gameManager instanceof CloudManager cloudManager) {
            cloudManager.tick(server, serverLevel);
        }
    }
}
