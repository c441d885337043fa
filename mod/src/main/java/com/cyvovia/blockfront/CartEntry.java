/*
 * Immutable cart line holding only a category id, an item id and a quantity. Readers resolve the
 * ids against the store each time they need a name or price.
 */
package com.cyvovia.blockfront;

public final class CartEntry {

    private final int categoryId;
    private final int itemId;
    private final int quantity;

    public CartEntry(int categoryId, int itemId, int quantity) {
        this.categoryId = categoryId;
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public int getItemId() {
        return this.itemId;
    }

    public int getQuantity() {
        return this.quantity;
    }
}
