package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One nation file of game/nation_types: what a {@link Faction2} is built from (its name, unlocks,
 * items, bot names, the four sounds of its sound profile and its per-template weapon overrides),
 * and where it sorts among the nations.
 */
public final class NationTypeData {

    /** A named item of the nation ("items"). */
    public record NamedItem(@NotNull String key, @NotNull ItemStack item) {
        public static final Codec<NamedItem> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("key").forGetter(NamedItem::key),
                ItemStack.CODEC.fieldOf("item").forGetter(NamedItem::item)
        ).apply(i, NamedItem::new));
    }

    /** The item a class template's role gets for this nation ("weaponOverrides"). */
    public record WeaponOverride(@NotNull String template, @NotNull String role, @NotNull ItemStack item) {
        public static final Codec<WeaponOverride> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("template").forGetter(WeaponOverride::template),
                Codec.STRING.fieldOf("role").forGetter(WeaponOverride::role),
                ItemStack.CODEC.fieldOf("item").forGetter(WeaponOverride::item)
        ).apply(i, WeaponOverride::new));
    }

    @NotNull
    public static final Codec<NationTypeData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(NationTypeData::getName),
            Codec.STRING.fieldOf("displayName").forGetter(NationTypeData::getDisplayName),
            Codec.INT.optionalFieldOf("sortOrder", 0).forGetter(NationTypeData::getSortOrder),
            ResourceLocation.CODEC.listOf().optionalFieldOf("unlocks", List.of()).forGetter(d -> d.unlockIds),
            ResourceLocation.CODEC.listOf().optionalFieldOf("itemIds", List.of()).forGetter(d -> d.itemIds),
            Codec.STRING.listOf().optionalFieldOf("names", List.of()).forGetter(d -> d.names),
            ResourceLocation.CODEC.listOf().optionalFieldOf("sounds", List.of()).forGetter(d -> d.sounds),
            NamedItem.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(d -> d.items),
            WeaponOverride.CODEC.listOf().optionalFieldOf("weaponOverrides", List.of()).forGetter(d -> d.overrides)
    ).apply(i, NationTypeData::new));

    private final @NotNull String name;
    private final @NotNull String displayName;
    private final int sortOrder;
    private final @NotNull List<ResourceLocation> unlockIds;
    private final @NotNull List<ResourceLocation> itemIds;
    private final @NotNull List<String> names;
    /** Up to four: the first, second, third and fourth sound of the nation's sound profile. */
    private final @NotNull List<ResourceLocation> sounds;
    private final @NotNull List<NamedItem> items;
    private final @NotNull List<WeaponOverride> overrides;

    public NationTypeData(@NotNull String name, @NotNull String displayName, int sortOrder, @NotNull List<ResourceLocation> unlockIds,
                          @NotNull List<ResourceLocation> itemIds, @NotNull List<String> names, @NotNull List<ResourceLocation> sounds,
                          @NotNull List<NamedItem> items, @NotNull List<WeaponOverride> overrides) {
        this.name = name;
        this.displayName = displayName;
        this.sortOrder = sortOrder;
        this.unlockIds = unlockIds;
        this.itemIds = itemIds;
        this.names = names;
        this.sounds = sounds;
        this.items = items;
        this.overrides = overrides;
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull String getDisplayName() {
        return this.displayName;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public @NotNull List<ResourceLocation> getUnlockIds() {
        return this.unlockIds;
    }

    public @NotNull List<ResourceLocation> getItemIds() {
        return this.itemIds;
    }

    public @NotNull List<String> getNames() {
        return this.names;
    }

    /** The index-th sound (0..3), or null when the file names fewer. */
    public @Nullable ResourceLocation getSound(int index) {
        return index < this.sounds.size() ? this.sounds.get(index) : null;
    }

    public @NotNull Map<String, ItemStack> getItems() {
        Map<String, ItemStack> map = new Object2ObjectLinkedOpenHashMap<>();
        this.items.forEach(item -> map.put(item.key(), item.item()));
        return map;
    }

    /** The weapon overrides by template id, then by role. */
    public @NotNull Map<String, Map<String, ItemStack>> getItemSets() {
        Map<String, Map<String, ItemStack>> sets = new Object2ObjectLinkedOpenHashMap<>();
        for (WeaponOverride override : this.overrides) {
            sets.computeIfAbsent(override.template(), key -> new Object2ObjectLinkedOpenHashMap<>()).put(override.role(), override.item());
        }
        return sets;
    }
}
