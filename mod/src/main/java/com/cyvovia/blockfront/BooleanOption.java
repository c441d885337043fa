/*
 * Boolean settings option made only of a label, a supplier that reads the current value and a
 * consumer that writes a new one.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A boolean settings option.
 */
public class BooleanOption extends Property2<Boolean> {

    public BooleanOption(@NotNull Component label, @NotNull Supplier<Boolean> valueSupplier,
                         @NotNull Consumer<Boolean> valueConsumer) {
        super(label, valueSupplier, valueConsumer);
    }
}
