package com.cyvovia.bflib.cloud.common.item.store;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import org.jetbrains.annotations.NotNull;

/**
 * A store category and its items, by item id in the order they were added.
 */
public final class StoreCategory {

    private final int id;
    private final @NotNull String name;
    private final @NotNull String description;
    private final @NotNull Int2ObjectMap<StoreItem> categoryItems = new Int2ObjectLinkedOpenHashMap<>();

    public StoreCategory(int id, @NotNull String name, @NotNull String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public void addItem(@NotNull StoreItem item) {
        this.categoryItems.put(item.getID(), item);
    }

    public int getId() {
        return this.id;
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull String getDescription() {
        return this.description;
    }

    public @NotNull Int2ObjectMap<StoreItem> getCategoryItems() {
        return this.categoryItems;
    }
}
