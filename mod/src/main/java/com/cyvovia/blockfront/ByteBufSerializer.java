/*
 * Contract for objects that write their state to a Netty ByteBuf and read it back.
 */
package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public interface ByteBufSerializer {

    void write(@NotNull ByteBuf buf);

    void read(@NotNull ByteBuf buf);
}
