/*
 * Reports a player's answer to a notification, identified by its UUID, as a response enum and an
 * accepted flag, and converts it to and from a buffer. The buffer constructor and
 * writePacketToBuffer use the same field order: UUID, response, then boolean.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.NotificationResponse;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Fired whenever a player responds to a given notification.
 */
public record PacketNotificationResponse(
        @NotNull UUID notificationId,
        @NotNull NotificationResponse response,
        boolean accepted
) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketNotificationResponse");

    /**
     * The ID is read with the non-optional UUID reader, so the data must always contain one,
     * unlike the optional IDs in the cloud notification packet.
     */
    public PacketNotificationResponse(@NotNull ByteBuf byteBuffer) throws IOException {
        this(
                IPacket.readUUID(byteBuffer),
                IPacket.readEnum(byteBuffer, NotificationResponse.class),
                IPacket.readBoolean(byteBuffer)
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.notificationId);
        IPacket.writeEnum(byteBuffer, this.response);
        IPacket.writeBoolean(byteBuffer, this.accepted);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
