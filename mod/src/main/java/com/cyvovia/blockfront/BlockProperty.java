/*
 * Describes a settings option whose value is picked from a list. The base class holds the label
 * and the read and write hooks, and the extra fields give the selection title, the choices, a
 * string key for each choice and its displayed text.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A settings option whose value is chosen from a list of options.
 *
 * @param <T> The option type.
 */
public class BlockProperty<T> extends Property2<T> {
    @NotNull
    public final Component selectTitle;
    /**
     * Kept as a supplier, so the list can be built when it is needed rather than fixed at
     * construction.
     */
    @NotNull
    public final Supplier<List<T>> options;
    @NotNull
    public final Function<T, String> keyFunction;
    @NotNull
    public final Function<T, Component> displayFunction;

    public BlockProperty(@NotNull Component component, @NotNull Supplier<T> supplier, @NotNull Consumer<T> consumer, @NotNull Component selectTitle, @NotNull Supplier<List<T>> options, @NotNull Function<T, String> keyFunction, @NotNull Function<T, Component> displayFunction) {
        super(component, supplier, consumer);
        this.selectTitle = selectTitle;
        this.options = options;
        this.keyFunction = keyFunction;
        this.displayFunction = displayFunction;
    }

}
