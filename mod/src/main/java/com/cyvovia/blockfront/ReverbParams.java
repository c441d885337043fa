package com.cyvovia.blockfront;

/**
 * The settings of the software reverb ({@link ReverbRenderer}), times in seconds: how long the
 * tail runs past the dry sound, the delay before the first reflection, the early reflections
 * (delays and gains), the comb filters (delays, feedback, damping of the highs), the all-pass
 * diffusers (delays, gain), the wet and dry mix and the peak the output is limited to.
 */
public record ReverbParams(float tailLength, float preDelay, float[] earlyDelays, float[] earlyGains,
                           float[] combDelays, float combFeedback, float damping, float[] allpassDelays,
                           float allpassGain, float wetGain, float dryGain, float peakLimit) {
}
