/*
 * Describes one item entry: the item, a stack limit, an optional screen position and a quantity
 * that defaults to 1. `createStack` builds a stack of the current quantity, not of the limit.
 * `setQuantity` returns the record so calls can be chained.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public class PlayerRecord {

    private final Item item;
    private final int maxCount;
    private final Vec2 position;

    private int quantity = 1;

    public PlayerRecord(@NotNull Item item, int maxCount) {
        // Leaves the position null.
        this(item, maxCount, null);
    }

    public PlayerRecord(@NotNull Item item, int maxCount, @Nullable Vec2 position) {
        this.item = item;
        this.maxCount = maxCount;
        this.position = position;
    }

    public PlayerRecord setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public ItemStack createStack() {
        return new ItemStack(this.item, this.quantity);
    }

    public int getStackLimit() {
        return this.maxCount;
    }

    /** The vendor list's name for the limit it shows as the price. */
    public int getPrice() {
        return this.getStackLimit();
    }

    @Nullable
    public Vec2 getPosition() {
        return this.position;
    }
}
