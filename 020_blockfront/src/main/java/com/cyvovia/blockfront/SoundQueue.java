/*
 * Plays queued sound requests one at a time on the client, driven by tick. On each tick it drops
 * stopped sounds, then does one of three things: it clears everything when there is no session,
 * counts down a pause, or starts the next request once the current sound is done. Starting a sound
 * asks every sound still playing to fade out.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoundQueue {

    @NotNull
    private final ObjectList<QueuedSound> playingSounds = new ObjectArrayList<>();
    /**
     * Replaced wholesale by setQueue, so the queue held here may be shared with whoever passed it
     * in.
     */
    @NotNull
    private Queue<SoundRequest.Entry> pendingRequests = new ArrayDeque<>();
    /**
     * Ticks left before the queue may advance, set from a delay entry in playNext.
     */
    private int delayTicks = 0;
    @Nullable
    private QueuedSound currentSound = null;

    public void tick(@NotNull ClientContext modManager) {
        this.playingSounds.removeIf(QueuedSound::isStopped);
        this.processQueue(modManager);
    }

    private void processQueue(@NotNull ClientContext modManager) {
        if (modManager.getSession() == null) {
            this.stopAndClear();
        } else if (this.delayTicks > 0) {
            // A delay entry of 3 gives three decrementing ticks, 3 to 0, and the next entry is
            // polled on the fourth tick if the current sound is null or done.
            this.delayTicks--;
        } else if (this.currentSound == null || this.currentSound.isDone()) {
            this.playNext(Minecraft.getInstance());
        }
    }

    public void enqueue(@NotNull Minecraft minecraft, @NotNull SoundLocation soundLocation, boolean repeating, boolean stopOthers) {
        if (stopOthers) {
            this.stopAndClear();
        }

        this.pendingRequests.add(new SoundRequest.Entry(soundLocation, repeating, stopOthers, 0));
        // Starts at once only when nothing has played yet or stopAndClear has reset currentSound;
        // otherwise tick picks the entry up after the current sound finishes.
        if (this.currentSound == null) {
            this.playNext(minecraft);
        }
    }

    public void setQueue(@NotNull Queue<SoundRequest.Entry> queue) {
        this.pendingRequests = queue;
    }

    public void playNext(@NotNull Minecraft minecraft) {
        ClientContext modManager = ClientContext.getInstance();
        assert modManager != null : "Client mod manager is null!";

        GameSession session = modManager.getSession();
        if (session == null) {
            return;
        }

        SoundRegistry registry = session.getContext().getSoundRegistry();
        if (registry == null) {
            return;
        }
        if (this.pendingRequests.isEmpty()) {
            return;
        }

        // The entry is consumed even if it turns out to be unplayable below, and a later tick then
        // moves on to the following entry.
        SoundRequest.Entry entry = this.pendingRequests.poll();
        if (entry == null) {
            return;
        }

        // A delay entry only pauses the queue for the given number of ticks
        if (entry.delay > 0) {
            this.delayTicks = entry.delay;
            return;
        }

        if (!(entry.soundLocation != null)) {
            return;
        }

        SoundEvent sound = registry.getSound(entry.soundLocation);
        if (sound == null) {
            return;
        }

        QueuedSound soundInstance = new QueuedSound(sound, entry.volume, entry.pitch);
        minecraft.getSoundManager().play(soundInstance);
        this.currentSound = soundInstance;

        // Runs before the new sound is added, so the new sound is not faded along with the older
        // ones.
        for (QueuedSound playingSound : this.playingSounds) {
            playingSound.fadeOut(true);
        }

        this.playingSounds.add(soundInstance);
    }

    public void stopAndClear() {
        if (this.currentSound != null) {
            this.currentSound.fadeOut(true);
            this.currentSound = null;
        }

        this.pendingRequests.clear();
    }
}
