/*
 * Holds the online and party state shared by both status kinds, starting as OFFLINE with no party,
 * and gives subclasses paired encode and decode helpers for those two fields.
 */
package com.cyvovia.bflib.cloud.common.player.status;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class PlayerStatus {

    @NotNull private OnlineStatus onlineStatus = OnlineStatus.OFFLINE;
    @NotNull private PartyStatus partyStatus = PartyStatus.NONE;

    @NotNull
    public OnlineStatus getOnlineStatus() {
        return this.onlineStatus;
    }

    public void setOnlineStatus(@NotNull OnlineStatus onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    @NotNull
    public PartyStatus getPartyStatus() {
        return this.partyStatus;
    }

    public void setPartyStatus(@NotNull PartyStatus partyStatus) {
        this.partyStatus = partyStatus;
    }

    protected void encodeShared(@NotNull ByteBuf byteBuffer) throws IOException {
        // Online status is written before party status, and decodeShared reads them back in that
        // same order; subclasses call these first so their own fields follow.
        IPacket.writeEnum(byteBuffer, this.onlineStatus);
        IPacket.writeEnum(byteBuffer, this.partyStatus);
    }

    protected void decodeShared(@NotNull ByteBuf byteBuffer) throws IOException {
        this.onlineStatus = IPacket.readEnum(byteBuffer, OnlineStatus.class);
        this.partyStatus = IPacket.readEnum(byteBuffer, PartyStatus.class);
    }
}
