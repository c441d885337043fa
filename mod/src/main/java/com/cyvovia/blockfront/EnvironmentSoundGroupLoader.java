/*
 * Loads lists of environment sound entries from environment_sound_groups and creates one
 * EnvironmentSoundGroup per file. The group id comes from the file path: the folder prefix and the
 * .json extension are removed. No map is kept on the instance; applyMap clears all existing groups
 * and then constructs new ones. The static loadAll follows the same rebuild but names each group
 * in the fixed namespace "bf" using the file name it is given.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class EnvironmentSoundGroupLoader extends JsonResourceLoader<List<EnvironmentSoundGroup.SoundEntry>> {
    private static final String ENVIRONMENT_FOLDER = "environment_sound_groups";
    private static final String JSON_EXTENSION = ".json";

    public EnvironmentSoundGroupLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    @Override
    @NotNull
    protected String getDirectory() {
        return ENVIRONMENT_FOLDER;
    }

    @Override
    @NotNull
    protected Codec<List<EnvironmentSoundGroup.SoundEntry>> getCodec() {
        return EnvironmentSoundGroup.ENTRIES_CODEC;
    }

    @Override
    @NotNull
    protected ResourceLocation toLocation(@NotNull List<EnvironmentSoundGroup.SoundEntry> entries, @NotNull ResourceLocation location) {
        // Example: environment_sound_groups/forest.json becomes forest, in the original namespace.
        return stripPath(location);
    }

    protected void applyMap(@NotNull Map<ResourceLocation, List<EnvironmentSoundGroup.SoundEntry>> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        createSoundGroups(map);
    }

    private static void createSoundGroups(@NotNull Map<ResourceLocation, List<EnvironmentSoundGroup.SoundEntry>> map) {
        EnvironmentSoundGroup.clearAll();
        // Each key and its entry list go straight to the EnvironmentSoundGroup constructor. The
        // constructed object is not kept here.
        map.forEach(EnvironmentSoundGroup::new);
        ModLogger.log("Created %d environment sound group(s) from data", map.size());
    }

    // Removes the folder prefix and the file extension from the resource path.
    @NotNull
    private static ResourceLocation stripPath(@NotNull ResourceLocation location) {
        String path = location.getPath();
        String prefix = ENVIRONMENT_FOLDER + "/";
        int start = path.startsWith(prefix) ? prefix.length() : 0;
        // The prefix and extension are each optional: a path with neither is returned unchanged.
        int end = path.endsWith(JSON_EXTENSION) ? path.length() - JSON_EXTENSION.length() : path.length();
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), path.substring(start, end));
    }

    public static void loadAll() {
        // The file name is used as-is here and is not passed through stripPath.
        Map<ResourceLocation, List<EnvironmentSoundGroup.SoundEntry>> loaded = loadFromClasspath(EnvironmentSoundGroupLoader.class, ENVIRONMENT_FOLDER, EnvironmentSoundGroup.ENTRIES_CODEC, (entries, fileName) -> ResourceLocation.fromNamespaceAndPath("bf", fileName));
        createSoundGroups(loaded);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, List<EnvironmentSoundGroup.SoundEntry>> prepared, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        this.applyMap(prepared, manager, filler);
    }
}
