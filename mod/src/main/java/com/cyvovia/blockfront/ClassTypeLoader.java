/*
 * Loads class type definitions from game/class_types and builds one Faction per entry. Entries are
 * built in ascending sort order, and each one gets the PlayerRank whose texture matches its
 * required-rank texture. Reloads pass through apply to applyMap, which first refreshes the ordered
 * map returned by getClassTypes and then rebuilds the Faction set. The static loadAll performs
 * only the rebuild, using data read from the classpath.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class ClassTypeLoader extends JsonResourceLoader<ClassTypeData> {

    private static final String CLASS_TYPES_PATH = "game/class_types";
    @NotNull
    private final Map<ResourceLocation, ClassTypeData> classTypes = new Object2ObjectLinkedOpenHashMap<>();

    public ClassTypeLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    private static void createClassTypes(@NotNull Map<ResourceLocation, ClassTypeData> map) {
        Faction.clearAll();
        // Ascending by sort order. For example, entries with orders 2, 0 and 1 are created as 0,
        // 1, 2. The stream sort is stable, so entries with equal orders keep the map's iteration
        // order.
        map.entrySet().stream()
            .sorted(Comparator.comparingInt(sortEntry -> sortEntry.getValue().getSortOrder()))
            .toList()
            .forEach(entry -> {
                ClassTypeData data = entry.getValue();
                // The rank is resolved by texture for every entry, so a texture no rank uses still
                // yields a usable rank instead of null.
                PlayerRank rank = findRank(data.getRequiredRankTexture());
                new Faction(data.getName(), data.getDisplayName(), data.getDescription(), data.isSpecial(), data.getIcon(), data.isDefault(), data.isRestricted(), data.isVisible(), data.isLocked(), rank, data.getAccess());
            });
        ModLogger.log("Created %d class type(s) from data", map.size());
    }

    // Falls back to the lowest rank when no rank uses the given texture.
    @NotNull
    private static PlayerRank findRank(@NotNull String texture) {
        // Returns the first match in PLAYER_RANK_MAP's iteration order, so if two ranks share a
        // texture, the earlier one is chosen.
        for (PlayerRank rank : PlayerRank.PLAYER_RANK_MAP.values()) {
            if (rank.getTexture().equals(texture)) {
                return rank;
            }
        }
        return PlayerRank.RECRUIT;
    }

    public static void loadAll() {
        // Builds ids from each entry's name, as toLocation does, but leaves the classTypes field
        // untouched.
        Map<ResourceLocation, ClassTypeData> loaded = loadFromClasspath(ClassTypeLoader.class, CLASS_TYPES_PATH, ClassTypeData.CODEC, (data, fileName) -> ResourceLocations.bfLocation(data.getName()));
        createClassTypes(loaded);
    }

    @Override
    @NotNull
    protected String getDirectory() {
        return CLASS_TYPES_PATH;
    }

    @Override
    @NotNull
    protected Codec<ClassTypeData> getCodec() {
        return ClassTypeData.CODEC;
    }

    @Override
    @NotNull
    protected ResourceLocation toLocation(@NotNull ClassTypeData data, @NotNull ResourceLocation location) {
        return ResourceLocations.bfLocation(data.getName());
    }

    @NotNull
    public Map<ResourceLocation, ClassTypeData> getClassTypes() {
        // A live read-only view, so callers see the contents of the latest reload.
        return Collections.unmodifiableMap(this.classTypes);
    }

    protected void applyMap(@NotNull Map<ResourceLocation, ClassTypeData> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        this.classTypes.clear();
        this.classTypes.putAll(map);
        createClassTypes(map);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, ClassTypeData> prepared, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        this.applyMap(prepared, manager, filler);
    }
}
