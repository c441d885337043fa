/*
 * Static helpers for Java Sound output. They pick a mixer that supports a given line type and list
 * the mixers that support it. They also turn a 0–100 style gain into a multiplier that is applied
 * straight to 16-bit little-endian PCM samples when a line has no gain control of its own.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

import javax.annotation.Nonnull;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

public final class AudioUtils {

    /**
     * Returns the first mixer that supports lineType and whose name equals name exactly. Failing
     * that, it returns the first supporting mixer in AudioSystem order, or null when no mixer
     * supports the line.
     */
    public static Mixer findMixer(@Nonnull String name, @Nonnull Line.Info lineType) {
        Mixer fallback = null;
        for (Mixer.Info mixerInfo : AudioSystem.getMixerInfo()) {

            Mixer mixer = AudioSystem.getMixer(mixerInfo);
            if (mixer.isLineSupported(lineType)) {
                if (mixerInfo.getName().equals(name)) {
                    return mixer; // If we find the mixer with matching name, return.
                } else if (fallback == null) {
                    fallback = mixer; // Set 'fallback' as an option here. If the mixer cannot be found, 'fallback' will be returned.
                }
            }
        }
        return fallback;
    }

    public static List<String> listMixerNames(@Nonnull Line.Info lineType) {
        List<String> mixers = new ObjectArrayList<>();

        for (Mixer.Info mixerInfo : AudioSystem.getMixerInfo()) {
            Mixer mixer = AudioSystem.getMixer(mixerInfo);
            if (mixer.isLineSupported(lineType)) {
                mixers.add(mixerInfo.getName());
            }
        }
        return mixers;
    }

    public static boolean isMixerUsable(@Nonnull Mixer mixer) {
        // Both arrays list the lines currently open on the mixer, so a mixer counts as usable
        // while any line on it is still open.
        return mixer.getSourceLines().length != 0 || mixer.getTargetLines().length != 0;
    }

    public static float toAttenuation(float gain) {
        // The result is a multiplier scaled by 10000 for scaleSamples. Gain 100 gives
        // tan(0.79)·10000, about 10090, which is roughly unity. Gain 50 gives about 4170, roughly
        // 0.42 times.
        return (float) Math.tan(gain * 0.0079F) * 10000.0F;
    }

    public static void applyGain(@Nonnull byte[] data, float gain, float fallbackGain) {
        // A gain of exactly 100 leaves data untouched. Any other value scales by the precomputed
        // fallbackGain, not by gain itself.
        if (gain == 100.0F) {
            return;
        }
        scaleSamples(data, fallbackGain);
    }

    public static void scaleSamples(@Nonnull byte[] buffer, float gain) {
        // Reads the bytes as signed 16-bit little-endian samples. An odd trailing byte is not part
        // of the view and stays unchanged.
        ShortBuffer shorts = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int limit = shorts.limit();

        for (int i = shorts.position(); i < limit; ++i) {
            short original = shorts.get(i);
            // Multiplies and divides by 10000 in float, then clamps to the short range. For
            // example, sample 20000 with gain 20000 gives 40000, which is stored as 32767.
            short newValue = (short) Math.max(-32768.0F, Math.min(32767.0F, ((float) original * gain) / 10000.0F));
            shorts.put(i, newValue);
        }
    }
}
