/*
 * Client-bound packet with an empty body that clears the local client's vote state. handle queues
 * runOnClient on the main thread. There it checks for a local player and fetches the match held by
 * the client mod manager. It then sets the vote on that match's vote manager to null.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Empty client-bound packet that clears the vote held by the local player's match.
 */
public final class TeamLeavePacket implements CustomPacketPayload {
    public static final Type<TeamLeavePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_team_leave"));
    public static final StreamCodec<FriendlyByteBuf, TeamLeavePacket> CODEC = CustomPacketPayload.codec(TeamLeavePacket::encode, TeamLeavePacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(TeamLeavePacket packet, FriendlyByteBuf buf) {
    }

    public static TeamLeavePacket decode(FriendlyByteBuf payload) {
        return new TeamLeavePacket();
    }

    public static void handle(final TeamLeavePacket packet, IPayloadContext context) {
        // Deferred so the vote state is changed on the main client thread rather than the network
        // thread.
        context.enqueueWork(() -> runOnClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(TeamLeavePacket packet, IPayloadContext ctx) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Without a local player or a match there is nothing to clear.
        if (player == null) {
            return;
        }
        Game<?, ?, ?> match = ClientModManager.getInstance().getGame();
        if (match == null) {
            return;
        }
        VoteManager botHandler = match.getVoteManager();
        // The cast selects the setVote overload that takes a Vote. Clearing with null is the
        // counterpart of the new Vote that TeamSyncPacket installs.
        botHandler.setVote((Vote) null);
    }
}
