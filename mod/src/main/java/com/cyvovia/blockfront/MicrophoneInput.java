/*
 * Captures mono microphone audio from a named mixer and applies a gain to each buffer read. The
 * constructor picks the mixer and the gain. The capture line is opened lazily, the first time
 * isLineReady is asked after construction or after a mixer change. So readAudio and flushLine
 * quietly do nothing while no mixer or line is available. close releases the line, and also closes
 * the mixer when AudioUtils.isMixerUsable returns false for it.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import org.jetbrains.annotations.Nullable;

public final class MicrophoneInput implements AudioResource {
    /**
     * 16-bit signed little-endian PCM, mono, 48 kHz: each frame is 2 bytes, so one second of audio
     * is 96000 bytes.
     */
    private static final AudioFormat FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 48000f, 16, 1, 2, 48000f, false);
    private static final DataLine.Info LINE_INFO = new DataLine.Info(TargetDataLine.class, FORMAT);

    private Mixer mixer;
    private TargetDataLine line;
    private float gain;
    private float linearGain;

    public MicrophoneInput(@Nonnull String mixerName, int gain) {
        setMixer(mixerName);
        setGain(gain);
    }

    private boolean openLine() {
        if (mixer != null) {
            try {
                TargetDataLine targetLine = (TargetDataLine) mixer.getLine(LINE_INFO);
                // A buffer of 15360 bytes holds 7680 frames, which is 160 ms of audio at 48 kHz.
                targetLine.open(FORMAT, 15360);
                targetLine.start();
                this.line = targetLine;
                return true;
            } catch (LineUnavailableException ignored) {
            }
        }
        // An unavailable line leaves line null and reports false, so the next isLineReady call
        // tries again.
        return false;
    }

    private void closeLine() {
        if (line != null) {
            line.flush();
            line.stop();
            line.close();
        }
    }

    @Nullable
    public String getMixerName() {
        if (mixer != null) {
            return mixer.getMixerInfo().getName();
        }
        return null;
    }

    public void setMixer(@Nonnull String mixerName) {
        // Selecting the mixer that is already current, by name, does nothing and keeps the open
        // line.
        if (mixer != null && mixer.getMixerInfo().getName().equals(mixerName)) return;
        Mixer oldMixer = this.mixer;
        this.mixer = AudioUtils.findMixer(mixerName, LINE_INFO);
        // The old line belongs to the previous mixer, so it is closed and cleared here;
        // isLineReady opens a fresh one on the new mixer later.
        closeLine();
        line = null;
        if (oldMixer != null && !AudioUtils.isMixerUsable(oldMixer)) oldMixer.close();
    }

    public float getGain() {
        return this.gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
        this.linearGain = AudioUtils.toAttenuation(gain);
    }

    /**
     * Reports whether the line is open, opening it on demand when none exists yet; it is false
     * while no mixer was found.
     */
    public boolean isLineReady() {
        if (this.mixer != null) {
            if (line != null) {
                return this.line.isOpen();
            } else {
                return openLine();
            }
        }
        return false;
    }

    public void flushLine() {
        if (isLineReady()) {
            this.line.flush();
        }
    }

    public byte[] readAudio(@Nonnull byte[] data) {
        if (isLineReady()) {
            this.line.read(data, 0, data.length);
            AudioUtils.applyGain(data, this.gain, this.linearGain);
        }
        return data;
    }

    @Override
    public void close() {
        closeLine();
        if (mixer != null && !AudioUtils.isMixerUsable(mixer)) {
            mixer.close();
        }
    }
}
