package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class PacketVehicleFire implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ModUtil.location("packet_vehicle_fire");

    public PacketVehicleFire() {
    }

    public PacketVehicleFire(@Nonnull FriendlyByteBuf buf) {
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buffer) {
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return PACKET_ID;
    }

    public void handle(PlayPayloadContext playPayloadContext) {
        playPayloadContext.workHandler().execute(() -> {
            Optional<Player> playerOpt = playPayloadContext.player();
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
