package com.cyvovia.blockfront;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server to client: the serialized state of one map effect of the player's game, by the effect's
 * unique id. The client reads it into its copy of that effect.
 */
public record ComponentDataPacket(@NotNull UUID effectId, byte @NotNull [] data) implements CustomPacketPayload {
    public static final @NotNull Type<ComponentDataPacket> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_component_data"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, ComponentDataPacket> STREAM_CODEC =
            CustomPacketPayload.codec(ComponentDataPacket::write, ComponentDataPacket::new);

    public ComponentDataPacket(final @NotNull FriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readByteArray());
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        buf.writeUUID(this.effectId);
        buf.writeByteArray(this.data);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client: the effect of that id in the current game's map reads the state; unknown ids are ignored. */
    public static void handle(final @NotNull ComponentDataPacket packet, final @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final ClientModManager manager = ClientModManager.getInstance();
            final Game<?, ?, ?> game = manager != null ? manager.getGame() : null;
            if (game == null) return;
            final MapEffect effect = game.getProfile().findEffect(packet.effectId());
            if (effect instanceof ByteBufSerializer serializer) {
                serializer.read(Unpooled.wrappedBuffer(packet.data()));
            }
        });
    }
}
