/*
 * Wraps one output line together with the time it was last fetched and its volume setting. The
 * volume goes either to a hardware gain control or into a multiplier for software scaling.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

public final class SpeakerLine {

    private final SourceDataLine line;
    private long lastUsed;
    private boolean volumeControlled;
    private float fallbackGain;

    public SpeakerLine(@Nonnull SourceDataLine line) {
        this.line = line;
        this.lastUsed = System.currentTimeMillis();
    }

    public void setVolume(float gain) {
        if (this.line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl volumeControl = ((FloatControl) this.line.getControl(FloatControl.Type.MASTER_GAIN));
            // Converts the 0–100 gain to decibels. 100 gives 0 dB and 50 gives about -6 dB. 0
            // gives negative infinity, which max raises to the control's minimum.
            volumeControl.setValue(Math.max(volumeControl.getMinimum(), 20.0F * (float) Math.log10(gain / 100.0F)));
            this.volumeControlled = true;
        } else {
            // Without a MASTER_GAIN control, volumeControlled stays false and callers must scale
            // samples by this value themselves.
            this.fallbackGain = AudioUtils.toAttenuation(gain);
        }
    }

    public SourceDataLine getLine() {
        // Each fetch refreshes lastUsed, which SpeakerManager's cleanup reads to decide whether a
        // line is idle.
        this.lastUsed = System.currentTimeMillis();
        return this.line;
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    public boolean isVolumeControlled() {
        return this.volumeControlled;
    }

    public float getFallbackGain() {
        return this.fallbackGain;
    }
}
