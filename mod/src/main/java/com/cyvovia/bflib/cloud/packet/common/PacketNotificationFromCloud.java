/*
 * Carries a notification from the cloud and converts it to and from a Netty buffer. It holds a
 * message, a type, optional subject and notification UUIDs, a duration in ticks, a tracking flag,
 * a tone and a prompt. The shorter constructors fill in defaults: prompt ANSWER in every case,
 * tone NEUTRAL unless one is given, and for the two- and three-argument forms no UUIDs, zero
 * duration and tracking off. The buffer constructor reads fields in exactly the order
 * writePacketToBuffer writes them, so a change to one has to be mirrored in the other.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.NotificationPrompt;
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
 * Used whenever a notification should be sent from the cloud.
 */
public record PacketNotificationFromCloud(
        @NotNull String message,
        @NotNull NotificationType type,
        @Nullable UUID subject,
        @Nullable UUID notificationId,
        int durationTicks,
        boolean tracking,
        @NotNull NotificationTone tone,
        @NotNull NotificationPrompt prompt
) implements IPacket {

    /**
     * One shared identifier for the type; getPacketIdentifier returns this same object for every
     * instance.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketNotificationFromCloud");

    /**
     * Passes NEUTRAL to the tone constructor below, which fills in the remaining defaults.
     */
    public PacketNotificationFromCloud(@NotNull String message, @NotNull NotificationType type) {
        this(message, type, NotificationTone.NEUTRAL);
    }

    /**
     * Leaves subject and notificationId null, duration at 0 and tracking false, and sets the
     * prompt to ANSWER.
     */
    public PacketNotificationFromCloud(@NotNull String message, @NotNull NotificationType type, @NotNull NotificationTone tone) {
        this(message, type, null, null, 0, false, tone, NotificationPrompt.ANSWER);
    }

    /**
     * Fixes the tone to NEUTRAL and the prompt to ANSWER, keeping the caller's IDs, duration and
     * tracking.
     */
    public PacketNotificationFromCloud(
            @NotNull String message,
            @NotNull NotificationType type,
            @Nullable UUID subject,
            @Nullable UUID notificationId,
            int durationTicks,
            boolean tracking
    ) {
        this(message, type, subject, notificationId, durationTicks, tracking, NotificationTone.NEUTRAL, NotificationPrompt.ANSWER);
    }

    /**
     * Only the prompt is defaulted here, to ANSWER.
     */
    public PacketNotificationFromCloud(
            @NotNull String message,
            @NotNull NotificationType type,
            @Nullable UUID subject,
            @Nullable UUID notificationId,
            int durationTicks,
            boolean tracking,
            @NotNull NotificationTone tone
    ) {
        this(message, type, subject, notificationId, durationTicks, tracking, tone, NotificationPrompt.ANSWER);
    }

    /**
     * Reads message, type, two optional UUIDs, duration, tracking, tone and prompt, in that order.
     * An absent UUID becomes null through orElse. The duration uses Netty's readInt, a four-byte
     * big-endian int that matches writeInt in writePacketToBuffer.
     */
    public PacketNotificationFromCloud(@NotNull ByteBuf byteBuffer) throws IOException {
        this(
                IPacket.readString(byteBuffer),
                IPacket.readEnum(byteBuffer, NotificationType.class),
                IPacket.readUUIDOptional(byteBuffer).orElse(null),
                IPacket.readUUIDOptional(byteBuffer).orElse(null),
                byteBuffer.readInt(),
                IPacket.readBoolean(byteBuffer),
                IPacket.readEnum(byteBuffer, NotificationTone.class),
                IPacket.readEnum(byteBuffer, NotificationPrompt.class)
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.message);
        IPacket.writeEnum(byteBuffer, this.type);
        // Both nullable UUIDs go through the optional writer, so a null subject or ID reads back
        // as null in the buffer constructor.
        IPacket.writeOptionalUUID(byteBuffer, this.subject);
        IPacket.writeOptionalUUID(byteBuffer, this.notificationId);
        // The duration is a raw int between the UUIDs and the tracking flag; moving it would shift
        // every later field on read.
        byteBuffer.writeInt(this.durationTicks);
        IPacket.writeBoolean(byteBuffer, this.tracking);
        IPacket.writeEnum(byteBuffer, this.tone);
        IPacket.writeEnum(byteBuffer, this.prompt);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
