package com.cyvovia.bflib.cloud.common.item.store;

import org.jetbrains.annotations.NotNull;

/**
 * An item for sale: the cloud item it grants, its price and the most one order may hold.
 */
public record StoreItem(int id, @NotNull String name, @NotNull String description, int price, int maxQuantity, int cloudItemID) {

    public int getID() {
        return this.id;
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull String getDescription() {
        return this.description;
    }

    public int getPrice() {
        return this.price;
    }

    public int getMaxQuantity() {
        return this.maxQuantity;
    }

    public int getCloudItemID() {
        return this.cloudItemID;
    }
}
