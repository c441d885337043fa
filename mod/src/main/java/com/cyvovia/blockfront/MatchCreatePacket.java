/*
 * Sends a request to create a match. The constructor captures a name, a faction, player limits and
 * a list of player UUIDs, and writePacketToStream serializes them in a fixed order. Reading and
 * handling do nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public class MatchCreatePacket extends PacketCustomPayload {
    private final String name;
    /**
     * Only the faction's key goes on the wire.
     */
    private final Faction faction;
    private final int maxPlayers;
    private final int minPlayers;
    private final List<UUID> playerIds;

    public MatchCreatePacket(String name, Faction faction, int maxPlayers, int minPlayers, List<UUID> playerIds) {
        this.name = name;
        this.faction = faction;
        this.maxPlayers = maxPlayers;
        this.minPlayers = minPlayers;
        this.playerIds = playerIds;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
        // Wire order is name, faction key, max, min, count, then each UUID, and a reader must
        // consume the fields in exactly this order.
        dos.writeUTF(this.name);
        dos.writeUTF(this.faction.getKey());
        dos.writeInt(this.maxPlayers);
        dos.writeInt(this.minPlayers);
        // The count goes ahead of the UUIDs so the receiver knows how many to read. For example,
        // three players give the int 3 followed by three UUIDs, and an empty list writes only 0.
        int playerCount = this.playerIds.size();
        dos.writeInt(playerCount);
        for (int i = 0; i < playerCount; i++) {
            writeUUID(dos, this.playerIds.get(i));
        }
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) throws IOException {
    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
