/*
 * Cloud packet that decodes a server message into a text component on the client.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;

/**
 * Receive-only packet. Writing sends nothing, and reading takes one UTF string that
 * Component.Serializer.fromJson parses into the message.
 */
public final class ServerMessagePacket extends PacketCustomPayload {

    private Component message;

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream outputStream) {

    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream inputStream) throws IOException {
        // The parse result can be null, which leaves message null; processPacketOnMainThread
        // checks for this before using the message.
        this.message = Component.Serializer.fromJson(inputStream.readUTF(), RegistryAccess.EMPTY);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        // The condition holds only for a non-null message whose flattened plain text is not empty,
        // so empty components are ignored.
        if (this.message != null && this.message.getString().length() > 0) {

        }
    }
}
