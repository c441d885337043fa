package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/** The client's static entry points under the name part 020's prompts call them by (the client mod manager holds them). */
public final class BlockFrontClient {
    private BlockFrontClient() {
    }

    public static @NotNull PlayerCloudConnection getCloudConnection() {
        return ClientModManager.getInstance().getCloudConnection();
    }
}
