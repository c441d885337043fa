/*
 * Receive-only cloud packet that carries named boolean feature flags. readPacketFromStream decodes
 * the map, and processPacketOnMainThread then passes it to ClientState. Writing sends nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.annotation.Nonnull;

public class FeatureFlagsPacket extends PacketCustomPayload {

    private Map<String, Boolean> flags;

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream outputStream) throws IOException {

    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream inputStream) throws IOException {
        // The wire format is a 4-byte count, then for each entry a UTF key and a one-byte boolean.
        // A count of 0 gives an empty map, and a repeated key keeps its last value.
        final int size = inputStream.readInt();
        this.flags = new Object2BooleanOpenHashMap<>();

        for (int i = 0; i < size; i++) {
            final String key = inputStream.readUTF();
            final boolean value = inputStream.readBoolean();
            this.flags.put(key, value);
        }
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType, @Nonnull final ConnectionHandler connectionHandler) throws IOException {
        // flags is null until readPacketFromStream has run, so this call depends on reading
        // happening first.
        BfResources.log("Received %d feature flags from the cloud!", this.flags.size());

        // update the feature flags
        ClientState.getInstance().setFeatureFlags(this.flags);
    }
}
