/*
 * Static helpers for picking javax.sound mixers by name and for scaling 16-bit little-endian PCM
 * in place.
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

public final class AudioUtil {

    /**
     * Returns the mixer whose name matches and that supports lineInfo. Failing that, it returns
     * the first supporting mixer in AudioSystem order, or null when no mixer supports it.
     */
    public static Mixer findMixer(@Nonnull String name, @Nonnull Line.Info lineInfo) {
        Mixer firstSuitable = null;

        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            Mixer mixer = AudioSystem.getMixer(info);
            if (mixer.isLineSupported(lineInfo)) {
                if (info.getName().equals(name)) {
                    return mixer;
                }

                if (firstSuitable == null) {
                    firstSuitable = mixer;
                }
            }
        }

        return firstSuitable;
    }

    public static List<String> listMixerNames(@Nonnull Line.Info lineInfo) {
        List<String> names = new ObjectArrayList<>();

        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            if (AudioSystem.getMixer(info).isLineSupported(lineInfo)) {
                names.add(info.getName());
            }
        }

        return names;
    }

    public static boolean hasAnyLines(@Nonnull Mixer mixer) {
        // Checks for lines currently open through the mixer, so callers close a mixer only once
        // nothing uses it.
        return mixer.getSourceLines().length != 0 || mixer.getTargetLines().length != 0;
    }

    public static float volumeToGain(float volume) {
        // Maps a 0 to 100 volume onto the 1/10000 gain scale: 0 gives 0, 50 gives about 4168, and
        // 100 gives about 10092.
        return (float) Math.tan(volume * 0.0079F) * 10000.0F;
    }

    public static void applyGain(@Nonnull byte[] samples, float volume, float gain) {
        // Volume 100 is treated as unity and skips the scaling pass entirely.
        if (volume != 100.0F) {
            applyLinearGain(samples, gain);
        }
    }

    // Scales 16-bit little-endian samples in place; gain is expressed in units of 1/10000.
    public static void applyLinearGain(@Nonnull byte[] samples, float gain) {
        ShortBuffer buffer = ByteBuffer.wrap(samples).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int limit = buffer.limit();

        for (int i = buffer.position(); i < limit; i++) {
            // Products outside the 16-bit range are clamped before narrowing, so loud samples
            // saturate instead of wrapping.
            buffer.put(i, (short) ((int) Math.max(-32768.0F, Math.min(32767.0F, (float) buffer.get(i) * gain / 10000.0F))));
        }
    }
}
