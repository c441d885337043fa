package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.RandomCollection;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named, weighted set of environment sound entries (one file of environment_sound_groups).
 * Constructing a group registers it under its id; a later group of the same id replaces it.
 */
public final class EnvironmentSoundGroup {

    /** One entry of the group and its weight (default 1). */
    public record SoundEntry(float weight, @NotNull EnvironmentSoundEntry entry) {
        public static final Codec<SoundEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.optionalFieldOf("weight", 1.0F).forGetter(SoundEntry::weight),
                EnvironmentSoundEntry.MAP_CODEC.forGetter(SoundEntry::entry)
        ).apply(i, SoundEntry::new));
    }

    @NotNull
    public static final Codec<List<SoundEntry>> ENTRIES_CODEC = SoundEntry.CODEC.listOf();

    @NotNull
    private static final Map<ResourceLocation, EnvironmentSoundGroup> BY_ID = new Object2ObjectOpenHashMap<>();

    private final @NotNull RandomCollection<EnvironmentSoundEntry> entries = new RandomCollection<>();

    public EnvironmentSoundGroup(@NotNull ResourceLocation id, @NotNull List<SoundEntry> entries) {
        for (SoundEntry entry : entries) {
            // Entries of no weight could never be picked.
            if (entry.weight() > 0.0F) {
                this.entries.add(entry.weight(), entry.entry());
            }
        }
        BY_ID.put(id, this);
    }

    @Nullable
    public static EnvironmentSoundGroup byId(@NotNull ResourceLocation id) {
        return BY_ID.get(id);
    }

    @Nullable
    public static EnvironmentSoundGroup get(@NotNull ResourceLocation id) {
        return byId(id);
    }

    public static void clearAll() {
        BY_ID.clear();
    }

    /** A weighted random entry, or null when the group has none. */
    @Nullable
    public EnvironmentSoundEntry pickEntry() {
        return this.entries.isEmpty() ? null : this.entries.getRandom();
    }

    @Nullable
    public EnvironmentSoundEntry getEntry() {
        return this.pickEntry();
    }
}
