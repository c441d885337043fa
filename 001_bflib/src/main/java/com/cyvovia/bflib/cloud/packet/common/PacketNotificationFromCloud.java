package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Packet that will display a notification to a player's screen. Always originates from the clouds, and sent to general client.
 *
 * @param message The {@link String} message content.
 * @param type The {@link NotificationType} type.
 */
public record PacketNotificationFromCloud(@NotNull String message, @NotNull NotificationType type) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketNotificationFromCloud");

    /**
     * Constructor for packet.
     */
    public PacketNotificationFromCloud(@NotNull ByteBuf byteBuffer) throws IOException {

        // The message comes first, then the notification type. The enum read must follow the
        // string because writePacketToBuffer uses that order.
        this(IPacket.readString(byteBuffer), IPacket.readEnum(byteBuffer, NotificationType.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeString(byteBuffer, this.message);
        // The type travels through the shared enum codec, so both ends need the same
        // NotificationType constants.
        IPacket.writeEnum(byteBuffer, this.type);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
