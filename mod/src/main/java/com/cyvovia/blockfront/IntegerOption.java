/*
 * Integer settings option with only a label and read and write hooks. Unlike IntProperty, it
 * carries no minimum or maximum.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * An integer settings option.
 */
public class IntegerOption extends Property2<Integer> {

    public IntegerOption(@NotNull Component label, @NotNull Supplier<Integer> valueSupplier,
                         @NotNull Consumer<Integer> valueConsumer) {
        super(label, valueSupplier, valueConsumer);
    }
}
