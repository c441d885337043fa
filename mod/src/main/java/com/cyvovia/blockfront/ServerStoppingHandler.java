/*
 * Shuts down the active game state's cloud manager when a dedicated server stops. The message is
 * logged before the type check, so it appears even when there is no ActiveGameState and nothing
 * gets shut down.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public class ServerStoppingHandler {
    @SubscribeEvent
    public static void onServerStopping(final @NotNull ServerStoppingEvent event) {

        ModLogger.log("Shutting down cloud manager for the dedicated server...");

        if (!(BlockFrontMod.getInstance().getMatchContext() instanceof ActiveGameState activeGameState)) return;
        activeGameState.shutdownCloudManager();
    }
}
