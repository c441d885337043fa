package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

/** A {@link SoundProperty} under the name the map effects use. */
public class SoundOption extends SoundProperty {
    public SoundOption(@NotNull Component label, @NotNull Supplier<SoundEvent> supplier, @NotNull Consumer<SoundEvent> consumer) {
        super(label, supplier, consumer);
    }
}
