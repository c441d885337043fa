/*
 * An empty MappedRegistry with a stable lifecycle whose getHolder returns empty for every key.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Lifecycle;

import javax.annotation.Nonnull;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

public class TempRegistry<T> extends MappedRegistry<T> {

    public TempRegistry(@Nonnull ResourceKey<? extends Registry<T>> key) {
        // A raw cast so the wildcard registry key fits MappedRegistry's constructor.
        super((ResourceKey) key, Lifecycle.stable());
    }

    @Override
    public java.util.Optional<Holder.Reference<T>> getHolder(@Nonnull ResourceKey<T> key) {
        return java.util.Optional.empty();
    }
}
