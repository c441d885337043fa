package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * The mod update as a side's manager drives it each tick: the {@link BackgroundTask} check is
 * started once on the first tick, and an installed update ends the side (see stopServer).
 */
public abstract class UpdateTask extends BackgroundTask {

    private final @NotNull String modId;
    private boolean checked = false;

    protected UpdateTask(@NotNull String modId) {
        super(BlockFrontMod.VERSION);
        this.modId = modId;
    }

    /** Per tick: starts the first check. */
    public void onUpdate() {
        if (!this.checked) {
            this.checked = true;
            this.startDownload();
        }
    }

    /** Whether a newer version than the running one was found. */
    public boolean isUpdateAvailable() {
        return this.hasKnownVersion() && !this.getVersion().equals(BlockFrontMod.VERSION);
    }

    public @NotNull Status getDownloadState() {
        return this.getStatus();
    }

    public @NotNull String getLatestVersion() {
        return this.getVersion();
    }

    public void startDownload() {
        this.start();
    }

    public void installUpdate() {
        this.install();
    }

    /** Ends the side so the staged update can be put in place. */
    protected abstract void stopServer();

    @Override
    protected void showNotification() {
        ModLogger.log("[Update] %s %s is downloaded and ready to install.", this.modId, this.getLatestVersion());
    }

    @Override
    protected void onStateChanged(@NotNull Status status) {
        ModLogger.log("[Update] %s update: %s", this.modId, status);
    }

    @Override
    protected void onDispose() {
        this.stopServer();
    }
}
