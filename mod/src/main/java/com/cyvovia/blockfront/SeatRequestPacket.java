/*
 * Server-bound packet with an empty body that fires a vehicle weapon for the sender. handle queues
 * apply on the server thread. apply checks that the sender is riding a Vehicle and walks its seats
 * in the order getSeats returns them. It calls fire with the first seat whose passenger is the
 * sender.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Empty server-bound packet; the sender's vehicle and operated aiming part decide what fires.
 */
public final class SeatRequestPacket implements CustomPacketPayload {
    public static final Type<SeatRequestPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_seat_request"));
    public static final StreamCodec<FriendlyByteBuf, SeatRequestPacket> CODEC = CustomPacketPayload.codec(SeatRequestPacket::encode, SeatRequestPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(SeatRequestPacket packet, FriendlyByteBuf buf) {
    }

    public static SeatRequestPacket decode(FriendlyByteBuf payload) {
        return new SeatRequestPacket();
    }

    public static void handle(final SeatRequestPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> apply(packet, context));
    }

    public static void apply(SeatRequestPacket packet, IPayloadContext ctx) {
        ServerPlayer player = ((ServerPlayer) ctx.player());
        if (player == null) {
            return;
        }
        // A sender riding nothing, or riding an entity that is not a Vehicle, fails the pattern
        // match and nothing fires.
        if (player.getVehicle() instanceof Vehicle vehicle) {
            // The first aiming part operated by the sender fires and the loop stops there, so one
            // packet fires at most once.
            for (SeatAnchor aimingPart : vehicle.getSeats()) {
                // equals is called on the sender, so a seat with a null passenger simply fails the
                // test.
                if (player.equals(aimingPart.getPassenger())) {
                    vehicle.fire(player, aimingPart);
                    return;
                }
            }
        }
    }
}
