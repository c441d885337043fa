package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.common.CloudRegistry;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every cloud item constructed so far, by id: each {@link CloudItem} adds itself here when it is
 * created, the same way achievements do in CloudAchievements. registerItems hands them to a registry.
 */
public final class CloudItems {

    static final @NotNull Int2ObjectMap<CloudItem<?>> CLOUD_ITEMS = new Int2ObjectRBTreeMap<>();

    private CloudItems() {
    }

    /**
     * The constructed item with this id, or null.
     */
    @Nullable
    public static CloudItem<?> getCloudItem(int id) {
        return CLOUD_ITEMS.get(id);
    }

    public static void registerItems(@NotNull CloudRegistry cloudRegistry) {
        cloudRegistry.registerItems(CLOUD_ITEMS.values());
    }
}
