/*
 * Settings option whose value is a Vec3, read through the supplier and written through the
 * consumer, with no extra data.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A 3-dimensional vector option.
 */
public class Vec3Property extends Property2<Vec3> {

    public Vec3Property(@NotNull Component label, @NotNull Supplier<Vec3> valueSupplier, @NotNull Consumer<Vec3> valueConsumer) {
        super(label, valueSupplier, valueConsumer);
    }
}
