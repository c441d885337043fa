package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

public final class AimingPacket implements CustomPacketPayload {
    public static final ResourceLocation aimingId = ResourceLocations.bfLocation("packet_aiming");

    private final boolean aiming;

    public AimingPacket(boolean aiming) {
        this.aiming = aiming;
    }

    public AimingPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        this.aiming = friendlyByteBuf.readBoolean();
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeBoolean(this.aiming);
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return aimingId;
    }

    public void handle(@Nonnull PlayPayloadContext context) {
        context.workHandler().execute(() -> {
            Optional<Player> optional = context.player();
            if (optional.isEmpty()) return;

            Player player = optional.get();
            PlayerDataManager.getRoundData(player.getUUID()).setAiming(this.aiming);
        });
    }
}
