package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: place a new instance of the editor's template of this name at this position. Applied only for a creative operator in a game (see MapEffectEditing).
 */
public record TemplateSpawnPacket(@NotNull String name, @NotNull Vec3 position) implements CustomPacketPayload {
    @NotNull
    public static final Type<TemplateSpawnPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_template_spawn"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, TemplateSpawnPacket> CODEC = CustomPacketPayload.codec(TemplateSpawnPacket::write, TemplateSpawnPacket::new);

    public TemplateSpawnPacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readUtf(), buf.readVec3());
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeUtf(this.name);
        buf.writeVec3(this.position);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull TemplateSpawnPacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                MapEffectEditing.spawnTemplate(player, payload.name(), payload.position());
            }
        });
    }
}
