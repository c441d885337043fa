package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A task run off the main thread (the mod update) that reports its status and download progress to the screens.
 * Where the latest version, jar and hash are published is not known to this code, so the check is off: a start
 * ends in FAILED with the download failure key, and the task never reaches READY.
 */
public abstract class BackgroundTask {

    public enum Status { IDLE, PREPARING, DOWNLOADING, VERIFYING, READY, FAILED }

    private final @NotNull String version;
    /** The latest published version, once a check found it (never, while no update source is known). */
    private volatile @Nullable String latestVersion = null;
    /** The hash published with the latest version, once a check found it (never, while no update source is known). */
    private volatile @Nullable String latestHash = null;
    private volatile @NotNull Status status = Status.IDLE;
    private volatile @Nullable String failureKey = null;
    private volatile long downloadedBytes = 0L;
    private volatile long totalBytes = 0L;
    private @Nullable Thread worker = null;

    protected BackgroundTask(@NotNull String version) {
        this.version = version;
    }

    public synchronized void start() {
        if (this.worker != null && this.worker.isAlive()) {
            return;
        }
        this.failureKey = null;
        this.downloadedBytes = 0L;
        this.totalBytes = 0L;
        this.setStatus(Status.PREPARING);
        this.worker = new Thread(this::run, "bf-update");
        this.worker.setDaemon(true);
        this.worker.start();
    }

    private void run() {
        // No update source is known: the check stays off and reports the generic download failure.
        this.failureKey = "bf.screen.update.fail.download";
        this.setStatus(Status.FAILED);
    }

    public void install() {
        if (this.status == Status.READY) {
            this.onDispose();
        }
    }

    private void setStatus(@NotNull Status status) {
        if (this.status != status) {
            this.status = status;
            this.onStateChanged(status);
            if (status == Status.READY) {
                this.showNotification();
            }
        }
    }

    public @NotNull Status getStatus() {
        return this.status;
    }

    public @NotNull Status getState() {
        return this.status;
    }

    public @NotNull String getVersion() {
        String latest = this.latestVersion;
        return latest != null ? latest : this.version;
    }

    public boolean hasKnownVersion() {
        return this.latestVersion != null;
    }

    /** The build's hash as its release publishes it, or null while none is known (the cloud login then reports "Unknown"). */
    public @Nullable String getHash() {
        return this.latestHash;
    }

    /** A build is blocked from the cloud once the check knows a newer published release than the one it runs. */
    public boolean isBlocked() {
        final String latest = this.latestVersion;
        return latest != null && !latest.equals(this.version);
    }

    public @Nullable String getFailureKey() {
        return this.failureKey;
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    protected abstract void showNotification();

    protected abstract void onStateChanged(@NotNull Status status);

    protected abstract void onDispose();
}
