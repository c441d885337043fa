/*
 * Wraps a list of DiscordEvent objects as a packet. Decoding in the buffer constructor and
 * encoding in writePacketToBuffer are both handed to the paired list helpers on IPacket.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.common.discord.DiscordEvent;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public record PacketRequestedEvents(@NotNull ObjectList<DiscordEvent> events) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketRequestedEvents");

    public PacketRequestedEvents(@NotNull ByteBuf byteBuffer) throws IOException {
        this(IPacket.readDiscordEventList(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        // Uses the writer paired with readDiscordEventList, so a buffer written here decodes
        // through the buffer constructor.
        IPacket.writeDiscordEventList(byteBuffer, this.events);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
    
    public @NotNull ObjectList<DiscordEvent> events() {
        return this.events;
    }
}
