/*
 * Signals a cancelled search, with a reason that may be absent. The reason travels through
 * IPacket.readOptionalString and IPacket.writeOptionalString, so a null reason is written and read
 * back symmetrically.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record PacketMMSearchCloudCanceled(@Nullable String refusedReason) implements IPacket {

    public static final @NotNull PacketIdentifier ID = new PacketIdentifier("PacketMMSearchCloudCanceled");

    public PacketMMSearchCloudCanceled(@NotNull ByteBuf byteBuffer) {
        this(IPacket.readOptionalString(byteBuffer));
    }

    public PacketMMSearchCloudCanceled() {
        // The cast selects the canonical String constructor, because a bare null would also fit
        // the ByteBuf constructor and the call would be ambiguous.
        this((String) null);
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) {
        IPacket.writeOptionalString(byteBuffer, this.refusedReason);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
