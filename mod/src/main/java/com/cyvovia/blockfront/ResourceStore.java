package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

/**
 * A team's counted resources (score, tickets, cooldowns) by key, kept as whole numbers and sent to
 * clients as one NBT compound.
 */
public final class ResourceStore {
    @NotNull
    private final Object2IntMap<String> values = new Object2IntLinkedOpenHashMap<>();

    public ResourceStore() {
    }

    /** The store a {@link #toTag()} compound describes. */
    public ResourceStore(@NotNull CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            this.values.put(key, tag.getInt(key));
        }
    }

    public void reset() {
        this.values.clear();
    }

    public void setInt(@NotNull String key, int value) {
        this.values.put(key, value);
    }

    /** The value, or 0 when the key was never set. */
    public int getInt(@NotNull String key) {
        return this.values.getInt(key);
    }

    public int getIntOr(@NotNull String key, int defaultValue) {
        return this.values.containsKey(key) ? this.values.getInt(key) : defaultValue;
    }

    @NotNull
    public CompoundTag toTag() {
        final CompoundTag tag = new CompoundTag();
        for (Object2IntMap.Entry<String> entry : this.values.object2IntEntrySet()) {
            tag.putInt(entry.getKey(), entry.getIntValue());
        }
        return tag;
    }
}
