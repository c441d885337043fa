/*
 * Integer settings option that stores a minimum and maximum with the base label and value hooks.
 * The constructors only record the bounds.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * An integer settings option.
 */
public class IntProperty extends Property2<Integer> {

    public final int minValue;
    public final int maxValue;

    public IntProperty(@NotNull Component component, @NotNull Supplier<Integer> supplier, @NotNull Consumer<Integer> consumer) {
        // The default range spans every int value, from Integer.MIN_VALUE to Integer.MAX_VALUE, so
        // this constructor sets no effective limit.
        this(component, supplier, consumer, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public IntProperty(@NotNull Component component, @NotNull Supplier<Integer> supplier, @NotNull Consumer<Integer> consumer, int minValue, int maxValue) {
        super(component, supplier, consumer);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
