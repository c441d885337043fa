/*
 * Defines an empty network payload whose arrival tells the receiver to clear ragdolls. It carries
 * no data, so encoding writes nothing and decoding just builds a fresh instance. Handling is
 * passed straight to RagdollHandler.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record ClearRagdollsPayload() implements CustomPacketPayload {

    /**
     * Packet id under the mod's namespace; the receiver matches incoming payloads to this class by
     * this type.
     */
    public static final @NotNull Type<ClearRagdollsPayload> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_clear_ragdolls"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, ClearRagdollsPayload> STREAM_CODEC =
            CustomPacketPayload.codec(ClearRagdollsPayload::write, ClearRagdollsPayload::new);

    /**
     * Reads nothing from the buffer, which matches write writing nothing. Adding a field requires
     * changing both.
     */
    public ClearRagdollsPayload(final @NotNull FriendlyByteBuf buf) {
        this();
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        // Do nothing.
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final ClearRagdollsPayload payload, final @NotNull IPayloadContext context) {
        RagdollHandler.clearRagdolls(payload, context);
    }
}
