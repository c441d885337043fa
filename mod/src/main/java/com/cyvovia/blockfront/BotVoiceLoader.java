/*
 * Loads bot voice definitions from JSON under game/bot_voices and turns each one into a
 * SoundProfile. A resource reload reaches apply, which forwards to applyMap. applyMap replaces
 * this instance's ordered map and then rebuilds every SoundProfile from the same entries. The
 * static loadAll reads the same folder through loadFromClasspath and rebuilds the profiles, but it
 * never fills an instance map.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Collections;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class BotVoiceLoader extends JsonResourceLoader<BotVoiceData> {

    private static final String BOT_VOICES_PATH = "game/bot_voices";
    @NotNull
    private final Map<ResourceLocation, BotVoiceData> botVoices = new Object2ObjectLinkedOpenHashMap<>();

    public BotVoiceLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    @Override
    @NotNull
    protected String getDirectory() {
        return BOT_VOICES_PATH;
    }

    @Override
    @NotNull
    protected Codec<BotVoiceData> getCodec() {
        return BotVoiceData.CODEC;
    }

    @Override
    @NotNull
    protected ResourceLocation toLocation(@NotNull BotVoiceData data, @NotNull ResourceLocation location) {
        // The id is built from the voice's name field, not from its file path, so two files that
        // declare the same name produce the same id.
        return ResourceLocations.bfLocation(data.getName());
    }

    @NotNull
    public Map<ResourceLocation, BotVoiceData> getBotVoices() {
        // A read-only view rather than a copy, so a later reload shows through a map obtained
        // earlier.
        return Collections.unmodifiableMap(this.botVoices);
    }

    protected void applyMap(@NotNull Map<ResourceLocation, BotVoiceData> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        this.botVoices.clear();
        this.botVoices.putAll(map);
        createVoices(map);
    }

    private static void createVoices(@NotNull Map<ResourceLocation, BotVoiceData> map) {
        // Clearing first makes each call replace the previous set of profiles instead of adding to
        // it. The logged count is the number of map entries.
        SoundProfile.clearAll();
        map.entrySet().stream()
            .forEach(entry -> {
                BotVoiceData data = entry.getValue();
                new SoundProfile(
                    data.getName(), data.getSpottedEnemySounds(), data.getReloadingSounds(), data.getGrenadeSounds(),
                    data.getHurtSounds(), data.getDeathSounds(), data.getKillSounds(), data.getIdleSounds()
                );
            });
        ModLogger.log("Created %d bot voice(s) from data", map.size());
    }

    public static void loadAll() {
        Map<ResourceLocation, BotVoiceData> loaded = loadFromClasspath(BotVoiceLoader.class, BOT_VOICES_PATH, BotVoiceData.CODEC, (data, fileName) -> ResourceLocations.bfLocation(data.getName()));
        createVoices(loaded);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, BotVoiceData> prepared, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        this.applyMap(prepared, manager, filler);
    }
}
