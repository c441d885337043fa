/*
 * Base for every settings option: a label, a supplier that reads the current value and a consumer
 * that writes a new one, so the option holds no value itself. Subclasses add type-specific data
 * such as bounds, choices or a length limit. setColor returns this, so it can be chained after
 * construction.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A settings option.
 *
 * @param <T> The type of this option.
 */
public abstract class Property2<T> {
    /**
     * Default row height. getHeight is not final, so a subclass can report a different one.
     */
    public static final int HEIGHT = 28;

    /**
     * Preset colors for options.
     */
    public static final int[] COLORS = {
            -10766081, -10748022, -9893, -30117, -2139137, -42102, -10747928, -42149
    };

    @NotNull
    public final Component label;
    @NotNull
    public final Supplier<T> valueSupplier;
    @NotNull
    public final Consumer<T> valueConsumer;
    public int color = -1;

    protected Property2(@NotNull Component component, @NotNull Supplier<T> supplier, @NotNull Consumer<T> consumer) {
        this.label = component;
        this.valueSupplier = supplier;
        this.valueConsumer = consumer;
    }

    /**
     * Returns this so the call can be chained, e.g. new BooleanOption(label, get,
     * set).setColor(COLORS[0]).
     */
    @NotNull
    public Property2<T> setColor(int color) {
        this.color = color;
        return this;
    }

    public int getHeight() {
        return HEIGHT;
    }
}
