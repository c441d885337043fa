package com.cyvovia.blockfront;

import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent;

import org.jetbrains.annotations.NotNull;

public class DedicatedServerSetup {
    /**
     * Sets up the dedicated game server.
     * @param mod The {@link BlockFrontMod} instance.
     * @param event The {@link FMLDedicatedServerSetupEvent} instance.
     */
    public static void setupDedicatedServer(@NotNull BlockFrontMod mod, @NotNull FMLDedicatedServerSetupEvent event) {
        // The game state is installed on the mod right away, but setup is deferred through
        // enqueueWork and runs after this method returns.
        final ActiveGameState server = new ActiveGameState();
        mod.setGameState(server);

        event.enqueueWork(() -> {
            ModLogger.log("Setting up dedicated server...");

            // Initialization, startup and registration always run in this order, one after
            // another, inside the queued task.
            ServerInitializer.initialize(server);
            ServerStartup.start();
            ServerRegistration.register(server);

            ModLogger.log("Finished setting up dedicated server...");
        });
    }
}
