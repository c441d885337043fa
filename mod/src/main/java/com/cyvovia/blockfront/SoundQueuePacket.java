package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Carries an announcer sound queue to a client, which replaces its current queue with it.
 */
public record SoundQueuePacket(@NotNull SoundQueueBuilder queue) implements CustomPacketPayload {

    public static final @NotNull Type<SoundQueuePacket> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_sound_queue"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, SoundQueuePacket> STREAM_CODEC =
            CustomPacketPayload.codec(SoundQueuePacket::write, SoundQueuePacket::new);

    public SoundQueuePacket(final @NotNull FriendlyByteBuf buf) {
        this(SoundQueueBuilder.read(buf));
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        this.queue.write(buf);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SoundQueuePacket payload, final @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final ClientModManager manager = ClientModManager.getInstance();
            if (manager != null) {
                payload.queue.play(manager.getSoundQueue(), Minecraft.getInstance());
            }
        });
    }
}
