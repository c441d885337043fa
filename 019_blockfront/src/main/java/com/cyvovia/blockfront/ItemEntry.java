/*
 * Holds an item with a price, an optional Vec2 position and a stack count, and turns them into a
 * new ItemStack on request. The count starts at 1 and can be changed through chained setCount
 * calls.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

public class ItemEntry {

    private final Item item;
    private final int price;
    private final Vec2 position;
    /**
     * The only mutable field; setCount overwrites it with no range check.
     */
    private int count;

    public ItemEntry(@Nonnull Item item, int price) {
        this(item, price, null);
    }

    public ItemEntry(@Nonnull Item item, int price, @Nullable Vec2 position) {
        this.count = 1;
        this.item = item;
        this.price = price;
        this.position = position;
    }

    public ItemEntry setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * A new stack is built on every call, so changes a caller makes to the result never reach this
     * entry.
     */
    public ItemStack createStack() {
        return new ItemStack(this.item, this.count);
    }

    public int getPrice() {
        return this.price;
    }

    @Nullable
    public Vec2 getPosition() {
        return this.position;
    }
}
