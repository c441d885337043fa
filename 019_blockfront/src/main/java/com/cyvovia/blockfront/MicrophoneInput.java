/*
 * Captures mono 16-bit little-endian PCM at 48 kHz from a chosen input mixer and returns it in
 * buffers the caller supplies, with software gain applied. The capture line opens lazily: isOpen
 * opens it on first use, and readAudio and flushLine both go through isOpen, so choosing a device
 * only selects the mixer. Switching devices closes the current line. A mixer is closed only when
 * no source or target lines remain open on it.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import org.jetbrains.annotations.Nullable;

public final class MicrophoneInput implements AudioHandler {

    private static final AudioFormat FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 48000, 16, 1, 2, 48000, false);
    private static final DataLine.Info LINE_INFO = new DataLine.Info(TargetDataLine.class, FORMAT);

    private Mixer mixer;
    private TargetDataLine line;
    private float volume;
    private float linearGain;

    public MicrophoneInput(@Nonnull String device, int volume) {
        this.setDeviceName(device);
        this.setVolume(volume);
    }

    private boolean openLine() {
        if (this.mixer != null) {
            try {
                TargetDataLine line = (TargetDataLine) this.mixer.getLine(LINE_INFO);

                // 15360 bytes is 7680 two-byte frames, so the line buffers 160 ms at 48000 frames
                // per second.
                line.open(FORMAT, 15360);
                line.start();
                this.line = line;
                return true;
            } catch (LineUnavailableException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private void closeLine() {
        if (this.line != null) {
            this.line.flush();
            this.line.stop();
            this.line.close();
        }
    }

    @Nullable
    public String getDeviceName() {
        if (this.mixer != null) {
            return this.mixer.getMixerInfo().getName();
        } else {
            return null;
        }
    }

    /**
     * A name that matches no capable mixer falls back to the first capable one. So the "" passed
     * by the constructor picks that mixer, and getDeviceName then reports the mixer's real name.
     */
    public void setDeviceName(@Nonnull String deviceName) {
        if (this.mixer != null && this.mixer.getMixerInfo().getName().equals(deviceName)) {
            return;
        }

        Mixer oldMixer = this.mixer;
        this.mixer = AudioUtil.findMixer(deviceName, LINE_INFO);

        this.closeLine();
        this.line = null;

        if (oldMixer != null && !AudioUtil.hasAnyLines(oldMixer)) {
            oldMixer.close();
        }
    }

    public float getVolume() {
        return this.volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        this.linearGain = AudioUtil.volumeToGain(volume);
    }

    public boolean isOpen() {
        if (this.mixer == null) {
            return false;
        } else if (this.line != null) {
            return this.line.isOpen();
        } else {
            return this.openLine();
        }
    }

    public void flushLine() {
        if (this.isOpen()) {
            this.line.flush();
        }
    }

    /**
     * The read blocks until b is full. At volume 50 the gain is near 4168, which scales a sample
     * of 20000 to about 8336. If no line can be opened, b comes back unchanged.
     */
    public byte[] readAudio(@Nonnull byte[] b) {
        if (this.isOpen()) {
            this.line.read(b, 0, b.length);
            AudioUtil.applyGain(b, this.volume, this.linearGain);
        }
        return b;
    }

    @Override
    public void close() {
        this.closeLine();
        if (this.mixer != null && !AudioUtil.hasAnyLines(this.mixer)) {
            this.mixer.close();
        }
    }
}
