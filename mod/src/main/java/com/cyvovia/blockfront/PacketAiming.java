package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

public final class PacketAiming implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ModUtil.location("packet_aiming");

    private final boolean aiming;

    public PacketAiming(boolean aiming) {
        this.aiming = aiming;
    }

    public PacketAiming(@Nonnull FriendlyByteBuf buf) {
        this.aiming = buf.readBoolean();
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buffer) {
        buffer.writeBoolean(aiming);
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return PACKET_ID;
    }

    public void handle(@Nonnull PlayPayloadContext context) {
        context.workHandler().execute(() -> {
            Optional<Player> playerOpt = context.player();
            if (playerOpt.isEmpty()) {
                return;
            }

            Player player = playerOpt.get();
            PlayerDataManager.getPlayerData(player.getUUID())
                    .setAiming(aiming);
        });
    }
}
