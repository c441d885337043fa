package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** A {@link IntProperty} kept between a minimum and a maximum, under the name the map effects use. */
public class IntegerRangeOption extends IntProperty {
    public IntegerRangeOption(@NotNull Component label, @NotNull Supplier<Integer> supplier, @NotNull Consumer<Integer> consumer, int minValue, int maxValue) {
        super(label, supplier, consumer, minValue, maxValue);
    }
}
