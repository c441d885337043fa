package com.cyvovia.bflib.cloud.common.item.store;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Collection;
import java.util.Collections;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the store's categories, in the order they are listed.
 */
public final class StoreManager {

    private final @NotNull Int2ObjectMap<StoreCategory> categories = new Int2ObjectLinkedOpenHashMap<>();

    public void addCategory(@NotNull StoreCategory category) {
        this.categories.put(category.getId(), category);
    }

    @Nullable
    public StoreCategory getCategory(int id) {
        return this.categories.get(id);
    }

    public @NotNull Collection<StoreCategory> getCategoriesListed() {
        return Collections.unmodifiableCollection(this.categories.values());
    }
}
