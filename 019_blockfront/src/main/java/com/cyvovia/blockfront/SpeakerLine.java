/*
 * Wraps one playback line together with its volume and the time it was last handed out, which the
 * idle cleanup compares against.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

public final class SpeakerLine {

    private final SourceDataLine line;
    private long lastUsed;
    private boolean masterGainApplied;
    private float linearGain;

    public SpeakerLine(@Nonnull SourceDataLine line) {
        this.line = line;
        this.lastUsed = System.currentTimeMillis();
    }

    public void setVolume(float volume) {
        if (this.line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl control = (FloatControl) this.line.getControl(FloatControl.Type.MASTER_GAIN);
            // Volume is a percentage mapped to decibels: 50 gives about -6.02 dB and 100 gives 0
            // dB. Volume 0 gives negative infinity, which the max clamps to the control's minimum.
            float decibels = 20.0F * (float) Math.log10(volume / 100.0F);
            control.setValue(Math.max(control.getMinimum(), decibels));
            this.masterGainApplied = true;
        } else {
            // Without MASTER_GAIN the value is kept for software scaling instead; lines that have
            // the control leave linearGain at its default of 0.
            this.linearGain = AudioUtil.volumeToGain(volume);
        }
    }

    public SourceDataLine getLine() {
        this.lastUsed = System.currentTimeMillis();
        return this.line;
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    public boolean isMasterGainApplied() {
        return this.masterGainApplied;
    }

    public float getLinearGain() {
        return this.linearGain;
    }
}
