package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Allows a packet to be sent to the client to send a packet to display a popup to the user.
 *
 * @param title   The {@link String} title of the popup.
 * @param message The {@link String} to be shown in the popup.
 * @param type    The {@link PopupType} type of popup.
 */
public record PacketClientMessagePopup(@NotNull String title, @NotNull String message, @NotNull PopupType type) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClientMessagePopup");

    /**
     * Constructor for packet.
     */
    public PacketClientMessagePopup(@NotNull ByteBuf byteBuffer) throws IOException {

        // Java evaluates constructor arguments left to right, so this reads the title, then the
        // message, then the enum, matching the write order below.
        this(IPacket.readString(byteBuffer), IPacket.readString(byteBuffer), IPacket.readEnum(byteBuffer, PopupType.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // Keep these three writes in the same order as the reads. Both strings share one codec, so
        // swapping title and message would still decode, but with the two fields exchanged.
        IPacket.writeString(byteBuffer, this.title);
        IPacket.writeString(byteBuffer, this.message);
        IPacket.writeEnum(byteBuffer, this.type);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
