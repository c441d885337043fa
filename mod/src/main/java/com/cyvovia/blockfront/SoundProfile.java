/*
 * Holds a global registry of sound profiles: each constructor call appends the profile to ALL and
 * maps it under the location built from its key. Class initialization creates both collections and
 * then calls BotVoiceLoader.loadAll(). Each sound getter looks its stored id up again in
 * Sounds.registeredSoundsByKey on every call, so the same profile returns null for a slot until a
 * sound with that id is registered and a holder once it is. The named voice-line getters forward
 * to slots one, two, three, four and six; slots five and seven are reached only through the
 * numbered getters.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A named set of seven sound ids, registered by key on construction.
 * Sounds are resolved lazily from the registered sound map.
 */
public final class SoundProfile {

    /** All registered profiles, in insertion order. */
    @NotNull
    public static final List<SoundProfile> ALL = new ObjectArrayList<>();
    /**
     * The only lookup map; getByKey turns its key into a location rather than keeping a second map
     * by key.
     */
    @NotNull
    private static final Map<ResourceLocation, SoundProfile> BY_LOCATION = new LinkedHashMap<>();
    @NotNull
    private final String key;
    @NotNull
    private final ResourceLocation location;
    @NotNull
    private final ResourceLocation firstSoundId;
    @NotNull
    private final ResourceLocation secondSoundId;
    @NotNull
    private final ResourceLocation thirdSoundId;
    @NotNull
    private final ResourceLocation fourthSoundId;
    @NotNull
    private final ResourceLocation fifthSoundId;
    @NotNull
    private final ResourceLocation sixthSoundId;
    @NotNull
    private final ResourceLocation seventhSoundId;

    static {
        // Static initializers run in text order, so ALL and BY_LOCATION exist when this call runs.
        BotVoiceLoader.loadAll();
    }

    /**
     * Removes all registered profiles.
     */
    public static void clearAll() {
        // Profiles built earlier stay usable; only lookups through the registry lose them.
        ALL.clear();
        BY_LOCATION.clear();
    }

    public SoundProfile(@NotNull String key,
                        @NotNull ResourceLocation firstSoundId,
                        @NotNull ResourceLocation secondSoundId,
                        @NotNull ResourceLocation thirdSoundId,
                        @NotNull ResourceLocation fourthSoundId,
                        @NotNull ResourceLocation fifthSoundId,
                        @NotNull ResourceLocation sixthSoundId,
                        @NotNull ResourceLocation seventhSoundId
    ) {
        this.key = key;
        // Built the same way getByKey converts its argument, so looking up by key or by this
        // location finds the same profile.
        this.location = ModResources.bfLocation(key);
        this.firstSoundId = firstSoundId;
        this.secondSoundId = secondSoundId;
        this.thirdSoundId = thirdSoundId;
        this.fourthSoundId = fourthSoundId;
        this.fifthSoundId = fifthSoundId;
        this.sixthSoundId = sixthSoundId;
        this.seventhSoundId = seventhSoundId;
        ALL.add(this);
        // A second profile whose key yields the same location replaces the first here, while ALL
        // keeps both.
        BY_LOCATION.put(location, this);
    }

    @Nullable
    public static SoundProfile getByLocation(@NotNull ResourceLocation location) {
        return BY_LOCATION.get(location);
    }

    @Nullable
    public static SoundProfile getByKey(@NotNull String key) {
        // Goes through bfLocation, so the key "x" matches only a profile constructed with the key
        // "x".
        return BY_LOCATION.get(ModResources.bfLocation(key));
    }

    @NotNull
    public static List<SoundProfile> getAll() {
        // Read-only view backed by ALL, reflecting profiles registered after the call.
        return Collections.unmodifiableList(ALL);
    }


    // Getters

    @NotNull
    public String getKey() {
        return this.key;
    }

    @NotNull
    public ResourceLocation getLocation() {
        return this.location;
    }

    // Sound resolution (returns null if sound not found in registry)

    @Nullable
    private static DeferredHolder<SoundEvent, SoundEvent> findSound(
            @NotNull ResourceLocation loc) {
        // Keys the sound map by the location's string form; a raw cast, so a value of another type
        // would fail only where the holder is used. Returns null when no entry matches.
        return (DeferredHolder) Sounds.registeredSoundsByKey.get(loc.toString());
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getFirstSound() {
        return findSound(this.firstSoundId);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSecondSound() {
        return findSound(this.secondSoundId);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getThirdSound() {
        return findSound(this.thirdSoundId);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getFourthSound() {
        return findSound(this.fourthSoundId);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getFifthSound() {
        return findSound(this.fifthSoundId);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSixthSound() {
        return findSound(this.sixthSoundId);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSeventhSound() {
        return findSound(this.seventhSoundId);
    }

    // The voice lines under the names the older bots (AlternateModelEntity and its goals) use.
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getAttackVoiceLine() { return this.getFirstSound(); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getReloadVoiceLine() { return this.getSecondSound(); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getGrenadeVoiceLine() { return this.getThirdSound(); }
    /** Said when hurt, or when a teammate nearby dies. */
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getAlertSound() { return this.getFourthSound(); }
    /** Said by a bot whose shot hit. */
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getHitSound() { return this.getSixthSound(); }
}
