package com.cyvovia.bflib.cloud.common.item.equipped;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import java.util.Set;
import java.util.UUID;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a base class for items that can be equipped and interacted with in the cloud system.
 * This abstract class defines core functionality for managing equipped items, including setting, retrieving,
 * and clearing cloud stack UUIDs, as well as obtaining all stack UUIDs in the system.
 */
public abstract class BaseEquippedItem {

    /**
     * Clears the stack associated with the given cloud resource location.
     *
     * @param equippedItemBase The cloud resource location of the equipped item.
     */
    public void clearStack(@NotNull CloudResourceLocation equippedItemBase) {
        // Delegates to the string overload, so subclasses only implement clearing by id. The
        // resource location is turned into its toString form, and only an entry stored under that
        // exact string is cleared.
        this.clearStack(equippedItemBase.toString());
    }

    /**
     * Clears the stack associated with the given identifier.
     *
     * @param id The identifier for the equipped item.
     */
    public abstract void clearStack(@NotNull String id);

    /**
     * Retrieves the UUID of the stack associated with the specified equipped item base.
     *
     * @param equippedItemBase The cloud resource location of the equipped item.
     * @return The UUID of the stack, or null if not found.
     */
    @Nullable
    public UUID getStack(@NotNull CloudResourceLocation equippedItemBase) {
        // Lookup by resource location matches only entries stored under its toString form. An
        // entry stored under any other string for the same item is not found.
        return this.getStack(equippedItemBase.toString());
    }

    /**
     * Retrieves the UUID of the stack associated with the specified identifier.
     *
     * @param id The identifier for the equipped item.
     * @return The UUID of the stack, or null if not found.
     */
    @Nullable
    public abstract UUID getStack(@Nullable String id);

    /**
     * Sets the cloud stack UUID for the equipped item.
     *
     * @param uuid      The UUID of the stack to set.
     * @param cloudItem The cloud item associated with the UUID.
     */
    @OverridingMethodsMustInvokeSuper
    public abstract void setCloudStackUUID(@NotNull UUID uuid, @NotNull CloudItem<?> cloudItem);

    /**
     * Retrieves all cloud stack UUIDs managed by this equipped item system.
     *
     * @return A set of UUIDs representing all cloud stacks.
     */
    @NotNull
    public abstract Set<UUID> getCloudStackUUIDs();

}
