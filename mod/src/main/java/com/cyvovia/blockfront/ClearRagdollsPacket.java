/*
 * Defines a payload whose codec writes and reads nothing, so its only information is its type id.
 * Handling is delegated entirely to PacketHandlers.clearRagdolls.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ClearRagdollsPacket() implements CustomPacketPayload {

    @NotNull
    public static final Type<ClearRagdollsPacket> TYPE = new Type<>(ResourceHelper.location("packet_clear_ragdolls"));

    @NotNull
    public static final StreamCodec<FriendlyByteBuf, ClearRagdollsPacket> CODEC =
            CustomPacketPayload.codec(ClearRagdollsPacket::write, ClearRagdollsPacket::new);

    /**
     * Consumes no bytes and delegates to the canonical constructor, matching the empty write.
     */
    public ClearRagdollsPacket(@NotNull FriendlyByteBuf byteBuf) {
        this();
    }

    public void write(@NotNull FriendlyByteBuf byteBuf) {}

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClearRagdollsPacket payload, @NotNull IPayloadContext context) {
        PacketHandlers.clearRagdolls(payload, context);
    }
}
