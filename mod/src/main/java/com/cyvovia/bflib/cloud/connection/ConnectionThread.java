/*
 * Shared loop for the reader and writer threads: run calls onRunning until setCancelled is called
 * or the connection stops running. safeSleep swallows interrupts, so only these flags end the
 * loop.
 */
package com.cyvovia.bflib.cloud.connection;

import javax.annotation.Nonnull;

public abstract class ConnectionThread extends Thread {
    protected final Connection connection;
    protected volatile boolean isCancelled = false;

    public ConnectionThread(@Nonnull Connection connection, @Nonnull String threadName) {
        super(threadName);
        this.connection = connection;
    }

    @Override
    public void run() {
        while (!this.isCancelled && this.connection.isRunning()) {
            this.onRunning();
        }
    }

    public void setCancelled() {
        this.isCancelled = true;
    }

    protected void safeSleep(long millis) {
        try {
            sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    abstract void onRunning();
}
