package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty server-bound packet; the sender's vehicle and operated aiming part decide what fires.
 */
public final class SeatRequestPacket {
    public static void encode(SeatRequestPacket packet, FriendlyByteBuf buf) {
    }

    public static SeatRequestPacket decode(FriendlyByteBuf payload) {
        return new SeatRequestPacket();
    }

    public static void handle(final SeatRequestPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> apply(packet, ctx));
        ctx.setPacketHandled(true);
    }

    public static void apply(SeatRequestPacket packet, NetworkEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }
        if (player.getVehicle() instanceof AbstractVehicle vehicle) {
            // The first aiming part operated by the sender fires and the loop stops there, so one
            // packet fires at most once.
            for (AimingPart aimingPart : vehicle.getAimingParts()) {
                if (player.equals(aimingPart.getOperator())) {
                    vehicle.fire(player, aimingPart);
                    return;
                }
            }
        }
    }
}
