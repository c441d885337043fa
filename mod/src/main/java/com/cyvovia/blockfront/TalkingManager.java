package com.cyvovia.blockfront;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/**
 * Manages talking state of players so the client knows who is talking.
 * A cleanup thread checks for expired talking states every 100 ms.
 */
public final class TalkingManager {
    /**
     * A daemon thread, so a scheduled cleanup never keeps the JVM alive.
     */
    private static final ScheduledExecutorService cleanupExecutor = Executors.newSingleThreadScheduledExecutor(
        ConcurrencyUtil.daemonThreadFactory("talking manager cleanup")
    );

    private static final Map<UUID, Long> lastTalkingTimes = new ConcurrentHashMap<>();
    /**
     * Used both as the expiry timeout and, halved, as the check period: entries older than 200 ms
     * are removed, checked every 100 ms.
     */
    private static final int CLEANUP_INTERVAL_MS = 200;

    private static Future<?> cleanupTask;

    /**
     * Marks a player as talking, playing a start sound if they were not talking before.
     *
     * @param uuid the UUID of the player
     */
    public static synchronized void markTalking(@Nonnull UUID uuid, @Nonnull Minecraft minecraft) {
        // The start sound plays only on the first mark; later marks just refresh the timestamp.
        if (!lastTalkingTimes.containsKey(uuid)) {
            // The sound is handed to the client thread, as this method can run on other threads.
            minecraft.execute(() -> minecraft.getSoundManager().play(
                SimpleSoundInstance.forUI(Sounds.miscVcStart.get(), 1.0F, 1.0F)
            ));
        }
        lastTalkingTimes.put(uuid, System.currentTimeMillis());
    }

    /**
     * Removes old talking states based on a timeout, playing a stop sound if any were removed.
     *
     * @param timeoutMs the timeout in milliseconds
     */
    public static synchronized void expireTalking(@Nonnull Minecraft minecraft, int timeoutMs) {
        long now = System.currentTimeMillis();
        // The size is compared before and after, so a single stop sound plays however many players
        // expired at once.
        int originalSize = lastTalkingTimes.entrySet().size();
        lastTalkingTimes.entrySet().removeIf(entry -> now - entry.getValue() > timeoutMs);
        if (originalSize > lastTalkingTimes.entrySet().size()) {
            minecraft.execute(() -> minecraft.getSoundManager().play(
                SimpleSoundInstance.forUI(Sounds.miscVcStop.get(), 1.0F, 1.0F)
            ));
        }
    }

    /**
     * Returns an unmodifiable set of UUIDs that are currently talking.
     *
     * @return an unmodifiable set of UUIDs
     */
    public static Set<UUID> getTalkingPlayers() {
        // This view is live: it reflects later marks and expiries, but it is not a snapshot.
        return Collections.unmodifiableSet(lastTalkingTimes.keySet());
    }

    /**
     * Clears all talking data.
     */
    public static synchronized void clear() {
        lastTalkingTimes.clear();
    }

    /**
     * Starts the cleanup task for talking states.
     */
    public static synchronized void start(@Nonnull Minecraft minecraft) {
        // Each call schedules a new task and replaces the stored handle.
        cleanupTask = cleanupExecutor.scheduleWithFixedDelay(
            () -> expireTalking(minecraft, CLEANUP_INTERVAL_MS),
            CLEANUP_INTERVAL_MS / 2L,
            CLEANUP_INTERVAL_MS / 2L,
            TimeUnit.MILLISECONDS
        );
    }

    /**
     * Stops the cleanup task for talking states.
     */
    public static synchronized void stop() {
        clear();
        if (cleanupTask != null) {
            // cancel(true) may interrupt a cleanup run that is in progress.
            cleanupTask.cancel(true);
            cleanupTask = null;
        }
    }

    /**
     * Checks if the cleanup task is currently running.
     *
     * @return true if the task is running, false otherwise
     */
    public static boolean isRunning() {
        return cleanupTask != null;
    }
}
