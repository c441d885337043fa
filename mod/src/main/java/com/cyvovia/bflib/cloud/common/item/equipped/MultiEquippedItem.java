/*
 * Tracks several equipped cloud stacks at once, keyed by a string slot: armor goes under its
 * nation's tag, and every other item goes under its Minecraft item's string form.
 * setCloudStackUUID writes the map, clearStack and getStack remove or read by the same key, and
 * getCloudStackUUIDs copies out all stored values.
 */
package com.cyvovia.bflib.cloud.common.item.equipped;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemArmor;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MultiEquippedItem extends BaseEquippedItem {

    @NotNull
    protected final Object2ObjectMap<String, UUID> equippedItemsMap = new Object2ObjectOpenHashMap<>();

    public MultiEquippedItem() {
    }

    @Override
    public void clearStack(@NotNull String id) {
        this.equippedItemsMap.remove(id);
    }

    @Nullable
    @Override
    public UUID getStack(@Nullable String id) {
        return id == null ? null : this.equippedItemsMap.get(id);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void setCloudStackUUID(@NotNull UUID cloudStackUUID, @NotNull CloudItem<?> cloudItem) {
        final String id;

        // Two armor items of the same nation share one key, so equipping the second replaces the
        // first; the same holds for non-armor items with the same Minecraft item.
        if (cloudItem instanceof CloudItemArmor cloudItemArmor) {
            id = cloudItemArmor.getNation().getTag();
        } else {
            id = cloudItem.getMinecraftItem().toString();
        }

        this.equippedItemsMap.put(id, cloudStackUUID);
    }

    @Override
    @NotNull
    public Set<UUID> getCloudStackUUIDs() {
        return new HashSet<>(this.equippedItemsMap.values());
    }
}
