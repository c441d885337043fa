/*
 * Binds a block position option to the settings UI through a label, a supplier that reads the
 * current position and a consumer that stores an edited one.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A block position settings option.
 */
public class BlockPosOption extends Property2<BlockPos> {

    public BlockPosOption(@NotNull Component label, @NotNull Supplier<BlockPos> valueSupplier, @NotNull Consumer<BlockPos> valueConsumer) {
        super(label, valueSupplier, valueConsumer);
    }
}
