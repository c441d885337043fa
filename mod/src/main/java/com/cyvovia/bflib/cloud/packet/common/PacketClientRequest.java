package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * @param types A {@link EnumSet} of {@link RequestType RequestTypes} to request.
 * @param identifiableTypes The {@link ObjectList} of identifiable {@link RequestType RequestTypes} to request, these allow for the same request type to get called multiple times.
 */
public record PacketClientRequest(@NotNull EnumSet<RequestType> types, @NotNull ObjectList<Map.Entry<UUID, EnumSet<RequestType>>> identifiableTypes) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketClientRequest");

    /**
     * Constructor for packet.
     */
    public PacketClientRequest(@NotNull ByteBuf byteBuffer) throws IOException {

        // Reads the plain set first and the UUID-keyed list second. Arguments are evaluated left
        // to right, so this order is the wire order and must match writePacketToBuffer.
        this(IPacket.readEnumSet(byteBuffer, RequestType.class),
                IPacket.readEnumSetMap(byteBuffer, RequestType.class));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        IPacket.writeEnumSet(byteBuffer, this.types);
        // Each entry pairs a UUID with its own set of request types, so the same type may appear
        // under several UUIDs in one packet.
        IPacket.writeEnumSetMap(byteBuffer, this.identifiableTypes);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
