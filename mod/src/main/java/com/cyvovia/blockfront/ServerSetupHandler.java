package com.cyvovia.blockfront;

import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Handles server setup tasks.
 */
public class ServerSetupHandler {

    /**
     * Enqueues work to set up the dedicated server.
     *
     * @param modHolder       The mod holder instance.
     * @param e               The event object.
     */
    public static void setupDedicatedServer(@NotNull ModHolder modHolder, @NotNull FMLDedicatedServerSetupEvent e) {
        // Created and stored before the queued work, so the holder already has it when this
        // handler returns. Every queued step shares this instance.
        final CloudManager cloudManager = new CloudManager();
        modHolder.setCloudManager(cloudManager);

        e.enqueueWork(() -> {
            Log.log("Setting up dedicated server...");

            ServerManagers.setup(cloudManager);
            ServerSetup.run();

            CloudServerSetup.setup(cloudManager);

            Log.log("Finished setting up dedicated server...");
        });
    }
}
