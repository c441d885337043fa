package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: move the placed effect of this id on the editor's map to this position. Applied only for a creative operator in a game (see MapEffectEditing).
 */
public record MoveEntityPacket(@NotNull UUID uuid, @NotNull Vec3 position) implements CustomPacketPayload {
    @NotNull
    public static final Type<MoveEntityPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_move_entity"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, MoveEntityPacket> CODEC = CustomPacketPayload.codec(MoveEntityPacket::write, MoveEntityPacket::new);

    public MoveEntityPacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readVec3());
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeUUID(this.uuid);
        buf.writeVec3(this.position);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull MoveEntityPacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                MapEffectEditing.move(player, payload.uuid(), payload.position());
            }
        });
    }
}
