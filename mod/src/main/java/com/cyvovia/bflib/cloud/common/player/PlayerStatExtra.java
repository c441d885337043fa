package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * Extra detail attached to a stat increase (for example the item a kill was made with). Written as
 * one length-prefixed string; {@link #EMPTY} carries an empty string.
 */
public record PlayerStatExtra(@NotNull String data) {

    public static final @NotNull PlayerStatExtra EMPTY = new PlayerStatExtra("");

    public static @NotNull PlayerStatExtra read(@NotNull ByteBuf byteBuffer) {
        final String data = IPacket.readString(byteBuffer);
        return data.isEmpty() ? EMPTY : new PlayerStatExtra(data);
    }

    public void write(@NotNull ByteBuf byteBuffer) {
        IPacket.writeString(byteBuffer, this.data);
    }
}
