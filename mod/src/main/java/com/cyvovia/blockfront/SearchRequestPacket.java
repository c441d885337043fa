/*
 * Writes a SearchGame value followed by a SearchRegion value, the same body layout as
 * SearchCancelPacket. Reading and handling are empty.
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

public final class SearchRequestPacket extends PacketCustomPayload {

    /**
     * These fields are public and not final, so callers may change game or region after
     * construction. Whatever values they hold when writePacketToStream runs are what get sent.
     */
    public SearchGame game;
    public SearchRegion region;

    public SearchRequestPacket(SearchGame game, SearchRegion region) {
        super();
        this.game = game;
        this.region = region;
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dos) throws IOException {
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
