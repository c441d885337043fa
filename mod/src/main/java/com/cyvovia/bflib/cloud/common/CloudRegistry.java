package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;

import java.util.Collection;
import java.util.Collections;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Achievements and items are keyed by int id in red-black tree maps, so values() iterate in
 * ascending id order.
 */
public class CloudRegistry
{
    private static final @NotNull Logger LOGGER = LogManager.getLogger("CloudRegistry");

    private final @NotNull Int2ObjectMap<CloudAchievement> achievements;
    private final @NotNull Int2ObjectMap<CloudItem<?>> items;

    public CloudRegistry()
    {
        this.achievements = new Int2ObjectRBTreeMap<>();
        this.items = new Int2ObjectRBTreeMap<>();
    }

    /**
     * Registers a collection of achievements.
     * @param achievements The collection of achievements to register.
     */
    public void registerAchievements(@NotNull final Collection<CloudAchievement> achievements)
    {
        // A duplicate id throws partway through, leaving the entries before it registered and
        // skipping the closing log line.
        LOGGER.info("Registering {} achievements", achievements.size());
        for (final CloudAchievement achievement : achievements)
        {
            this.registerAchievement(achievement);
        }
        LOGGER.info("Registered {} achievements", achievements.size());
    }

    /**
     * Registers a single achievement. Throws an exception if an achievement with the same ID is already registered.
     * @param achievement The achievement to register.
     * @throws IllegalArgumentException if an achievement with the same ID is already registered.
     */
    private void registerAchievement(@NotNull final CloudAchievement achievement)
    {
        final int achievementId = achievement.getId();
        // This also catches two entries with the same id inside a single batch, since earlier ones
        // are already in the map.
        if (this.achievements.containsKey(achievementId))
        {
            LOGGER.error("Achievement with ID {} is already registered.", achievementId);
            throw new IllegalArgumentException("Achievement with ID " + achievementId + " is already registered.");
        }
        this.achievements.put(achievementId, achievement);
    }

    /**
     * Retrieves an achievement by its ID.
     * @param id The ID of the achievement to retrieve.
     * @return The CloudAchievement object with the given ID, or null if not found.
     */
    public @Nullable CloudAchievement getAchievement(final int id)
    {
        return this.achievements.get(id);
    }

    /**
     * Returns an unmodifiable view of all registered achievements.
     * @return An unmodifiable collection of all CloudAchievement objects.
     */
    public @NotNull Collection<CloudAchievement> getAchievements()
    {
        // Live read-only view in ascending id order.
        return Collections.unmodifiableCollection(this.achievements.values());
    }

    /**
     * Registers a collection of items.
     * @param items The collection of items to register.
     */
    public void registerItems(@NotNull final Collection<CloudItem<?>> items)
    {
        // Same rule as achievements: a duplicate aborts the batch after the earlier items are
        // kept.
        LOGGER.info("Registering {} items", items.size());
        for (final CloudItem<?> item : items)
        {
            this.registerItem(item);
        }
        LOGGER.info("Registered {} items", items.size());
    }

    /**
     * Registers a single item.
     * Throws an exception if an item with the same ID is already registered.
     * @param item The item to register.
     * @throws IllegalArgumentException if an item with the same ID is already registered.
     */
    private void registerItem(@NotNull final CloudItem<?> item)
    {
        final int itemId = item.getId();
        if (this.items.containsKey(itemId))
        {
            LOGGER.error("Item with ID {} is already registered.", itemId);
            throw new IllegalArgumentException("Item with ID " + itemId + " is already registered.");
        }
        this.items.put(itemId, item);
    }

    /**
     * Retrieves an item by its ID.
     * @param id The ID of the item to retrieve.
     * @return The CloudItem object with the given ID, or null if not found.
     */
    public @Nullable CloudItem<?> getItem(final int id)
    {
        return this.items.get(id);
    }

    /**
     * Returns an unmodifiable view of all registered items.
     * @return An unmodifiable collection of all CloudItem objects.
     */
    public @NotNull Collection<CloudItem<?>> getItems()
    {
        // Live read-only view in ascending id order.
        return Collections.unmodifiableCollection(this.items.values());
    }
}
