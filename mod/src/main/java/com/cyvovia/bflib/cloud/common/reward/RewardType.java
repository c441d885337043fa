/*
 * Root of all reward types. Each subclass supplies a description and a write method, whose bytes
 * its ByteBuf constructor must read back in the same order.
 */
package com.cyvovia.bflib.cloud.common.reward;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class RewardType {
    public RewardType() {
    }

    public RewardType(@NotNull ByteBuf byteBuffer) throws IOException {
    }

    public abstract void write(@NotNull ByteBuf byteBuffer) throws IOException;

    @NotNull
    public abstract String getDescription();
}
