/*
 * Keeps a static registry of guns keyed by id and picks a random one from it. Each constructor
 * call adds the new gun to the shared map and sets its type to GUN. getRandomGun chooses uniformly
 * among registered guns that are neither null nor deprecated and are marked default, and throws
 * when there are none.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class CloudItemGun extends CloudItem<CloudItemGun> {

    /**
     * Shared by all instances; building a gun with an id already present replaces the earlier
     * entry.
     */
    @NotNull
    private static final Int2ObjectOpenHashMap<CloudItemGun> GUNS = new Int2ObjectOpenHashMap<>();

    public CloudItemGun(final int id, @NotNull final String name, @NotNull final CloudResourceLocation cloudResourceLocation) {
        super(id, name, cloudResourceLocation);

        GUNS.put(id, this);
        this.setItemType(CloudItemType.GUN);
    }

    @Nullable
    public static CloudItemGun getRandomGun() {
        if (GUNS.isEmpty()) {
            throw new IllegalStateException("No guns available");
        }

        final List<CloudItemGun> guns = GUNS.values().stream()
                .filter(item -> item != null && !item.isDeprecated() && item.isDefault())
                .toList();

        if (guns.isEmpty()) {
            throw new IllegalStateException("No guns available");
        }

        // Math.random() returns a value in [0, 1), so the index runs from 0 to size - 1; with 3
        // guns, 0.7 gives index 2.
        final int index = (int) (Math.random() * guns.size());
        return guns.get(index);
    }
}
