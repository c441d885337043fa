/*
 * Builds a reverberated copy of mono samples in one output buffer that extends tailLength seconds
 * beyond the input. It works in four passes: delayed, scaled taps of the input, parallel damped
 * feedback delay lines, allpass filters in series, and finally a dry/wet mix with peak
 * normalization.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ReverbSynth {
   private ReverbSynth() {
   }

   public static float[] applyReverb(float[] input, int inputLength, int sampleRate, ReverbSettings settings) {
      float[] combDelays = settings.combDelays();
      float[] combGains = settings.combGains();
      float[] diffuserDelays = settings.diffuserDelays();
      float[] allpassDelays = settings.allpassDelays();
      float combFeedback = settings.combFeedback();
      float dampCoefficient = settings.damping();
      float allpassGain = settings.allpassGain();
      // Second-valued settings become sample counts; for example, 0.01 s at 44100 Hz gives 441
      // samples.
      int predelaySamples = (int)((float)sampleRate * settings.predelay());
      int outputLength = inputLength + (int)((float)sampleRate * settings.tailLength());
      float[] output = new float[outputLength];

      for(int c = 0; c < combDelays.length; ++c) {
         int delaySamples = predelaySamples + (int)((float)sampleRate * combDelays[c]);
         float gain = combGains[c];
         // Clamped so taps never write past the end; a delay longer than the output gives a
         // non-positive length and no writes.
         int copyLength = Math.min(inputLength, outputLength - delaySamples);

         for(int i = 0; i < copyLength; ++i) {
            output[i + delaySamples] += input[i] * gain;
         }
      }

      // Each of the n lines contributes 1/n, so four lines add at a quarter each.
      float diffuserGain = 1.0F / (float)diffuserDelays.length;

      for(float diffuserDelay : diffuserDelays) {
         int bufferLength = Math.max(1, (int)((float)sampleRate * diffuserDelay));
         float[] buffer = new float[bufferLength];
         float state = 0.0F;
         int pos = 0;

         for(int i = 0; i < outputLength; ++i) {
            int inputIndex = i - predelaySamples;
            float x = inputIndex >= 0 && inputIndex < inputLength ? input[inputIndex] : 0.0F;
            float delayed = buffer[pos];
            // One-pole low-pass on the delayed signal: a larger dampCoefficient keeps more of the
            // previous state, which dulls the feedback.
            state = delayed * (1.0F - dampCoefficient) + state * dampCoefficient;
            buffer[pos] = x + state * combFeedback;
            output[i] += delayed * diffuserGain;
            if (++pos == bufferLength) {
               pos = 0;
            }
         }
      }

      for(float delay : allpassDelays) {
         int bufferLength = Math.max(1, (int)((float)sampleRate * delay));
         float[] buffer = new float[bufferLength];
         int pos = 0;

         // Each allpass processes the whole output in place, so every stage feeds the next.
         for(int i = 0; i < outputLength; ++i) {
            float x = output[i];
            float delayed = buffer[pos];
            float y = -allpassGain * x + delayed;
            buffer[pos] = x + allpassGain * y;
            output[i] = y;
            if (++pos == bufferLength) {
               pos = 0;
            }
         }
      }

      float dryGain = settings.dryGain();
      float wetGain = settings.wetGain();

      for(int i = 0; i < outputLength; ++i) {
         // Dry signal comes from the original input and is zero in the tail.
         output[i] = dryGain * (i < inputLength ? input[i] : 0.0F) + wetGain * output[i];
      }

      float ceiling = settings.ceiling();
      float peak = 0.0F;

      for(float sample : output) {
         float absolute = Math.abs(sample);
         if (absolute > peak) {
            peak = absolute;
         }
      }

      // Normalize down so the loudest sample does not exceed the ceiling
      if (peak > ceiling) {
         // Only scales down; for example, a peak of 1.2 with a ceiling of 0.95 multiplies every
         // sample by about 0.79.
         float scale = ceiling / peak;

         for(int i = 0; i < outputLength; ++i) {
            output[i] *= scale;
         }
      }

      return output;
   }
}
