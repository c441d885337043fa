/*
 * Updates an existing notification, found by its UUID, with a new message, tone and duration in
 * ticks, and converts the update to and from a buffer. The buffer constructor reads fields in the
 * same order writePacketToBuffer writes them.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.NotificationTone;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fired whenever a notification should be updated.
 */
public record PacketNotificationUpdate(
        @NotNull UUID notificationId,
        @Nullable String message,
        @NotNull NotificationTone tone,
        int durationTicks
) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketNotificationUpdate");

    /**
     * Only the message may come back null, through the optional-string reader. The ID, tone and
     * duration are read as required values.
     */
    public PacketNotificationUpdate(@NotNull ByteBuf byteBuffer) throws IOException {
        this(
                IPacket.readUUID(byteBuffer),
                IPacket.readOptionalString(byteBuffer),
                IPacket.readEnum(byteBuffer, NotificationTone.class),
                byteBuffer.readInt()
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.notificationId);
        // Uses the optional writer because message is nullable, matching readOptionalString in the
        // buffer constructor.
        IPacket.writeOptionalString(byteBuffer, this.message);
        IPacket.writeEnum(byteBuffer, this.tone);
        byteBuffer.writeInt(this.durationTicks);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
