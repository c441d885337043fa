package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** A {@link FloatProperty} kept between a minimum and a maximum, under the name the map effects use. */
public class FloatRangeOption extends FloatProperty {
    public FloatRangeOption(@NotNull Component label, @NotNull Supplier<Float> supplier, @NotNull Consumer<Float> consumer, float minValue, float maxValue) {
        super(label, supplier, consumer, minValue, maxValue);
    }
}
