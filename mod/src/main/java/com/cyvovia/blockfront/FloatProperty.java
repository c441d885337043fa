/*
 * Float settings option that keeps a minimum and maximum next to the base label and value hooks.
 * The constructors only store the bounds and do not apply them.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A float settings option.
 */
public class FloatProperty extends Property2<Float> {
    public final float minValue;
    public final float maxValue;

    public FloatProperty(@NotNull Component component, @NotNull Supplier<Float> supplier, @NotNull Consumer<Float> consumer) {
        // The lower default is -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive
        // float, not the most negative one, so the default range covers every finite float.
        this(component, supplier, consumer, -Float.MAX_VALUE, Float.MAX_VALUE);
    }

    public FloatProperty(@NotNull Component component, @NotNull Supplier<Float> supplier, @NotNull Consumer<Float> consumer, float minValue, float maxValue) {
        super(component, supplier, consumer);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
