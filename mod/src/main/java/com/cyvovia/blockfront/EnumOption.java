/*
 * Settings option over an enum type. Besides the base label and the read and write hooks, it keeps
 * the enum's class and a function that turns each constant into display text.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * An enum settings option.
 *
 * @param <E> The enum type.
 */
public class EnumOption<E extends Enum<E>> extends Property2<E> {
    @NotNull
    public final Class<E> enumClass;
    @NotNull
    public final Function<E, Component> nameFunction;

    public EnumOption(@NotNull Component component, @NotNull Class<E> enumClass, @NotNull Supplier<E> supplier, @NotNull Consumer<E> consumer) {
        // Without a name function, each constant is shown by its declared name as literal text.
        // For example, a constant LARGE displays as "LARGE", not as a translated string.
        this(component, enumClass, supplier, consumer, value -> Component.literal(value.name()));
    }

    public EnumOption(@NotNull Component component, @NotNull Class<E> enumClass, @NotNull Supplier<E> supplier, @NotNull Consumer<E> consumer, @NotNull Function<E, Component> nameFunction) {
        super(component, supplier, consumer);
        this.enumClass = enumClass;
        this.nameFunction = nameFunction;
    }
}
