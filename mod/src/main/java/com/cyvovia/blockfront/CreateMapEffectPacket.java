package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: place this new effect (its network form) on the editor's map. Applied only for a creative operator in a game (see MapEffectEditing).
 */
public record CreateMapEffectPacket(byte @NotNull [] data) implements CustomPacketPayload {
    @NotNull
    public static final Type<CreateMapEffectPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_create_map_effect"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, CreateMapEffectPacket> CODEC = CustomPacketPayload.codec(CreateMapEffectPacket::write, CreateMapEffectPacket::new);

    public CreateMapEffectPacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readByteArray());
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeByteArray(this.data);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull CreateMapEffectPacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                MapEffectEditing.create(player, payload.data());
            }
        });
    }
}
