/*
 * Carries a batch of player UUIDs and their short session ids to the client player list. The array
 * constructor and write produce a short count followed by UUID and short pairs, and the buffer
 * constructor reads them back in the same order. On receipt, handle passes control to
 * handleClient, which queues ClientPlayerList.addPlayers on ClientThreads.executor with both
 * arrays.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class PlayerListJoinPacket implements CustomPacketPayload {

    public static final ResourceLocation PLAYER_LIST_JOIN_ID = ResourceUtil.createLocation("packet_player_list_join");
    public static final Type<PlayerListJoinPacket> TYPE = new Type<>(PLAYER_LIST_JOIN_ID);
    /**
     * Stored as passed in, without a copy, so later changes to the caller's arrays show up in the
     * packet.
     */
    private final UUID[] playerIds;
    private final short[] sessionIds;

    /**
     * The arrays are parallel: playerIds[i] pairs with sessionIds[i].
     */
    public PlayerListJoinPacket(@Nonnull UUID[] playerIds, @Nonnull short[] sessionIds) {
        // write loops over playerIds' length and indexes sessionIds with it, so unequal lengths
        // are rejected here rather than failing partway through writing.
        if (playerIds.length != sessionIds.length) {
            throw new IllegalStateException("UUID length must be the same as the id length");
        }
        this.playerIds = playerIds;
        this.sessionIds = sessionIds;
    }

    public PlayerListJoinPacket(@Nonnull FriendlyByteBuf buf) {
        // Wire layout is a short count, then count pairs of UUID and short, in the order write
        // emits them.
        final short length = buf.readShort();
        // A negative count read from the buffer makes these allocations throw
        // NegativeArraySizeException.
        this.playerIds = new UUID[length];
        this.sessionIds = new short[length];

        for (int i = 0; i < length; ++i) {
            this.playerIds[i] = buf.readUUID();
            this.sessionIds[i] = buf.readShort();
        }
    }

    public void write(FriendlyByteBuf buf) {
        // The count travels as a short, so the batch must stay within 32767 entries for the
        // reader's loop to match what follows.
        buf.writeShort(this.playerIds.length);
        for (int i = 0, l = this.playerIds.length; i < l; ++i) {
            buf.writeUUID(this.playerIds[i]);
            buf.writeShort(this.sessionIds[i]);
        }
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(PlayPayloadContext context) {
        // Hands off to the work handler, and handleClient then moves the update onto
        // ClientThreads.executor.
        context.workHandler().execute(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        ClientThreads.executor.execute(() -> ClientPlayerList.addPlayers(this.playerIds, this.sessionIds));
    }
}
