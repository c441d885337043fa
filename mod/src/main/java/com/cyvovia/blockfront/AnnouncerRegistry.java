/*
 * Builds a table of announcer voice sets keyed by region, once, when the class is first
 * initialized, and exposes the region keys as an array. The static block fills one entry,
 * "europe", and pairs each announcer line with a sound from Sounds. Because of this, those sound
 * holders must already be resolvable when this class loads.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Stores all announcer voice sets by region.
 */
public class AnnouncerRegistry {

    /**
     * Public and mutable: any caller can add or replace regions. getRegionKeys reflects whatever
     * entries are present at the time it is called.
     */
    @NotNull
    public static final Map<String, AnnouncerVoiceSet> REGIONAL_VOICES = new Object2ObjectOpenHashMap<>();

    static {
        // Each setVoice call returns the same set, so the whole chain stores one object. Every
        // .get() call runs here, during class initialization.
        REGIONAL_VOICES.put("europe", new AnnouncerVoiceSet()
            .setVoice(AnnouncerLine.CONCLUDE, Sounds.musicSetsEuropeConclude.get())
            .setVoice(AnnouncerLine.CONCLUDE_GENERIC, Sounds.musicSetsEuropeConcludeGeneric.get())
            .setVoice(AnnouncerLine.START, Sounds.musicSetsEuropeStart.get())
            .setVoice(AnnouncerLine.START_GENERIC, Sounds.musicSetsEuropeStartGeneric.get())
            .setVoice(AnnouncerLine.SUSPENSE_ONE, Sounds.musicSetsEuropeSuspenseOne.get())
            .setVoice(AnnouncerLine.SUSPENSE_TWO, Sounds.musicSetsEuropeSuspenseTwo.get())
            .setVoice(AnnouncerLine.SUSPENSE_THREE, Sounds.musicSetsEuropeSuspenseThree.get())
            .setVoice(AnnouncerLine.WARMUP, Sounds.musicSetsEuropeWarmup.get())
            .setVoice(AnnouncerLine.OFFENSIVE_POINT_TAKEN, Sounds.musicSetsEuropeOffensivePointTaken.get())
            .setVoice(AnnouncerLine.OFFENSIVE_REINFORCEMENTS_HINT, Sounds.musicSetsEuropeOffensiveReinforcementsHint.get())
            .setVoice(AnnouncerLine.OFFENSIVE_REINFORCEMENTS_ARRIVE, Sounds.musicSetsEuropeOffensiveReinforcementsArrive.get())
        );
    }

    /**
     * Gets all available region keys.
     *
     * @return array of region identifiers
     */
    @NotNull
    public static String[] getRegionKeys() {
        // Key order follows the hash map's iteration order, which is not insertion order.
        return REGIONAL_VOICES.keySet().toArray(new String[0]);
    }
}
