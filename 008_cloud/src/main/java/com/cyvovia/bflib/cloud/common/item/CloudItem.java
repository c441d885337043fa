/*
 * Defines a registered cosmetic item type with fluent setters for suffix, rarity, skin, type and
 * flags. Each constructor call adds the instance to the shared CloudItems.CLOUD_ITEMS_MAP by id.
 * The static methods read from that map: they look items up by id or by game item id plus skin,
 * list the items marked default, and draw weighted random drops. T is the subclass's own type, so
 * chained setters keep returning that subclass.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.common.RandomCollection;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CloudItem<T extends CloudItem<T>> {
    public static final Logger LOGGER = LogManager.getLogger("Cloud Item");

    /**
     * Filled only by setDefault; nothing here removes entries.
     */
    private static final List<CloudItem<?>> DEFAULT_ITEMS_LIST = new ObjectArrayList<>();
    private static final String DEFAULT_SUFFIX = "Default";

    private final int id;

    @Nonnull
    private final String mcItemId;

    @Nonnull
    private final String name;

    @Nullable
    private String author = null;

    @Nonnull
    private String suffix = DEFAULT_SUFFIX;

    @Nullable
    private String collection = null;

    /**
     * Kept in step with suffix by setSuffix; this initial value is the default suffix in lower
     * case.
     */
    @Nonnull
    private String displaySuffix = DEFAULT_SUFFIX.toLowerCase(Locale.ROOT);

    private float skin = 0;

    private int inventoryMax = -1;

    private boolean isDefault = false;
    private boolean canRename = true;
    private boolean canSetDefault = true;
    private boolean canShowcase = true;
    private boolean deprecated = false;

    @Nonnull
    private CloudItemType cloudItemType = CloudItemType.GENERIC;

    @Nonnull
    private CloudItemRarity rarity = CloudItemRarity.DEFAULT;

    /**
     * Registration happens in the constructor, so every instance is registered as soon as it is
     * created. A second item with the same id throws IllegalArgumentException, and the first item
     * stays in the map.
     */
    public CloudItem(int id, @Nonnull String name, @Nonnull String mcItemId) {
        this.id = id;
        this.name = name;
        this.mcItemId = mcItemId;

        LOGGER.log(Level.DEBUG, "Registering cloud item: {} ({})", name, id);

        if(CloudItems.CLOUD_ITEMS_MAP.containsKey(id)) {
            throw new IllegalArgumentException("Cloud item with ID " + id + " already exists!");
        }

        CloudItems.CLOUD_ITEMS_MAP.put(id, this);
    }

    @Nullable
    public static CloudItem<?> getItemFromSkinId(@Nonnull String mcItemId, float skinId) {
        // The game item id is compared ignoring case, and the skin with exact float equality. If
        // several items match, the map's iteration order decides which one is returned; with no
        // match the result is null.
        return CloudItems.CLOUD_ITEMS_MAP.values().stream().filter(item -> item.getMcItemId().equalsIgnoreCase(mcItemId) && item.getSkin() == skinId).findFirst().orElse(null);
    }

    @Nullable
    public static CloudItem<?> getCloudItemFromId(int id) {
        return CloudItems.CLOUD_ITEMS_MAP.get(id);
    }

    @Nonnull
    public static List<CloudItem<?>> getDefaultCloudItems() {
        return Collections.unmodifiableList(DEFAULT_ITEMS_LIST);
    }

    @Nonnull
    public static Collection<CloudItem<?>> getCloudItems() {
        return CloudItems.CLOUD_ITEMS_MAP.values();
    }

    public int getId() {
        return this.id;
    }

    @Nonnull
    public String getMcItemId() {
        return this.mcItemId;
    }

    @Nonnull
    public String getName() {
        return this.name;
    }

    @Nonnull
    public Optional<String> getAuthor() {
        return Optional.ofNullable(this.author);
    }

    public T setAuthor(@Nonnull String author) {
        this.author = author;
        // Unchecked cast that relies on each subclass passing its own type as T.
        return (T) this;
    }

    @Nonnull
    public String getSuffix() {
        return this.suffix;
    }

    public T setSuffix(@Nonnull String suffix) {
        this.suffix = suffix;
        // Also derives the display form, for example "Gold Plated" becomes "gold_plated".
        // getSuffix keeps the text as given.
        this.displaySuffix = suffix.replace(" ", "_").toLowerCase(Locale.ROOT);
        return (T) this;
    }

    @Nonnull
    public CloudItemRarity getRarity() {
        return this.rarity;
    }

    @Nonnull
    public T setRarity(@Nonnull CloudItemRarity rarity) {
        this.rarity = rarity;
        return (T) this;
    }

    @Nullable
    public String getCollection() {
        return this.collection;
    }

    @Nonnull
    public T setCollection(@Nonnull String collection) {
        this.collection = collection;
        return (T) this;
    }

    @Nonnull
    public String getSuffixForDisplay() {
        return this.displaySuffix;
    }

    @Nonnull
    public T setDefault() {
        this.isDefault = true;
        // Each call appends this item to the shared default list used by getDefaultCloudItems.
        DEFAULT_ITEMS_LIST.add(this);

        return (T) this;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    @Nonnull
    public T disableRename() {
        this.canRename = false;
        return (T) this;
    }

    public boolean canRename() {
        return this.canRename;
    }

    @Nonnull
    public T disableSettingDefault() {
        this.canSetDefault = false;
        return (T) this;
    }

    public boolean canDefault() {
        return this.canSetDefault;
    }

    @Nonnull
    public T disableShowcase() {
        this.canShowcase = false;
        return (T) this;
    }

    public boolean canShowcase() {
        return this.canShowcase;
    }

    @Nonnull
    public CloudItemType getItemType() {
        return this.cloudItemType;
    }

    @Nonnull
    public T setItemType(@Nonnull CloudItemType cloudItemType) {
        this.cloudItemType = cloudItemType;
        return (T) this;
    }

    public boolean isDeprecated() {
        return this.deprecated;
    }

    @Nonnull
    public T setDeprecated() {
        this.deprecated = true;
        return (T) this;
    }

    public float getSkin() {
        return this.skin;
    }

    @Nonnull
    public T setSkin(float id) {
        this.skin = id;
        return (T) this;
    }

    @Nonnull
    public String getDisplayName() {
        return this.getDisplayName(false);
    }

    @Nonnull
    public String getDisplayName(boolean reverse) {
        // Uses the raw suffix, not the display form. For example, name "Rifle" with suffix
        // "Default" gives "Rifle Default", or "Default Rifle" when reverse is true. An empty
        // suffix gives just "Rifle".
        String name = this.getName();
        String suffix = this.getSuffix();

        if (suffix.isEmpty()) {
            return name;
        }

        return reverse ? suffix + " " + name : name + " " + suffix;
    }

    public final int getInventoryMax() {
        return this.inventoryMax;
    }

    @Nonnull
    public T setInventoryMax(int max) {
        this.inventoryMax = max;
        return (T) this;
    }

    @Nonnull
    public static CloudItemStack getRandomDrop() {
        final RandomCollection<CloudItem<?>> randomCollection = new RandomCollection<>();

        // Default and deprecated items never drop. Every other item is weighted by the product of
        // its rarity chance and its type chance; for example, 0.5 × 0.2 adds the item with weight
        // 0.1.
        for (final CloudItem<?> item : CloudItems.CLOUD_ITEMS_MAP.values()) {
            if (item.isDefault() || item.isDeprecated()) {
                continue;
            }

            final double rarityChance = item.getRarity().getDropChance();
            final double typeChance = item.getItemType().getDropChance();

            // 0 chance drops aren't calculated
            if (rarityChance > 0 && typeChance > 0) {
                final double chance = rarityChance * typeChance;
                randomCollection.add(chance, item);
            }
        }

        return new CloudItemStack(randomCollection.getRandom());
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        // Identity is the numeric id alone; name, suffix and the other fields are ignored.
        if (object instanceof CloudItem<?> cloudItem) {
            return cloudItem.getId() == this.getId();
        }

        return false;
    }
}
