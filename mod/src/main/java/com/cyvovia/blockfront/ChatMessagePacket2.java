/*
 * Receives a chat line for the client. It decodes a player UUID and a chat component from the
 * stream, then adds the pair as a ChatEntry to ClientMod's shared chatEntries list when handled.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public final class ChatMessagePacket2 extends PacketCustomPayload {

    private UUID playerId;
    private Component message;

    public ChatMessagePacket2() {
        super();
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) {

    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) throws IOException {
        // The UUID is read before the UTF string, so the sender must write them in that same
        // order.
        this.playerId = readUUID(dis);
        this.message = Component.Serializer.m_130701_(dis.readUTF());
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
        ClientMod.chatEntries.add(new ChatEntry(this.playerId, this.message));
    }
}
