/*
 * Settings option whose value is a SoundEvent, read through the supplier and written through the
 * consumer. It adds nothing to the base option.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Sound selection option.
 */
public class SoundProperty extends Property2<SoundEvent> {

    public SoundProperty(@NotNull Component label, @NotNull Supplier<SoundEvent> valueSupplier, @NotNull Consumer<SoundEvent> valueConsumer) {
        super(label, valueSupplier, valueConsumer);
    }
}
