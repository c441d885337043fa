/*
 * Small threading helpers: a repeat loop with a pause between runs, a sleep that turns
 * interruption into an AssertionError, and a factory for named daemon threads.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public final class ThreadUtils {

    public static void repeat(int count, int delay, @Nonnull Runnable task) {
        for (int r = 0; r < count; r++) {
            task.run();
            // The pause also follows the last run. A count of zero or less runs nothing.
            if (delay > 0) {
                sleep(delay);
            }
        }
    }

    public static void sleep(int ms) {
        try {
            TimeUnit.MILLISECONDS.sleep(ms);
        } catch (InterruptedException ignore) {
            throw new AssertionError();
        }
    }

    public static ThreadFactory daemonThreadFactory(@Nonnull String name) {
        return r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            // Every thread made by one factory gets the same name.
            thread.setName(name);
            return thread;
        };
    }
}
