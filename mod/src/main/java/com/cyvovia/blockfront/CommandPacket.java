/*
 * Server-bound packet that turns a client command into a vote-kick request. encode writes
 * targetName and then reason as UTF strings, and decode reads them back in the same order. handle
 * queues apply on the server thread. apply checks that the sender is a player in a match before
 * forwarding the target name to a VoteKickPacket.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-bound command carrying a target name and a reason, written as two strings in that order.
 */
public final class CommandPacket implements CustomPacketPayload {
    public static final Type<CommandPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_command"));
    public static final StreamCodec<FriendlyByteBuf, CommandPacket> CODEC = CustomPacketPayload.codec(CommandPacket::encode, CommandPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private final String targetName;
    private final String reason;

    public CommandPacket(String targetName, String reason) {
        this.targetName = targetName;
        this.reason = reason;
    }

    public static void encode(CommandPacket packet, FriendlyByteBuf buf) {
        buf.writeUtf(packet.targetName);
        buf.writeUtf(packet.reason);
    }

    public static CommandPacket decode(FriendlyByteBuf payload) {
        // Java evaluates arguments left to right, so the first readUtf fills targetName and the
        // second fills reason. Each read refuses strings longer than 32767 characters.
        return new CommandPacket(payload.readUtf(32767), payload.readUtf(32767));
    }

    public static void handle(final CommandPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> apply(packet, context));
    }

    /**
     * Senders outside a match are ignored; the command handler gets the sender and both strings as
     * received.
     */
    public static void apply(CommandPacket packet, IPayloadContext ctx) {
        ServerPlayer sender = ((ServerPlayer) ctx.player());
        if (sender == null) {
            return;
        }
        Game<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext().getGame(sender.getUUID());
        if (match == null) {
            return;
        }
        // Only targetName is forwarded. The new VoteKickPacket is handled with this packet's
        // context, so its sender is the same player.
        new VoteKickPacket(packet.targetName).handle(ctx);
    }
}
