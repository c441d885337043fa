/*
 * Plays queued announcer lines one after another on the client. tick removes stopped sounds, then,
 * while a game exists, takes the next pending entry once the current sound is no longer active. A
 * delay entry instead sets a number of ticks to skip. Starting a line makes every earlier active
 * sound fade. stopAll fades the current line and clears the queue, and tick calls it whenever
 * there is no game.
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
    private final ObjectList<FadeSoundInstance> activeSounds = new ObjectArrayList<>();

    @NotNull
    private Queue<SoundQueueBuilder.Entry> pending = new ArrayDeque<>();

    private int skipCount = 0;

    @Nullable
    private FadeSoundInstance currentSound = null;

    public void tick(@NotNull ClientModManager modManager) {
        // Stopped sounds are removed first, so the fade loop in playNext only reaches sounds that
        // have not stopped.
        this.activeSounds.removeIf(FadeSoundInstance::isStopped);
        this.tickQueue(modManager);
    }

    private void tickQueue(@NotNull ClientModManager modManager) {
        Game game = modManager.getGame();
        if (game == null) {
            this.stopAll();
            return;
        }

        // A delay entry's value is spent here one tick at a time. A delay of 40 skips 40 ticks,
        // and then tickQueue goes on to its active-sound check and may call playNext.
        if (this.skipCount > 0) {
            this.skipCount--;
            return;
        }

        // While the current line is still active, the queue waits.
        if (this.currentSound != null && Minecraft.getInstance().getSoundManager().isActive(this.currentSound)) return;

        this.playNext(Minecraft.getInstance());
    }

    public void enqueue(@NotNull Minecraft minecraft, @NotNull AnnouncerLine line, boolean isLooping, boolean purge) {
        // Purging fades the current line and drops all pending entries before this line is added.
        if (purge) this.stopAll();
        this.pending.add(new SoundQueueBuilder.Entry(line, isLooping, purge, 0));
        // The line starts at once only when currentSound is null, that is, before anything has
        // played or right after stopAll. Otherwise tick picks it up.
        if (this.currentSound == null) this.playNext(minecraft);
    }

    public void setQueue(@NotNull Queue<SoundQueueBuilder.Entry> queue) {
        // This replaces the pending entries without touching the sound that is currently playing.
        this.pending = queue;
    }

    public void playNext(@NotNull Minecraft minecraft) {
        ClientModManager modManager = ClientModManager.getInstance();
        assert modManager != null : "Client mod manager is null!";

        Game game = modManager.getGame();
        if (game == null) return;

        AnnouncerVoiceSet announcerVoiceSet = game.getAnnouncerVoices();
        if (announcerVoiceSet == null) return;

        if (this.pending.isEmpty()) return;

        // A delay entry is used up here and never produces a sound.
        SoundQueueBuilder.Entry entry = this.pending.poll();
        if (entry == null) return;

        if (entry.delay > 0) {
            this.skipCount = entry.delay;
            return;
        }

        if (entry.sound == null) return;
        // The line is resolved through the current game's announcer voice set. A line with no
        // voice there is dropped.
        SoundEvent soundEvent = announcerVoiceSet.getVoice(entry.sound);
        if (soundEvent == null) return;

        FadeSoundInstance sound =
                new FadeSoundInstance(soundEvent, entry.looping, entry.stopOthers);
        minecraft.getSoundManager().play(sound);
        this.currentSound = sound;

        // Every earlier active sound is set fading, so a new line takes over from the old ones.
        for (FadeSoundInstance activeSound : this.activeSounds) {
            activeSound.setFading(true);
        }
        this.activeSounds.add(sound);
    }

    public void stopAll() {
        if (this.currentSound != null) {
            // The current sound fades instead of stopping at once. It stays in activeSounds until
            // it reports that it has stopped.
            this.currentSound.setFading(true);
            this.currentSound = null;
        }
        this.pending.clear();
    }
}
