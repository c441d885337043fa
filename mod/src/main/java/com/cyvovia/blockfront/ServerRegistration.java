package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Last step of the dedicated server's setup, once its assets are read: the fixed cutscenes and map
 * effects are applied to the loaded games and maps.
 */
public final class ServerRegistration {

    private ServerRegistration() {
    }

    public static void register(@NotNull ActiveGameState server) {
        MapEventSetup.configureMaps(server);
    }
}
