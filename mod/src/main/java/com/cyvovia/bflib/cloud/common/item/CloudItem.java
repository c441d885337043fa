/*
 * Defines a cloud item: an ID, name and resource location fixed at construction, plus display and
 * behaviour settings changed through chained setters that return the subclass type T. Each
 * constructed item registers itself in CloudItems.CLOUD_ITEMS under its ID. Static helpers search
 * a CloudRegistry's items by resource location or skin. getRandomDrop builds per-rarity drop
 * tables on its first call, caches them, and then draws a stack from them.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.common.RandomCollection;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class CloudItem<T extends CloudItem<T>> {
    public static final int MAX_NAME_LENGTH = 16;
    @NotNull
    public static final String NAME_REGEX = "[A-Za-z0-9_ ]+";
    @NotNull
    private static final String DEFAULT_SUFFIX = "Default";
    /**
     * getRandomDrop fills both caches together on its first call and never clears them, so items
     * added or changed afterwards do not affect drops.
     */
    @Nullable
    private static Map<CloudItemRarity, List<CloudItem<?>>> cachedItemsByRarity = null;
    @Nullable
    private static RandomCollection<CloudItemRarity> cachedRarityCollection = null;
    private final int id;
    @NotNull
    private final String name;
    @NotNull
    private final CloudResourceLocation cloudResourceLocation;
    @Nullable
    private String author = null;
    @NotNull
    private String suffix = DEFAULT_SUFFIX;
    @Nullable
    private String collection = null;
    /**
     * Derived from suffix by setSuffix; it starts as "default" to match the initial suffix.
     */
    @NotNull
    private String displaySuffix = DEFAULT_SUFFIX.toLowerCase(Locale.ROOT);
    private float skin = 0.0f;
    private boolean isDefault = false;
    private boolean canRename = true;
    private boolean canEquip = true;
    private boolean canShowcase = true;
    private boolean deprecated = false;
    @NotNull
    private CloudItemType cloudItemType = CloudItemType.GENERIC;
    @NotNull
    private CloudItemRarity rarity = CloudItemRarity.DEFAULT;

    /**
     * The fields are assigned before the duplicate check, but the exception stops the new item
     * from replacing the one already registered under that ID.
     */
    public CloudItem(int id, @NotNull String name, @NotNull CloudResourceLocation cloudResourceLocation) {
        this.id = id;
        this.name = name;
        this.cloudResourceLocation = cloudResourceLocation;
        if (CloudItems.CLOUD_ITEMS.containsKey(id)) {
            throw new IllegalArgumentException("Cloud item with ID " + id + " already exists!");
        }
        CloudItems.CLOUD_ITEMS.put(id, this);
    }

    /**
     * Returns the first registry item whose resource location matches and whose skin is exactly
     * equal to skinId. The float comparison uses ==, so a computed value that differs in its last
     * bits finds nothing.
     */
    @Nullable
    public static CloudItem<?> getItemFromSkinId(@NotNull CloudRegistry cloudRegistry, @NotNull CloudResourceLocation cloudResourceLocation, float skinId) {
        return cloudRegistry.getItems().stream()
                .filter(cloudItem -> cloudItem.getMinecraftItem().equals(cloudResourceLocation) && cloudItem.getSkin() == skinId)
                .findFirst()
                .orElse(null);
    }

    /**
     * The registry argument is read only on the first call; later calls draw from the cached
     * tables.
     */
    @NotNull
    public static CloudItemStack getRandomDrop(@NotNull CloudRegistry cloudRegistry) {
        if (cachedItemsByRarity == null) {
            Map<CloudItemRarity, List<CloudItem<?>>> itemsByRarity = new EnumMap<>(CloudItemRarity.class);
            for (CloudItem<?> item : cloudRegistry.getItems()) {
                // Leaves out default and deprecated items, and any item whose rarity or type has a
                // drop chance of zero or less. Among the types shown, only GUN has a positive
                // chance.
                if (!item.isDefault() && !item.isDeprecated() && !(item.getRarity().getDropChance() <= 0.0f) && !(item.getItemType().getDropChance() <= 0.0f)) {
                    itemsByRarity.computeIfAbsent(item.getRarity(), k -> new ObjectArrayList<>()).add(item);
                }
            }
            RandomCollection<CloudItemRarity> rarityCollection = new RandomCollection<>();
            // A rarity is added only after at least one item went into its list, so the list
            // looked up for any drawn rarity is never empty.
            for (Map.Entry<CloudItemRarity, List<CloudItem<?>>> entry : itemsByRarity.entrySet()) {
                rarityCollection.add(entry.getKey().getDropChance(), entry.getKey());
            }
            cachedItemsByRarity = itemsByRarity;
            cachedRarityCollection = rarityCollection;
        }
        CloudItemRarity selectedRarity = cachedRarityCollection.getRandom();
        List<CloudItem<?>> candidates = cachedItemsByRarity.get(selectedRarity);
        // nextInt(size) gives every candidate of the drawn rarity the same chance, for example 1
        // in 4 when four items share it.
        return new CloudItemStack(candidates.get(ThreadLocalRandom.current().nextInt(candidates.size())));
    }

    /**
     * Linear scan by resource location; when several items share a location, only the first in
     * registry order is returned.
     */
    @Nullable
    public static CloudItem<?> getCloudItemFromMcItem(@NotNull CloudRegistry cloudRegistry, @NotNull CloudResourceLocation cloudResourceLocation) {
        for (CloudItem<?> item : cloudRegistry.getItems()) {
            if (item.getMinecraftItem().equals(cloudResourceLocation)) {
                return item;
            }
        }
        return null;
    }

    public int getId() {
        return this.id;
    }

    @NotNull
    public CloudResourceLocation getMinecraftItem() {
        return this.cloudResourceLocation;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public Optional<String> getAuthor() {
        return Optional.ofNullable(this.author);
    }

    @NotNull
    public T setAuthor(@NotNull String author) {
        this.author = author;
        return (T) this;
    }

    @NotNull
    public String getSuffix() {
        return this.suffix;
    }

    @NotNull
    public T setSuffix(@NotNull String suffix) {
        this.suffix = suffix;
        // Spaces become underscores and letters become lower-case, so "Gold Plated" gives
        // "gold_plated".
        this.displaySuffix = suffix.replace(" ", "_").toLowerCase(Locale.ROOT);
        return (T) this;
    }

    @NotNull
    public CloudItemRarity getRarity() {
        return this.rarity;
    }

    @NotNull
    public T setRarity(@NotNull CloudItemRarity rarity) {
        this.rarity = rarity;
        return (T) this;
    }

    @Nullable
    public String getCollection() {
        return this.collection;
    }

    @NotNull
    public T setCollection(@NotNull String collection) {
        this.collection = collection;
        return (T) this;
    }

    @NotNull
    public String getSuffixForDisplay() {
        return this.displaySuffix;
    }

    @NotNull
    public T setDefault() {
        this.isDefault = true;
        return (T) this;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    /**
     * Unlike the set methods, these disable methods return nothing and cannot be chained.
     */
    public void disableRename() {
        this.canRename = false;
    }

    public boolean canRename() {
        return this.canRename;
    }

    public void disableEquip() {
        this.canEquip = false;
    }

    public boolean canEquip() {
        return this.canEquip;
    }

    public void disableShowcase() {
        this.canShowcase = false;
    }

    public boolean canShowcase() {
        return this.canShowcase;
    }

    @NotNull
    public CloudItemType getItemType() {
        return this.cloudItemType;
    }

    @NotNull
    public T setItemType(@NotNull CloudItemType cloudItemType) {
        this.cloudItemType = cloudItemType;
        return (T) this;
    }

    public boolean isDeprecated() {
        return this.deprecated;
    }

    @NotNull
    public T setDeprecated() {
        this.deprecated = true;
        return (T) this;
    }

    public float getSkin() {
        return this.skin;
    }

    @NotNull
    public T setSkin(float skin) {
        this.skin = skin;
        return (T) this;
    }

    @NotNull
    public String getDisplayName() {
        return this.getDisplayName(false);
    }

    /**
     * With name "AK" and suffix "Gold" this gives "AK Gold", or "Gold AK" when reversed; an empty
     * suffix returns the name alone.
     */
    @NotNull
    public String getDisplayName(boolean reversed) {
        String name = this.getName();
        String suffix = this.getSuffix();
        if (suffix.isEmpty()) {
            return name;
        }
        return reversed ? suffix + " " + name : name + " " + suffix;
    }

    /**
     * Two items are equal when their IDs match, whatever their other settings.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof CloudItem<?> cloudItem) {
            return cloudItem.getId() == this.getId();
        }
        return false;
    }
}
