package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Pure DSP utility that applies a Schroeder-style reverb to a dry float sample buffer.
 *
 * <p><b>Algorithm:</b></p>
 * <ol>
 *   <li>Pad the input with the configured tail length.</li>
 *   <li>Early reflections: sum the input delayed by a handful of taps.</li>
 *   <li>Late reverb: pass the delayed dry input through parallel damped feedback-comb
 *       filters, add their averaged output to the early reflections, then run the result
 *       through series allpass filters for diffusion.</li>
 *   <li>Mix dry and wet; scale down if the peak exceeds the configured limit.</li>
 * </ol>
 *
 * <p><b>Threading:</b> stateless, safe to call from any thread.  All state lives in
 *    local buffers allocated per call.</p>
 *
 * <p><b>Input/output format:</b> mono float samples (already decoded from PCM).  The
 *    caller is responsible for format validation and PCM encoding.</p>
 *
 * @see ReverbConfig
 * @see ReverbPresets
 * @see ReverbBufferCache
 */
@OnlyIn(Dist.CLIENT)
public final class ReverbProcessor {

    private ReverbProcessor() {}

    /**
     * Applies a Schroeder-style reverb to the given dry sample buffer.
     *
     * <p>Output length is {@code dry.length + tailLength * sampleRate}
     *    to capture the reverb tail.</p>
     *
     * @param dry        mono float samples in {@code [-1, 1]}
     * @param sampleRate sample rate in Hz (e.g. 44100)
     * @param config     reverb parameters (see {@link ReverbPresets})
     * @return processed float samples, same format as input; may be longer than {@code dry}
     */
    public static float[] applyReverb(float[] dry, int sampleRate, ReverbConfig config) {
        final float[] tapDelays        = config.getTapDelays();
        final float[] tapGains         = config.getTapGains();
        final float[] combDelays       = config.getCombDelays();
        final float[] allpassDelays    = config.getAllpassDelays();
        final float   combFeedback     = config.getCombFeedback();
        final float   combDamping      = config.getCombDamping();
        final float   allpassGain      = config.getAllpassGain();
        // Truncates toward zero: e.g. 0.0105 s at 44100 Hz is 463.05, so 463 samples.
        final int     preDelaySamples  = (int)(config.getPreDelay() * sampleRate);
        // Tail length fixes how far past the dry input the output runs; e.g. 1.5 s at 44100 Hz
        // adds 66150 samples.
        final int     totalReverbSamples = (int)(config.getTailLength() * sampleRate);

        final int outputLength = dry.length + totalReverbSamples;

        // ── Stage 1: Early reflections ────────────────────────────────────────
        // A simple sum of the dry signal at increasing delay offsets.
        final float[] early = new float[outputLength];
        for (int tap = 0; tap < tapDelays.length; tap++) {
            // Every tap lands after the shared pre-delay; e.g. 0.05 s at 44100 Hz is 2205 samples
            // plus the pre-delay. tapGains needs at least as many entries as tapDelays.
            final int tapDelay = preDelaySamples + (int)(tapDelays[tap] * sampleRate);
            final float gain   = tapGains[tap];
            for (int i = 0; i < dry.length; i++) {
                final int dst = i + tapDelay;
                // Echoes falling past the padded end are dropped, not wrapped.
                if (dst < outputLength) {
                    early[dst] += dry[i] * gain;
                }
            }
        }

        // ── Stage 2: Parallel comb filters ───────────────────────────────────
        // Damped feedback-comb filters produce a dense cluster of echoes that
        // approximate late reverberation.
        // Note: comb filters read from the dry input (not the early-reflection
        // signal), which lets early and late energy blend in the sum below.
        final float[] comb = new float[outputLength];
        for (int f = 0; f < combDelays.length; f++) {
            // Clamped to 1 so a delay under one sample still gives a non-empty ring buffer for
            // buf[pos].
            final int d   = Math.max(1, (int)(combDelays[f] * sampleRate));
            final float g = combDamping;
            final float[] buf  = new float[d];
            float lp    = 0f;
            int   pos   = 0;
            for (int i = 0; i < outputLength; i++) {
                // The dry signal shifted by the pre-delay; outside that span the comb gets silence
                // and only rings out.
                final float x = i - preDelaySamples >= 0 && i - preDelaySamples < dry.length
                        ? dry[i - preDelaySamples] : 0f;
                // Read before write: delayed is what went in d samples earlier.
                final float delayed = buf[pos];
                // One-pole low-pass in the feedback path: damping 0 passes the echo unchanged,
                // values near 1 darken each repeat.
                lp = delayed * (1f - g) + lp * g;
                // The tail decays only while the loop gain, at most combFeedback, stays below 1.
                buf[pos] = x + lp * combFeedback;
                comb[i] += delayed;
                if (++pos == d) pos = 0;
            }
        }
        // Averages the combs so adding more does not raise the level; e.g. four combs are each
        // weighted 0.25.
        final float combNorm = 1f / combDelays.length;
        for (int i = 0; i < outputLength; i++) {
            // The comb array now holds the whole wet sum, and stage 3 overwrites it in place.
            comb[i] = (early[i] + comb[i] * combNorm);
        }

        // ── Stage 3: Series allpass filters ───────────────────────────────────
        // Allpass filters add diffusion to smooth out the comb output.
        float[] diffused = comb;
        // Each allpass filters the previous one's output, so their order matters.
        for (final float allpassDelay : allpassDelays) {
            final int  d   = Math.max(1, (int)(allpassDelay * sampleRate));
            final float g  = allpassGain;
            final float[] buf  = new float[d];
            int   pos   = 0;
            for (int i = 0; i < outputLength; i++) {
                final float x = diffused[i];
                // y = -g*x + delayed, and the buffer stores x + g*y; gain stays flat and only
                // phase is smeared, for |g| < 1.
                final float y = -g * x + buf[pos];
                buf[pos] = x + g * y;
                diffused[i] = y;
                if (++pos == d) pos = 0;
            }
        }

        // ── Stage 4: Mix dry + wet and limit ─────────────────────────────────
        final float dryLevel = config.getDryLevel();
        final float wetLevel = config.getWetLevel();
        final float[] output = new float[outputLength];
        for (int i = 0; i < outputLength; i++) {
            // Past the dry length the output is wet tail only.
            final float dryS = i < dry.length ? dry[i] : 0f;
            output[i] = dryLevel * dryS + wetLevel * diffused[i];
        }

        // Scale the whole buffer down so its peak does not exceed the limit.
        final float clipThreshold = config.getPeakLimit();
        // Scaling the whole buffer keeps the waveform's shape, unlike clipping single samples.
        float peak = 0f;
        for (final float s : output) {
            if (Math.abs(s) > peak) peak = Math.abs(s);
        }
        // Only ever scales down; e.g. peak 1.9 with limit 0.95 gives scale 0.5. Quieter output is
        // left as is.
        if (peak > clipThreshold) {
            final float scale = clipThreshold / peak;
            for (int i = 0; i < output.length; i++) {
                output[i] *= scale;
            }
        }

        return output;
    }
}
