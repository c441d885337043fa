package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: replace the editor's template of this name with the edited effect. Applied only for a creative operator in a game (see MapEffectEditing).
 */
public record EditTemplatePacket(@NotNull String name, byte @NotNull [] data) implements CustomPacketPayload {
    @NotNull
    public static final Type<EditTemplatePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_edit_template"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, EditTemplatePacket> CODEC = CustomPacketPayload.codec(EditTemplatePacket::write, EditTemplatePacket::new);

    public EditTemplatePacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readUtf(), buf.readByteArray());
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeUtf(this.name);
        buf.writeByteArray(this.data);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull EditTemplatePacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                MapEffectEditing.editTemplate(player, payload.name(), payload.data());
            }
        });
    }
}
