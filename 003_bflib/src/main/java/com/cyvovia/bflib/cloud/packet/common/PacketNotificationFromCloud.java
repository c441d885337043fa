package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.NotificationTone;
import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Notification sent from the cloud.
 *
 * @param message        The message which should be displayed.
 * @param type           The type of the notification.
 * @param subject        The UUID of the subject of the notification, if any.
 * @param notificationId The id of the notification, if any.
 * @param durationTicks  The amount of time (in ticks) the notification lasts.
 * @param tracking       Whether the notification is tracked.
 * @param tone           The tone of the notification.
 */
public record PacketNotificationFromCloud(
        @NotNull String message,
        @NotNull NotificationType type,
        @Nullable UUID subject,
        @Nullable UUID notificationId,
        int durationTicks,
        boolean tracking,
        @NotNull NotificationTone tone) implements IPacket {

    /**
     * Returned by getPacketIdentifier, so every instance of this record reports the same
     * identifier.
     */
    public static final @NotNull PacketIdentifier ID = new PacketIdentifier("PacketNotificationFromCloud");

    /**
     * Constructs a PacketNotificationFromCloud with minimal parameters and a general tone.
     *
     * @param message The message to be displayed.
     * @param type    The type of notification.
     */
    public PacketNotificationFromCloud(@NotNull String message, @NotNull NotificationType type) {
        this(message, type, NotificationTone.GENERAL);
    }

    /**
     * Constructs a PacketNotificationFromCloud with a specified tone.
     *
     * @param message The message to be displayed.
     * @param type    The type of notification.
     * @param tone    The tone of the notification.
     */
    public PacketNotificationFromCloud(@NotNull String message, @NotNull NotificationType type, @NotNull NotificationTone tone) {
        // Short forms leave subject and notificationId null, durationTicks 0 and tracking false.
        // Only message, type and tone are caller-supplied.
        this(message, type, null, null, 0, false, tone);
    }

    /**
     * Constructs a PacketNotificationFromCloud with detailed parameters and a general tone.
     *
     * @param message        The message to be displayed.
     * @param type           The type of notification.
     * @param subject        The UUID of the subject related to the notification, if any.
     * @param notificationId The ID of the notification.
     * @param durationTicks  The duration of the notification in ticks.
     * @param tracking       Whether to track the notification.
     */
    public PacketNotificationFromCloud(@NotNull String message, @NotNull NotificationType type, @Nullable UUID subject, @Nullable UUID notificationId, int durationTicks, boolean tracking) {
        this(message, type, subject, notificationId, durationTicks, tracking, NotificationTone.GENERAL);
    }

    /**
     * Constructor that reads fields from a ByteBuf.
     *
     * @param byteBuffer The ByteBuf containing the packet data.
     * @throws IOException If an I/O error occurs while reading the packet.
     */
    public PacketNotificationFromCloud(@NotNull ByteBuf byteBuffer) throws IOException {
        // Fields are read in exactly the order writePacketToBuffer writes them. Reordering or
        // adding a field on one side only shifts every later read and corrupts the decode. An
        // absent optional UUID comes back as null, matching the nullable record components.
        this(IPacket.readString(byteBuffer),
                IPacket.readEnum(byteBuffer, NotificationType.class),
                IPacket.readUUIDOptional(byteBuffer).orElse(null),
                IPacket.readUUIDOptional(byteBuffer).orElse(null),
                byteBuffer.readInt(),
                IPacket.readBoolean(byteBuffer),
                IPacket.readEnum(byteBuffer, NotificationTone.class)
        );
    }


    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        // The write order here is the wire format and must mirror the ByteBuf constructor's read
        // order field for field.
        IPacket.writeString(byteBuffer, this.message);
        IPacket.writeEnum(byteBuffer, this.type);
        IPacket.writeOptionalUUID(byteBuffer, this.subject);
        IPacket.writeOptionalUUID(byteBuffer, this.notificationId);
        // Written as a raw 4-byte int, so any value the constructors accept, including 0 or a
        // negative, is sent unchanged.
        byteBuffer.writeInt(this.durationTicks);
        IPacket.writeBoolean(byteBuffer, this.tracking);
        IPacket.writeEnum(byteBuffer, this.tone);
    }


    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
