package com.cyvovia.blockfront;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** A {@link BlockProperty} (a value chosen from a list) under the name the map effects use. */
public class CyclingOption<T> extends BlockProperty<T> {
    public CyclingOption(@NotNull Component label, @NotNull Supplier<T> supplier, @NotNull Consumer<T> consumer, @NotNull Component selectTitle,
            @NotNull Supplier<List<T>> options, @NotNull Function<T, String> keyFunction, @NotNull Function<T, Component> displayFunction) {
        super(label, supplier, consumer, selectTitle, options, keyFunction, displayFunction);
    }
}
