/*
 * A payload with no data that tells a client to clear the vote of the match its local player is
 * in. The codec writes and reads nothing; handle queues handleClient on the main thread, where it
 * looks up the local player and then that player's match.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class VoteEndPacket implements CustomPacketPayload {

    public static final Type<VoteEndPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vote_end"));
    /**
     * Both directions carry zero bytes, so the packet's type alone carries its meaning.
     */
    public static final StreamCodec<FriendlyByteBuf, VoteEndPacket> CODEC = CustomPacketPayload.codec(VoteEndPacket::write, VoteEndPacket::new);
    public VoteEndPacket() {
    }

    public VoteEndPacket(FriendlyByteBuf byteBuf) {
    }

    public static void encode(VoteEndPacket ignored, FriendlyByteBuf byteBuf) {
    }

    public void write(@Nonnull FriendlyByteBuf buf) {

    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        // Queued so the match state changes on the main thread, not the network thread.
        ctx.enqueueWork(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        LocalPlayer player = Minecraft.getInstance().player;
        // No local player, or no match for it, leaves nothing to clear.
        if (player == null) return;
        Game match = MatchManager.getInstance().getMatch(player.getUUID());
        if (match == null) return;
        // The vote is cleared by setting it to null.
        match.getVoteSession().setVote(null);
    }
}
