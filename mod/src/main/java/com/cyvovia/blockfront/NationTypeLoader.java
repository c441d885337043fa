/*
 * Loads nation type definitions from game/nation_types and creates one Faction2 per entry, in
 * ascending sort order. A reload goes through apply into applyMap. applyMap stores the entries in
 * the insertion-ordered map returned by getNationTypes, then clears the Faction2 registry and
 * rebuilds it. The static loadAll performs only the rebuild, using entries read from the
 * classpath.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class NationTypeLoader extends JsonResourceLoader<NationTypeData> {

    private static final String NATION_TYPES_PATH = "game/nation_types";
    @NotNull
    private final Map<ResourceLocation, NationTypeData> nationTypes = new Object2ObjectLinkedOpenHashMap<>();

    public NationTypeLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    @Override
    @NotNull
    protected String getDirectory() {
        return NATION_TYPES_PATH;
    }

    @Override
    @NotNull
    protected Codec<NationTypeData> getCodec() {
        return NationTypeData.CODEC;
    }

    @Override
    @NotNull
    protected ResourceLocation toLocation(@NotNull NationTypeData data, @NotNull ResourceLocation location) {
        return ResourceLocations.bfLocation(data.getName());
    }

    @NotNull
    public Map<ResourceLocation, NationTypeData> getNationTypes() {
        // A read-only view that tracks later reloads rather than a snapshot.
        return Collections.unmodifiableMap(this.nationTypes);
    }

    protected void applyMap(@NotNull Map<ResourceLocation, NationTypeData> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
        this.nationTypes.clear();
        this.nationTypes.putAll(map);
        createNationTypes(map);
    }

    private static void createNationTypes(@NotNull Map<ResourceLocation, NationTypeData> map) {
        Faction2.clearRegistry();
        map.entrySet().stream()
            .sorted(Comparator.comparingInt(sortEntry -> sortEntry.getValue().getSortOrder()))
            .toList()
            .forEach(entry -> {
                NationTypeData data = entry.getValue();
                // Four sounds are fetched by index 0 to 3 and passed to the constructor in that
                // order. The constructed object is not stored here.
                new Faction2(data.getName(), data.getDisplayName(), data.getUnlockIds(), data.getItemIds(), data.getNames(), data.getSound(0), data.getSound(1), data.getSound(2), data.getSound(3), data.getItems(), data.getItemSets());
            });
        ModLogger.log("Created %d nation type(s) from data", map.size());
    }

    public static void loadAll() {
        // Ids come from each entry's name, matching toLocation, but the nationTypes field stays
        // unchanged.
        Map<ResourceLocation, NationTypeData> loaded = loadFromClasspath(NationTypeLoader.class, NATION_TYPES_PATH, NationTypeData.CODEC, (data, fileName) -> ResourceLocations.bfLocation(data.getName()));
        createNationTypes(loaded);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, NationTypeData> prepared, @NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
        this.applyMap(prepared, manager, profiler);
    }
}
