/*
 * Settings option whose value is a two-component Vec2, read through the supplier and written
 * through the consumer, with nothing added to the base option.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

/**
 * A 2-dimensional vector settings option.
 */
public class Vec2Option extends Property2<Vec2> {

    public Vec2Option(@NotNull Component label, @NotNull Supplier<Vec2> valueSupplier, @NotNull Consumer<Vec2> valueConsumer) {
        super(label, valueSupplier, valueConsumer);
    }
}
