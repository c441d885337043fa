package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PacketScreenshotResponse implements CustomPacketPayload {
    public static final Type<PacketScreenshotResponse> TYPE = new Type<>(ResourceLocations.bfLocation("packet_screenshot_response"));
    public static final StreamCodec<FriendlyByteBuf, PacketScreenshotResponse> CODEC = CustomPacketPayload.codec(PacketScreenshotResponse::write, PacketScreenshotResponse::new);
    public static final int MAX_PART_LENGTH = 16_383;

    private static final Component INVALID_DATA_MESSAGE = Component.literal("Invalid data received. Please reconnect.");

    private int partIndex;
    private int partCount;
    private ByteBuf data;

    public PacketScreenshotResponse() {
    }

    public PacketScreenshotResponse(int partIndex, int partCount, @Nonnull ByteBuf data) {
        this.partIndex = partIndex;
        this.partCount = partCount;
        this.data = data;
    }

    public PacketScreenshotResponse(@Nonnull FriendlyByteBuf buffer) {
        this.partIndex = buffer.readUnsignedByte();
        this.partCount = buffer.readUnsignedByte();
        this.data = buffer.readBytes(buffer.readableBytes());
    }

    public void write(@Nonnull FriendlyByteBuf buffer) {
        buffer.writeByte(this.partIndex);
        buffer.writeByte(this.partCount);
        buffer.writeBytes(this.data);
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull IPayloadContext playPayloadContext) {
        playPayloadContext.enqueueWork(() -> {
            Optional<Player> playerOpt = Optional.ofNullable(playPayloadContext.player());
            if (playerOpt.isEmpty()) {
                return;
            }

            Player player = playerOpt.get();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            String name = player.getScoreboardName();
            ModLogger.log("[Screenshot] Received screenshot data %s / %s from player '%s'", this.partCount + 1, this.partIndex, name);

            ServerManager serverManager = ServerManager.getInstance();
            if (serverManager == null) {
                ModLogger.logError("[Screenshot] Failed to receive screenshot data from player '%s' - Server Manager is null", name);
                return;
            }

            ScreenshotRequest session = serverManager.getManagers().getScreenshotManager().getSession(serverPlayer);
            if (session != null) {
                if (!session.receivePart(this.partIndex, this.partCount, this.data)) {
                    ModLogger.log("[Screenshot] Failed to properly receive screenshot part from player '%s'", name);
                    serverPlayer.connection.disconnect(INVALID_DATA_MESSAGE);
                }
            }
        });
    }
}
