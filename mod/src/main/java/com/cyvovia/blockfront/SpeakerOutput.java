/*
 * Plays 48 kHz mono 16-bit PCM through one SourceDataLine per sender index, all from one chosen
 * mixer. isLineReady opens lines lazily. Open lines are kept in a concurrent map with the current
 * volume applied, and a cleanup task removes them once idle. Changing the device closes every
 * line, so the next use reopens on the new mixer. A mixer is closed only when no lines remain open
 * on it.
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

public final class SpeakerOutput implements AudioHandler {

    private static final AudioFormat FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 48000, 16, 1, 2, 48000, false);
    private static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, FORMAT);

    private final ScheduledExecutorService cleanupExecutor = Executors.newSingleThreadScheduledExecutor(ConcurrencyUtil.daemonThreadFactory("speaker data cleanup"));
    private final Map<Integer, SpeakerLine> lines = new ConcurrentHashMap<>();
    private final ScheduledFuture<?> cleanupTask;

    private Mixer mixer;
    private float volume;

    public SpeakerOutput(@Nonnull String deviceName, int volume) {
        this.setDeviceName(deviceName);
        this.setVolume((float) volume);

        // The sweep first runs 10 s after construction, then 10 s after each pass ends.
        this.cleanupTask = this.cleanupExecutor.scheduleWithFixedDelay(
                () -> {
                    long now = System.currentTimeMillis();

                    this.lines.forEach(
                            (playerIdx, line) -> {
                                // A line idle for over 30 s is closed. If a line was last used at
                                // 5 s, it survives the sweeps near 10, 20 and 30 s and is closed
                                // at the one near 40 s.
                                if (now - line.getLastUsed() > 1000L * 30L) {
                                    // The entry is removed only if it still holds this line, so a
                                    // line put there in the meantime is not closed.
                                    if (this.lines.remove(playerIdx, line)) {
                                        this.closeLine(line);
                                    }
                                }
                            }
                    );
                },
                10L,
                10L,
                TimeUnit.SECONDS
        );
    }

    private boolean openLine(int playerIdx) {
        if (this.mixer != null) {
            try {
                SourceDataLine line = (SourceDataLine) this.mixer.getLine(LINE_INFO);

                // 15360 bytes is 7680 frames, or 160 ms of audio at 48000 frames per second.
                line.open(FORMAT, 15360);
                line.start();

                SpeakerLine speakerLine = new SpeakerLine(line);
                speakerLine.setVolume(this.volume);
                // The line is opened, started and given the volume before it is published, so
                // other threads only ever find ready lines.
                this.lines.put(playerIdx, speakerLine);

                return true;
            } catch (LineUnavailableException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private void closeLine(@Nonnull SpeakerLine dataLine) {
        SourceDataLine line = dataLine.getLine();
        line.flush();
        line.stop();
        line.close();
    }

    @Nullable
    public String getDeviceName() {
        if (this.mixer != null) {
            return this.mixer.getMixerInfo().getName();
        } else {
            return null;
        }
    }

    public void setDeviceName(@Nonnull String deviceName) {
        // A name with no capable mixer falls back to the first capable one. So the "" from
        // SpeakerHandler selects that mixer, and getDeviceName reports its actual name.
        if (this.mixer != null && this.mixer.getMixerInfo().getName().equals(deviceName)) {
            return;
        }

        Mixer oldMixer = this.mixer;
        this.mixer = AudioUtil.findMixer(deviceName, LINE_INFO);

        // The lines belong to the old mixer, so all are closed and forgotten. Each sender gets a
        // new line on the new mixer at its next isLineReady.
        this.lines.values().forEach(this::closeLine);
        this.lines.clear();

        if (oldMixer != null && !AudioUtil.hasAnyLines(oldMixer)) {
            oldMixer.close();
        }
    }

    public float getVolume() {
        return this.volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Open lines get the new volume now; lines opened later pick it up in openLine.
        this.lines.values().forEach(l -> l.setVolume(volume));
    }

    /**
     * A readiness check can open a line as a side effect. Each check on an existing line goes
     * through getLine, which refreshes lastUsed, so lines that are being polled are not swept.
     */
    public boolean isLineReady(int playerIdx) {
        if (this.mixer == null) {
            return false;
        }

        SpeakerLine line = this.lines.get(playerIdx);

        if (line != null) {
            return line.getLine().isOpen();
        } else {
            return this.openLine(playerIdx);
        }
    }

    public void flushLine(int playerIdx) {
        if (this.isLineReady(playerIdx)) {
            this.lines.get(playerIdx).getLine().flush();
        }
    }

    /**
     * Software gain is used only when the line has no MASTER_GAIN control. samples is scaled in
     * place.
     */
    public byte[] writeAudio(int playerIdx, @Nonnull byte[] samples) {
        if (this.isLineReady(playerIdx)) {
            SpeakerLine line = this.lines.get(playerIdx);

            if (!line.isVolumeControlled()) {
                AudioUtil.applyGain(samples, this.volume, line.getFallbackGain());
            }
            line.getLine().write(samples, 0, samples.length);
        }
        return samples;
    }

    public int available(int playerIdx) {
        // Reports 0 when no line can be opened, so callers that wait for free space never write.
        return this.isLineReady(playerIdx) ? this.lines.get(playerIdx).getLine().available() : 0;
    }

    @Override
    public void close() {
        // cancel(false) lets a sweep that is already running finish, and shutdown stops further
        // passes before the lines are closed.
        this.cleanupTask.cancel(false);
        this.cleanupExecutor.shutdown();
        this.lines.values().forEach(this::closeLine);
        this.lines.clear();
        if (this.mixer != null && !AudioUtil.hasAnyLines(this.mixer)) {
            this.mixer.close();
        }
    }
}
