/*
 * Owns one output line per speaker id on a chosen mixer. Lines open lazily the first time
 * hasOpenLine is asked about an id, and writeFrame, flushLine and getAvailable all call it first.
 * A background task runs every 10 seconds and closes lines not fetched for more than 30 seconds.
 * Changing the mixer or calling close shuts every line. Gain is applied through each line's gain
 * control or, where there is none, by scaling samples in writeFrame.
 */
package com.cyvovia.blockfront;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.jetbrains.annotations.Nullable;

public final class SpeakerManager implements VoiceComponent {

    /**
     * 48 kHz signed 16-bit mono little-endian PCM, so one sample frame is 2 bytes and one second
     * of audio is 96000 bytes.
     */
    private static final AudioFormat FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 48000.0F, 16, 1, 2, 48000.0F, false);
    private static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, FORMAT);
    /**
     * The cleanup executor uses a single daemon thread, so the idle sweep does not keep the JVM
     * alive.
     */
    private final ScheduledExecutorService cleanupExecutor = Executors.newSingleThreadScheduledExecutor(ThreadUtils.daemonThreadFactory("speaker data cleanup"));
    private final Map<Integer, SpeakerLine> speakers = new ConcurrentHashMap<>();
    private final ScheduledFuture<?> cleanupTask;
    private Mixer mixer;
    private float gain;

    public SpeakerManager(@Nonnull String mixerName, int gain) {
        // setMixer runs while mixer is still null, so its early return cannot trigger and there
        // are no lines yet to close.
        this.setMixer(mixerName);
        this.setGain(gain);

        this.cleanupTask = this.cleanupExecutor.scheduleWithFixedDelay(() -> {
            long current = System.currentTimeMillis();
            this.speakers.forEach((id, line) -> {

                // Removes speaker line if line has not been used in the past 30 seconds.
                if (current - line.getLastUsed() > 30000L) {
                    // remove only takes the entry being visited; ConcurrentHashMap allows removal
                    // during forEach.
                    if (this.speakers.remove(id, line)) {
                        this.closeLine(line);
                    }
                }
            });
        }, 10L, 10L, TimeUnit.SECONDS);
    }

    private boolean openLine(int speaker) {
        if (this.mixer != null) {
            try {
                SourceDataLine line = (SourceDataLine) this.mixer.getLine(LINE_INFO);
                // A 15360-byte buffer holds 7680 samples, which is 160 ms of audio in this format.
                line.open(FORMAT, 15360);
                line.start();

                // Configure speaker line.
                SpeakerLine speakerLine = new SpeakerLine(line);
                // Volume is set before the line is put into the map, so a writer never finds it
                // there with default settings.
                speakerLine.setVolume(this.gain);
                this.speakers.put(speaker, speakerLine);
            } catch (LineUnavailableException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void closeLine(@Nonnull SpeakerLine speakerLine) {
        // getLine also refreshes lastUsed, which has no effect here because the line is closed
        // immediately afterwards.
        SourceDataLine line = speakerLine.getLine();
        line.flush();
        line.stop();
        line.close();
    }

    @Nullable
    public String getMixerName() {
        return (this.mixer != null) ? this.mixer.getMixerInfo().getName() : null;
    }

    public void setMixer(@Nonnull String mixerName) {
        // A request for the current mixer's name keeps the existing lines open.
        if (this.mixer != null && this.mixer.getMixerInfo().getName().equals(mixerName)) {
            return;
        }

        Mixer oldMixer = this.mixer;
        // The result may be a different mixer than the one named, or null. When it is null, every
        // later hasOpenLine call returns false.
        this.mixer = AudioUtils.findMixer(mixerName, LINE_INFO);
        // The existing lines belong to the old mixer, so all of them are closed and dropped. New
        // lines open lazily on the new mixer.
        this.speakers.values().forEach(this::closeLine);
        this.speakers.clear();

        // Close the old mixer if it no longer has any source or target lines.
        if (oldMixer != null && !AudioUtils.isMixerUsable(oldMixer)) {
            oldMixer.close();
        }
    }

    public float getGain() {
        return this.gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
        // Lines that are already open are updated here. Lines opened later pick up the gain in
        // openLine.
        this.speakers.values().forEach(speakerLine -> speakerLine.setVolume(gain));
    }

    /**
     * This check has a side effect: an unknown id gets a new line opened, and true then means that
     * the open succeeded.
     */
    public boolean hasOpenLine(int speaker) {
        if (this.mixer == null) {
            return false;
        }

        SpeakerLine speakerLine = this.speakers.get(speaker);
        if (speakerLine == null) {
            return this.openLine(speaker);
        }
        return speakerLine.getLine().isOpen();
    }

    public void flushLine(int speaker) {
        if (this.hasOpenLine(speaker)) {
            this.speakers.get(speaker).getLine().flush();
        }
    }

    public byte[] writeFrame(int speaker, @Nonnull byte[] data) {
        if (!this.hasOpenLine(speaker)) {
            // Without a line, the frame is returned unchanged and nothing is played.
            return data;
        }

        SpeakerLine speakerLine = this.speakers.get(speaker);
        if (!speakerLine.isVolumeControlled()) {
            // Scales data in place, so the array returned below holds the adjusted samples.
            AudioUtils.applyGain(data, this.gain, speakerLine.getFallbackGain());
        }

        SourceDataLine line = speakerLine.getLine();
        // SourceDataLine.write blocks until all the bytes fit into the line's buffer.
        line.write(data, 0, data.length);

        return data;
    }

    public int getAvailable(int speaker) {
        if (!this.hasOpenLine(speaker)) {
            return 0;
        }

        SourceDataLine line = this.speakers.get(speaker).getLine();
        // Returns the number of bytes that can be written right now without blocking.
        return line.available();
    }

    @Override
    public void close() {
        // The cleanup task is stopped before lines are closed, so the sweep does not run against a
        // map that is being emptied.
        this.cleanupTask.cancel(false);
        this.cleanupExecutor.shutdown();
        this.speakers.values().forEach(this::closeLine);
        this.speakers.clear();

        if (this.mixer != null && !AudioUtils.isMixerUsable(this.mixer)) {
            this.mixer.close();
        }
    }
}
