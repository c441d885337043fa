package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * Handler for cloud shutdown on the dedicated server.
 */
@OnlyIn(Dist.DEDICATED_SERVER)
public class CloudShutdownHandler {
    /**
     * Event handler for server shutdown.
     *
     * @param event The server shutdown event
     */
    public static void onServerStopping(@Nonnull ServerStoppingEvent event) {
        BfResources.log("Shutting down cloud manager for the dedicated server...");
        // The instance may be null if it was never created; the shutdown is then skipped.
        CloudConnection manager = CloudConnection.getInstance();
        if (manager != null) manager.shutdown();
    }
}
