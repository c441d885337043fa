package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-bound command carrying a target name and a reason, written as two strings in that order.
 */
public final class CommandPacket {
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
        return new CommandPacket(payload.readUtf(32767), payload.readUtf(32767));
    }

    public static void handle(final CommandPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> apply(packet, ctx));
        ctx.setPacketHandled(true);
    }

    /**
     * Senders outside a match are ignored; the command handler gets the sender and both strings as
     * received.
     */
    public static void apply(CommandPacket packet, NetworkEvent.Context ctx) {
        ServerPlayer sender = ctx.getSender();
        if (sender == null) {
            return;
        }
        ActiveMatch match = CloudClientManager.getInstance().getGame(sender.getUUID());
        if (match == null) {
            return;
        }
        match.getCommandHandler().execute(sender, packet.targetName, packet.reason);
    }
}
