package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: replace the placed effect of this id on the editor's map with the edited one. Applied only for a creative operator in a game (see MapEffectEditing).
 */
public record EditMapEffectPacket(@NotNull UUID uuid, byte @NotNull [] data) implements CustomPacketPayload {
    @NotNull
    public static final Type<EditMapEffectPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_edit_map_effect"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, EditMapEffectPacket> CODEC = CustomPacketPayload.codec(EditMapEffectPacket::write, EditMapEffectPacket::new);

    public EditMapEffectPacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readByteArray());
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeUUID(this.uuid);
        buf.writeByteArray(this.data);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull EditMapEffectPacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                MapEffectEditing.edit(player, payload.uuid(), payload.data());
            }
        });
    }
}
