package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class BulletTracerFromClientPacket implements CustomPacketPayload {
    public static final ResourceLocation tracerFromClientId = ResourceLocations.bfLocation("packet_bullet_tracer_from_client");

    private final BulletEntity tracer;

    public BulletTracerFromClientPacket(@Nonnull BulletEntity tracer) {
        this.tracer = tracer;
    }

    public BulletTracerFromClientPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        this.tracer = BulletEntity.read(friendlyByteBuf);
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {
        this.tracer.write(buf);
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return tracerFromClientId;
    }

    public void handle(@Nonnull PlayPayloadContext context) {
        context.workHandler().execute(() -> {
            Optional<Player> optional = context.player();
            if (optional.isEmpty()) return;

            Player player = optional.get();
            BulletTracerToClientPacket toClientPacket = new BulletTracerToClientPacket(player.getId(), tracer);

            Match match = MatchManager.getInstance().getMatch(player.getUUID());
            if (match == null) {
                for (Player p : player.level().players()) {
                    if (p instanceof ServerPlayer sp) {
                        PacketSender.sendTo(toClientPacket, sp);
                    }
                }
            } else {
                PacketSender.sendToParticipants(toClientPacket, match);
            }
        });
    }
}
