package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/** The client's cloud connection, reached from screens that hold no mod manager. */
public final class ClientCloudServices {
    private ClientCloudServices() {
    }

    /** The running client's cloud connection (fails when the client mod is not started). */
    @NotNull
    public static PlayerCloudConnection getInstance() {
        return java.util.Objects.requireNonNull(ClientModManager.getInstance(), "client mod not started").getCloudConnection();
    }
}
