/*
 * Background thread that calls ClientWorldManager.tick with the mod manager, then sleeps 80 ms, in
 * an endless loop. A Throwable from a tick is logged and the loop goes on. An interrupt during the
 * sleep is also only logged, so nothing in run ends the loop.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Handles background polling.
 */
public final class PollingThread extends Thread {
    @NotNull
    private final ClientModManager modManager;
    @NotNull
    private final ClientWorldManager handler;

    public PollingThread(@NotNull final ClientModManager modManager, @NotNull final ClientWorldManager handler) {
        this.modManager = modManager;
        this.handler = handler;
    }

    @Override
    public void run() {
        while (true) {
            try {
                this.handler.tick(this.modManager);
            } catch (final Throwable e) {
                ModLogger.logErrorWithCause("An exception was encountered.", e);
            }

            try {
                Thread.sleep(80L);
            } catch (final InterruptedException e) {
                ModLogger.logErrorWithCause("An exception was encountered.", e);
            }
        }
    }
}
