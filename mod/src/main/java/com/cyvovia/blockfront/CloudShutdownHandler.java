/*
 * When the dedicated server begins stopping, logs the shutdown and calls shutdown on the game
 * manager if it is a CloudManager.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public class CloudShutdownHandler {
    @SubscribeEvent
    public static void onServerStopping(final @NotNull ServerStoppingEvent event) {
        // The message is logged even when no CloudManager is active and nothing gets shut down.
        Log.log("Shutting down cloud manager for the dedicated server...");
        GameManager<?, ?, ?> gameManager = ModHolder.getEnvironment().getGameManager();
        if (gameManager instanceof CloudManager cloudManager) {
            cloudManager.shutdown();
        }
    }
}
