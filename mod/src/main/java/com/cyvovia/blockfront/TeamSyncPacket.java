/*
 * Carries the state of the server's active vote to a client, where it replaces the client's copy.
 * One constructor takes the raw fields and the other copies them from a Vote, and encode and
 * decode keep the same field order. runOnClient needs a local player and a current client game. It
 * then installs a new Vote on that game's VoteManager and sets the manager's timer.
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

public final class TeamSyncPacket implements CustomPacketPayload {
    public static final Type<TeamSyncPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_team_sync"));
    public static final StreamCodec<FriendlyByteBuf, TeamSyncPacket> CODEC = CustomPacketPayload.codec(TeamSyncPacket::encode, TeamSyncPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private final String teamName;
    private final short kind;
    private final short level;
    /**
     * Vote type, which is written and read through EnumBufferUtil.
     */
    private final Vote.VoteType category;
    private final String label;
    private final long timestamp;

    public TeamSyncPacket(String teamName, short kind, short level, Vote.VoteType category, String label, long timestamp) {
        this.teamName = teamName;
        this.kind = kind;
        this.level = level;
        this.category = category;
        this.label = label;
        this.timestamp = timestamp;
    }

    /**
     * Field mapping: kind holds the yes count, level the no count and timestamp the time left, so
     * both counts must fit a short (at most 32767).
     */
    public TeamSyncPacket(Vote vote) {
        this(vote.getName(), vote.getYesVotes(), vote.getNoVotes(), vote.getType(), vote.getLabel(), vote.getTimeLeft());
    }

    /**
     * Order must match decode: name, yes count, no count, type, label, time left.
     */
    public static void encode(TeamSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeUtf(packet.teamName);
        buf.writeShort(packet.kind);
        buf.writeShort(packet.level);
        EnumBufferUtil.writeEnum(buf, packet.category);
        buf.writeUtf(packet.label);
        buf.writeLong(packet.timestamp);
    }

    public static TeamSyncPacket decode(FriendlyByteBuf payload) {
        // Both strings are read with a 32767-character limit. Java's left-to-right argument
        // evaluation keeps the reads in the order encode writes.
        return new TeamSyncPacket(payload.readUtf(32767), payload.readShort(), payload.readShort(), EnumBufferUtil.readEnum(payload, Vote.VoteType.class), payload.readUtf(32767), payload.readLong());
    }

    public static void handle(final TeamSyncPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> runOnClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(TeamSyncPacket packet, IPayloadContext ctx) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Until a local player exists, for example while still connecting, the sync is dropped
        // rather than stored.
        if (player == null) {
            return;
        }
        Game<?, ?, ?> match = ClientModManager.getInstance().getGame();
        // Without a current client game there is no VoteManager to update, so the packet is
        // dropped.
        if (match == null) {
            return;
        }
        VoteManager botHandler = match.getVoteManager();
        // Each sync replaces the client's vote with a new object rather than updating it, then
        // sets the timer to the sent time left.
        Vote vote = new Vote(match, packet.teamName, packet.kind, packet.level, packet.category, packet.label);
        botHandler.setVote(vote);
        // The time left is applied exactly as sent, with no adjustment for the time the packet
        // spent in transit.
        botHandler.getTimer().setTime(packet.timestamp);
    }
}
