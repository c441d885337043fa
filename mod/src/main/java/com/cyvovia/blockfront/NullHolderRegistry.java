/*
 * A mapped registry with a stable lifecycle whose getHolderOrThrow returns null instead of a
 * holder, so callers of it must handle null.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Lifecycle;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NullHolderRegistry<T> extends MappedRegistry<T> {
    public NullHolderRegistry(@NotNull ResourceKey<? extends Registry<T>> key) {
        // The raw cast lets the wildcard-typed key pass to the superclass constructor.
        super((ResourceKey)key, Lifecycle.stable());
    }

    @Override
    public Holder.@Nullable Reference<T> getHolderOrThrow(@NotNull ResourceKey<T> resourceKey) {
        // Answers null for every key, registered or not, and never throws.
        return null;
    }
}
