package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: keep a copy of the placed effect of this id as the editor's template of this name. Applied only for a creative operator in a game (see MapEffectEditing).
 */
public record ConvertToTemplatePacket(@NotNull UUID uuid, @NotNull String name) implements CustomPacketPayload {
    @NotNull
    public static final Type<ConvertToTemplatePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_convert_to_template"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, ConvertToTemplatePacket> CODEC = CustomPacketPayload.codec(ConvertToTemplatePacket::write, ConvertToTemplatePacket::new);

    public ConvertToTemplatePacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readUtf());
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeUUID(this.uuid);
        buf.writeUtf(this.name);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull ConvertToTemplatePacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                MapEffectEditing.convertToTemplate(player, payload.uuid(), payload.name());
            }
        });
    }
}
