/*
 * Fluent builder for an announcer sequence. Each add call appends an entry made of a line, a
 * looping flag, a stop-others flag and a delay. play copies the entries into a SoundQueue and
 * tries to start the first one right away. write and read carry the same list over a network
 * buffer in a fixed field order.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.ArrayDeque;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoundQueueBuilder {
    @NotNull
    private final ObjectList<Entry> entries = new ObjectArrayList<>();

    /**
     * Instances come only from create or read.
     */
    private SoundQueueBuilder() {}

    @NotNull
    public static SoundQueueBuilder create() {
        return new SoundQueueBuilder();
    }

    public SoundQueueBuilder addSound(@NotNull AnnouncerLine sound) {
        this.entries.add(new Entry(sound, false, false, 0));
        return this;
    }

    public SoundQueueBuilder addSoundAfterStop(@NotNull AnnouncerLine sound) {
        this.entries.add(new Entry(sound, false, true, 0));
        return this;
    }

    public SoundQueueBuilder addRepeatingSound(@NotNull AnnouncerLine sound) {
        this.entries.add(new Entry(sound, true, false, 0));
        return this;
    }

    public SoundQueueBuilder addRepeatingSoundAfterStop(@NotNull AnnouncerLine sound) {
        this.entries.add(new Entry(sound, true, true, 0));
        return this;
    }

    public SoundQueueBuilder addDelay(int delay) {
        // The delay is given in seconds and stored in ticks at 20 per second, so addDelay(3)
        // stores 60. The entry carries no sound.
        this.entries.add(new Entry(null, false, false, delay * 20));
        return this;
    }

    public void play(@NotNull SoundQueue soundQueue, @NotNull Minecraft minecraft) {
        // The entries are copied into a new deque, so this builder can be played again. Whatever
        // was pending in the queue is replaced, but a sound already playing is left alone.
        soundQueue.setQueue(new ArrayDeque<>(this.entries));
        // This starts the first entry right away instead of waiting for the queue's next tick. A
        // leading delay entry only sets the skip count.
        soundQueue.playNext(minecraft);
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        // Each entry is written as a presence flag, the ordinal if the line is present, then
        // looping, stopOthers and delay. read consumes the same fields in the same order.
        buf.writeInt(this.entries.size());
        for (Entry entry : this.entries) {
            buf.writeBoolean(entry.sound != null);
            if (entry.sound != null) {
                // Lines travel by ordinal, so both sides must have the same AnnouncerLine order.
                buf.writeInt(entry.sound.ordinal());
            }
            buf.writeBoolean(entry.looping);
            buf.writeBoolean(entry.stopOthers);
            buf.writeInt(entry.delay);
        }
    }

    @NotNull
    public static SoundQueueBuilder read(@NotNull FriendlyByteBuf buf) {
        SoundQueueBuilder builder = new SoundQueueBuilder();
        int size = buf.readInt();

        for (int i = 0; i < size; i++) {
            // An ordinal outside the range of values() throws ArrayIndexOutOfBoundsException.
            AnnouncerLine sound = buf.readBoolean() ? AnnouncerLine.values()[buf.readInt()] : null;
            boolean looping = buf.readBoolean();
            boolean stopOthers = buf.readBoolean();
            // The delay arrives already in ticks and is stored without converting it again.
            int delay = buf.readInt();

            builder.entries.add(new Entry(sound, looping, stopOthers, delay));
        }

        return builder;
    }

    /**
     * One queued step. An entry with a null sound and a positive delay is a pause, and SoundQueue
     * skips any entry whose sound is null. Its constructor is package-private, so the builder and
     * other classes in this package create entries.
     */
    public static class Entry {
        @Nullable
        public final AnnouncerLine sound;
        public final boolean looping;
        /**
         * stopOthers is passed to FadeSoundInstance when the line is played. With purge set,
         * SoundQueue.enqueue also uses it as this flag.
         */
        public final boolean stopOthers;
        /**
         * The delay is counted in ticks. When it is positive, SoundQueue treats the entry as a
         * pause and ignores its sound.
         */
        public final int delay;

        Entry(@Nullable AnnouncerLine sound, boolean looping, boolean stopOthers, int delay) {
            this.sound = sound;
            this.looping = looping;
            this.stopOthers = stopOthers;
            this.delay = delay;
        }
    }
}
