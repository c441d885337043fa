/*
 * Sends a SearchGame value and a SearchRegion value, both written through the inherited writeEnum
 * helper. Reading and handling are empty.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

public final class SearchCancelPacket extends PacketCustomPayload {

    /**
     * Both fields are final, so a given instance always sends the same game and region pair.
     */
    private final SearchGame game;
    private final SearchRegion region;

    public SearchCancelPacket(SearchGame game, SearchRegion region) {
        super();
        this.game = game;
        this.region = region;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
        // The game is written before the region. They are enums of different types, so reading
        // them in the other order would decode each against the wrong enum.
        writeEnum(dos, this.game);
        writeEnum(dos, this.region);
    }

    @Override
    public void readPacketFromStream(@Nonnull DataInputStream dis) {

    }

    @Override
    public void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler) {
    }
}
