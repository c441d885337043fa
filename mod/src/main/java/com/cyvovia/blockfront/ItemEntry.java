/*
 * Pairs an item with an index, an optional position and a stack count, and builds fresh ItemStacks
 * from them; setCount returns the entry so it can be chained after construction.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public class ItemEntry {
    private final Item item;
    private final int index;
    private final Vec2 position;
    /**
     * Defaults to one, so createStack gives a single item unless setCount changes it.
     */
    private int count = 1;

    public ItemEntry(@NotNull Item item, int index) {
        this(item, index, null);
    }

    public ItemEntry(@NotNull Item item, int index, @Nullable Vec2 position) {
        this.item = item;
        this.index = index;
        this.position = position;
    }

    public ItemEntry setCount(int count) {
        this.count = count;
        return this;
    }

    public ItemStack createStack() {
        // Each call builds a new stack, so callers never share one instance.
        return new ItemStack(this.item, this.count);
    }

    public int getIndex() {
        return this.index;
    }

    /** The index is the item's price where a shop lists the entries (ItemPriceList). */
    public int getPrice() {
        return this.index;
    }

    @Nullable
    public Vec2 getPosition() {
        return this.position;
    }
}
