package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * How a side uses the cloud: a local side (JVM property {@code cloud.local=true}) runs without it, so
 * its cloud session never logs in and drops a link that opens.
 */
public final class CloudMode {
    private final boolean local;

    public CloudMode(boolean local) {
        this.local = local;
    }

    @NotNull
    public static CloudMode fromSettings() {
        return new CloudMode(Boolean.getBoolean("cloud.local"));
    }

    public boolean isLocal() {
        return this.local;
    }
}
