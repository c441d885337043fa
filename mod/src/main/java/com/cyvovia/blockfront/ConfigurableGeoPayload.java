package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: configure the model block at this position (model, animation file and name,
 * texture, rotation, realtime). Only an operator (permission level 2) may, and only for a loaded
 * configurable model block; the block then saves and syncs to the clients.
 */
public record ConfigurableGeoPayload(@NotNull BlockPos pos, @NotNull ResourceLocation model, @NotNull ResourceLocation animation,
                                     @NotNull String animationName, @NotNull ResourceLocation texture, float rotation,
                                     boolean realtime) implements CustomPacketPayload {
    @NotNull
    public static final Type<ConfigurableGeoPayload> TYPE = new Type<>(ResourceLocations.bfLocation("packet_configurable_geo"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, ConfigurableGeoPayload> CODEC = CustomPacketPayload.codec(ConfigurableGeoPayload::write, ConfigurableGeoPayload::new);

    public ConfigurableGeoPayload(@NotNull FriendlyByteBuf buf) {
        this(buf.readBlockPos(), buf.readResourceLocation(), buf.readResourceLocation(), buf.readUtf(), buf.readResourceLocation(),
                buf.readFloat(), buf.readBoolean());
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        buf.writeResourceLocation(this.model);
        buf.writeResourceLocation(this.animation);
        buf.writeUtf(this.animationName);
        buf.writeResourceLocation(this.texture);
        buf.writeFloat(this.rotation);
        buf.writeBoolean(this.realtime);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull ConfigurableGeoPayload payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player) || !player.hasPermissions(2)) return;
            final Level level = player.level();
            if (!level.isLoaded(payload.pos())) return;
            final BlockEntity blockEntity = level.getBlockEntity(payload.pos());
            if (blockEntity instanceof ConfigurableModelBlockEntity model) {
                model.configure(payload.model(), payload.animation(), payload.animationName(), payload.texture(), payload.rotation(), payload.realtime());
                model.setChanged();
                level.sendBlockUpdated(payload.pos(), model.getBlockState(), model.getBlockState(), 3);
            }
        });
    }
}
