/*
 * Carries a single join or leave for the client player list. The boolean flag goes first on the
 * wire and decides whether a session id follows, so encode, write and the buffer constructor must
 * agree on that order. handleClient queues either ClientPlayerList.removePlayer or
 * ClientPlayerList.addPlayer on ClientThreads.executor.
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

/**
 * Adds or removes one player from the client player list.
 */
public final class PlayerListUpdatePacket implements CustomPacketPayload {

    public static final ResourceLocation PLAYER_LIST_UPDATE_ID = ResourceUtil.createLocation("packet_player_list_update");
    public static final Type<PlayerListUpdatePacket> TYPE = new Type<>(PLAYER_LIST_UPDATE_ID);
    private final boolean removed;
    private final UUID playerId;
    /**
     * Meaningful only when removed is false; a removal built with the first constructor keeps the
     * passed value locally but never sends it.
     */
    private final short sessionId;

    public PlayerListUpdatePacket(boolean remove, @Nonnull UUID player, short session) {
        this.removed = remove;
        this.playerId = player;
        this.sessionId = session;
    }

    public PlayerListUpdatePacket(@Nonnull FriendlyByteBuf buf) {
        this.removed = buf.readBoolean();
        this.playerId = buf.readUUID(); // Read player UUID
        // The session id is only on the wire for additions; a removal stores 0 without reading
        // anything.
        this.sessionId = (this.removed ? 0 : buf.readShort());
    }

    /**
     * Produces the same bytes as write, as a static form that takes the packet as a parameter.
     */
    @SuppressWarnings("unused")
    public static void encode(@Nonnull PlayerListUpdatePacket packet, @Nonnull FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.removed);
        buffer.writeUUID(packet.playerId);
        if (!packet.removed) {
            buffer.writeShort(packet.sessionId);
        }
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeBoolean(this.removed);
        buf.writeUUID(this.playerId);
        if (!this.removed) {
            buf.writeShort(this.sessionId);
        }
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Defers handleClient to the context's work handler; the player list itself changes later, on
     * ClientThreads.executor.
     */
    public void handle(PlayPayloadContext context) {
        context.workHandler().execute(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        ClientThreads.executor.execute(() -> {
            // The branch follows the same flag that decided whether a session id was on the wire.
            if (this.removed) {
                ClientPlayerList.removePlayer(this.playerId);
            } else {
                ClientPlayerList.addPlayer(this.playerId, this.sessionId);
            }
        });
    }
}
