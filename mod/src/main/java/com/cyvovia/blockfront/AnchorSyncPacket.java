package com.cyvovia.blockfront;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the owner's client the point its player is held at while deployed, or null once released.
 */
public record AnchorSyncPacket(@Nullable PositionRotation anchor) implements CustomPacketPayload {

    public static final @NotNull Type<AnchorSyncPacket> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_anchor_sync"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, AnchorSyncPacket> STREAM_CODEC =
            CustomPacketPayload.codec(AnchorSyncPacket::write, AnchorSyncPacket::new);

    public AnchorSyncPacket(final @NotNull FriendlyByteBuf buf) {
        this(buf.readOptional(PositionRotation::read).orElse(null));
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        buf.writeOptional(Optional.ofNullable(this.anchor), (out, pose) -> pose.write(out));
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * On the client, stores the anchor in the local player's data.
     */
    public static void handle(final AnchorSyncPacket packet, final @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final ClientModManager manager = ClientModManager.getInstance();
            if (manager != null) {
                manager.getProvider().getLocalData(Minecraft.getInstance()).setAnchor(packet.anchor);
            }
        });
    }
}
