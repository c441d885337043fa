/*
 * Builds a region-keyed table of round sound sets when the class first initializes, with a
 * "europe" entry that fills all eleven cues. Each Sounds entry is resolved with get() at that
 * moment, so the stored events are whatever those calls return during initialization. The map is
 * public and mutable, so other code can add regions, and soundSetNames reports whatever keys are
 * present when it runs.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Named sound sets for round audio, keyed by region.
 */
public class RoundSoundSets {

    @NotNull
    public static final Map<String, RoundSoundSet> soundSetsByRegion = new Object2ObjectOpenHashMap<>();
    static {
        soundSetsByRegion.put("europe", new RoundSoundSet()
                .setSound(RoundSoundCue.CONCLUDE, Sounds.ROUND_CONCLUDE.get())
                .setSound(RoundSoundCue.CONCLUDE_GENERIC, Sounds.ROUND_CONCLUDE_GENERIC.get())
                .setSound(RoundSoundCue.START, Sounds.ROUND_START.get())
                .setSound(RoundSoundCue.START_GENERIC, Sounds.ROUND_START_GENERIC.get())
                .setSound(RoundSoundCue.SUSPENSE_ONE, Sounds.ROUND_SUSPENSE_ONE.get())
                .setSound(RoundSoundCue.SUSPENSE_TWO, Sounds.ROUND_SUSPENSE_TWO.get())
                .setSound(RoundSoundCue.SUSPENSE_THREE, Sounds.ROUND_SUSPENSE_THREE.get())
                .setSound(RoundSoundCue.WARMUP, Sounds.ROUND_WARMUP.get())
                .setSound(RoundSoundCue.OFFENSIVE_POINT_TAKEN, Sounds.ROUND_OFFENSIVE_POINT_TAKEN.get())
                .setSound(RoundSoundCue.OFFENSIVE_REINFORCEMENTS_HINT, Sounds.ROUND_OFFENSIVE_REINFORCEMENTS_HINT.get())
                .setSound(RoundSoundCue.OFFENSIVE_REINFORCEMENTS_ARRIVE, Sounds.ROUND_OFFENSIVE_REINFORCEMENTS_ARRIVE.get())
        );
    }

    @NotNull
    public static String[] soundSetNames() {
        // Returns a new array on each call; its order follows the hash map's iteration rather than
        // insertion, so callers should not rely on it.
        return soundSetsByRegion.keySet().toArray(new String[0]);
    }
}
