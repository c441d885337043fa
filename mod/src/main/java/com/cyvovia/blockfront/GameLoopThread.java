/*
 * Background thread that calls the scheduler's update with the held manager, waits 80 ms, and
 * repeats, with no exit from the loop.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public final class GameLoopThread extends Thread {

    @NotNull
    private final ClientModManager server;
    @NotNull
    private final ReportContext scheduler;

    public GameLoopThread(@NotNull ClientModManager server, @NotNull ReportContext scheduler) {
        this.server = server;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        while (true) {
            try {
                this.scheduler.update(this.server);
            } catch (Throwable e) {
                Log.format("An exception was encountered.", e);
            }

            try {
                Thread.sleep(80L);
            } catch (InterruptedException e) {
                Log.format("An exception was encountered.", e);
            }
        }
    }
}
