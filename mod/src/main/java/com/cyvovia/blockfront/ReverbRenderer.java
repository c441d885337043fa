/*
 * Renders reverb onto mono samples in several stages: delayed early-reflection taps, parallel
 * damped feedback comb filters averaged together, and allpass stages in series. After those stages
 * it mixes dry and wet signals and scales the result down to the peak limit. All delays are in
 * seconds and are converted to samples at the given rate. The output is longer than the input by
 * the tail length, so the reverb can ring out.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ReverbRenderer {
   private ReverbRenderer() {
   }

   public static float[] applyReverb(float[] samples, int sampleCount, int sampleRate, ReverbParams params) {
      float[] earlyDelays = params.earlyDelays();
      float[] earlyGains = params.earlyGains();
      float[] combDelays = params.combDelays();
      float[] allpassDelays = params.allpassDelays();
      float feedback = params.combFeedback();
      float damping = params.damping();
      float allpassGain = params.allpassGain();
      int preDelay = (int)(params.preDelay() * sampleRate);
      // For example, 1000 input samples at 48000 Hz with a 0.5 s tail give 25000 output samples.
      int outputLength = sampleCount + (int)(params.tailLength() * sampleRate);
      float[] output = new float[outputLength];

      // Early reflections
      for (int tap = 0; tap < earlyDelays.length; tap++) {
         int offset = preDelay + (int)(earlyDelays[tap] * sampleRate);
         float gain = earlyGains[tap];

         // The bound keeps writes inside the output; an offset past the output length makes the
         // bound negative, and the tap is skipped.
         for (int i = 0; i < Math.min(sampleCount, outputLength - offset); i++) {
            output[i + offset] += samples[i] * gain;
         }
      }

      float combScale = 1.0F / combDelays.length;

      // Damped feedback comb filters
      for (float delay : combDelays) {
         // A delay shorter than one sample still gets a one-slot buffer.
         int length = Math.max(1, (int)(delay * sampleRate));
         float[] buffer = new float[length];
         float filtered = 0.0F;
         int index = 0;

         for (int i = 0; i < outputLength; i++) {
            int source = i - preDelay;
            float input = source >= 0 && source < sampleCount ? samples[source] : 0.0F;
            float delayed = buffer[index];
            // A one-pole lowpass in the feedback path: higher damping keeps more of the previous
            // filtered value and dulls the tail.
            filtered = delayed * (1.0F - damping) + filtered * damping;
            buffer[index] = input + filtered * feedback;
            // Each comb is scaled by 1/count, so with three combs each adds a third of its output.
            output[i] += delayed * combScale;
            if (++index == length) {
               index = 0;
            }
         }
      }

      // Allpass diffusion stages
      for (float delay : allpassDelays) {
         int length = Math.max(1, (int)(delay * sampleRate));
         float[] buffer = new float[length];
         int index = 0;

         for (int i = 0; i < outputLength; i++) {
            float input = output[i];
            // The allpass stages process the summed reflections and combs in place, one stage
            // after another.
            float result = -allpassGain * input + buffer[index];
            buffer[index] = input + allpassGain * result;
            output[i] = result;
            if (++index == length) {
               index = 0;
            }
         }
      }

      float dryGain = params.dryGain();
      float wetGain = params.wetGain();

      for (int i = 0; i < outputLength; i++) {
         float dry = i < sampleCount ? samples[i] : 0.0F;
         output[i] = dryGain * dry + wetGain * output[i];
      }

      float peakLimit = params.peakLimit();
      float peak = 0.0F;

      for (float value : output) {
         float magnitude = Math.abs(value);
         if (magnitude > peak) {
            peak = magnitude;
         }
      }

      // Scale down so the loudest sample stays within the limit
      if (peak > peakLimit) {
         // For example, a peak of 2.0 with a limit of 0.95 scales every sample by 0.475.
         float scale = peakLimit / peak;

         for (int i = 0; i < outputLength; i++) {
            output[i] *= scale;
         }
      }

      return output;
   }
}
