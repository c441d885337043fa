/*
 * Small threading helpers: a run-and-sleep loop, a sleep that raises no checked exception, and a
 * factory for named daemon threads.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public final class ConcurrencyUtil {

    public static void runRepeated(int n, int sleep, @Nonnull Runnable runnable) {
        for (int i = 0; i < n; i++) {
            runnable.run();
            if (sleep > 0) {
                // The pause also follows the last run, and an n of zero or less runs nothing.
                sleepMillis(sleep);
            }
        }
    }

    public static void sleepMillis(int millis) {
        try {
            TimeUnit.MILLISECONDS.sleep((long) millis);
        } catch (InterruptedException e) {
            // An interrupt here is turned into an AssertionError instead of being passed on.
            throw new AssertionError();
        }
    }

    public static ThreadFactory daemonThreadFactory(@Nonnull String name) {
        return r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            thread.setName(name);
            return thread;
        };
    }
}
