package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PacketVehicleFire implements CustomPacketPayload {
    public static final Type<PacketVehicleFire> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vehicle_fire"));
    public static final StreamCodec<FriendlyByteBuf, PacketVehicleFire> CODEC = CustomPacketPayload.codec(PacketVehicleFire::write, PacketVehicleFire::new);

    public PacketVehicleFire() {
    }

    public PacketVehicleFire(@Nonnull FriendlyByteBuf buf) {
    }

    public void write(@Nonnull FriendlyByteBuf buffer) {
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext playPayloadContext) {
        playPayloadContext.enqueueWork(() -> {
            Optional<Player> playerOpt = Optional.ofNullable(playPayloadContext.player());
            if (playerOpt.isEmpty()) return;

            Player player = playerOpt.get();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            if (serverPlayer.getVehicle() instanceof Vehicle vehicle) {
                for (VehicleSeat seat : vehicle.getSeats()) {
                    if (serverPlayer.equals(seat.getPassenger())) {
                        vehicle.fire(serverPlayer, seat);
                        break;
                    }
                }
            }
        });
    }
}
