/*
 * Named set of seven sound locations, looked up by key or by resource location. Each constructor
 * call registers the new profile in both the ordered ALL list and the REGISTRY map, so a profile
 * can be looked up as soon as it is built, until clearRegistry empties both. The seven getters
 * resolve their locations through Sounds.BY_NAME only when called, so a profile can name sounds
 * that are not registered and get null back.
 */
package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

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

public final class SoundProfile2 {

    @NotNull
    public static final List<SoundProfile2> ALL = new ObjectArrayList<>();
    @NotNull
    private static final Map<ResourceLocation, SoundProfile2> REGISTRY = new LinkedHashMap<>();

    @NotNull
    private final String key;
    @NotNull
    private final ResourceLocation location;

    @NotNull
    private final ResourceLocation soundOne;
    @NotNull
    private final ResourceLocation soundTwo;
    @NotNull
    private final ResourceLocation soundThree;
    @NotNull
    private final ResourceLocation soundFour;
    @NotNull
    private final ResourceLocation soundFive;
    @NotNull
    private final ResourceLocation soundSix;
    @NotNull
    private final ResourceLocation soundSeven;

    static {
        // Runs once when the class is first initialized, before any profile is constructed or
        // looked up.
        ClientInit.ensureInitialized();
    }

    /**
     * Both collections are cleared together, so lookups and getAll keep agreeing.
     */
    public static void clearRegistry() {
        ALL.clear();
        REGISTRY.clear();
    }

    public SoundProfile2(@NotNull String key, @NotNull ResourceLocation soundOne, @NotNull ResourceLocation soundTwo,
                         @NotNull ResourceLocation soundThree, @NotNull ResourceLocation soundFour, @NotNull ResourceLocation soundFive,
                         @NotNull ResourceLocation soundSix, @NotNull ResourceLocation soundSeven) {

        this.key = key;
        this.location = bfLocation(key);
        this.soundOne = soundOne;
        this.soundTwo = soundTwo;
        this.soundThree = soundThree;
        this.soundFour = soundFour;
        this.soundFive = soundFive;
        this.soundSix = soundSix;
        this.soundSeven = soundSeven;

        // A second profile with the same key replaces the first in REGISTRY, but both stay in ALL.
        // getAll can then list a profile that fromKey no longer returns.
        ALL.add(this);
        REGISTRY.put(this.location, this);
    }

    @Nullable
    public static SoundProfile2 fromLocation(@NotNull ResourceLocation location) {
        return REGISTRY.get(location);
    }

    @Nullable
    public static SoundProfile2 fromKey(@NotNull String key) {
        // Builds the same location the constructor stores, so fromKey(k) matches
        // fromLocation(bfLocation(k)).
        return REGISTRY.get(bfLocation(key));
    }

    @NotNull
    public static List<SoundProfile2> getAll() {
        // Read-only view over ALL, so later registrations or a clearRegistry show up through it.
        return Collections.unmodifiableList(ALL);
    }

    @NotNull
    public String getKey() {
        return this.key;
    }

    @NotNull
    public ResourceLocation getLocation() {
        return this.location;
    }

    @Nullable
    private static DeferredHolder<SoundEvent, SoundEvent> getSoundHolder(@NotNull ResourceLocation location) {
        // BY_NAME is keyed by the location's full namespace:path string. A location that is not
        // registered yields null.
        return Sounds.BY_NAME.get(location.toString());
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundOne() {
        return getSoundHolder(this.soundOne);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundTwo() {
        return getSoundHolder(this.soundTwo);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundThree() {
        return getSoundHolder(this.soundThree);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundFour() {
        return getSoundHolder(this.soundFour);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundFive() {
        return getSoundHolder(this.soundFive);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundSix() {
        return getSoundHolder(this.soundSix);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundSeven() {
        return getSoundHolder(this.soundSeven);
    }
}
