/*
 * String settings option with a per-option maximum length, which is 256 when the caller gives
 * none.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A string settings option.
 */
public class StringOption extends Property2<String> {
    public static final int MAX_LENGTH = 256;
    /**
     * Stored as given. Neither constructor checks it against MAX_LENGTH or against zero.
     */
    public final int maxLength;

    public StringOption(@NotNull Component component, @NotNull Supplier<String> supplier, @NotNull Consumer<String> consumer) {
        this(component, supplier, consumer, MAX_LENGTH);
    }

    public StringOption(@NotNull Component component, @NotNull Supplier<String> supplier, @NotNull Consumer<String> consumer, int maxLength) {
        super(component, supplier, consumer);
        this.maxLength = maxLength;
    }
}
