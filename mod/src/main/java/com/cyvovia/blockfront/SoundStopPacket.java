package com.cyvovia.blockfront;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server to client: after delayTicks ticks the client stops the sounds it is playing. The map's
 * events (a lightning strike, the end of a bombing run) send it to cut the running ambience.
 */
public record SoundStopPacket(int delayTicks) implements CustomPacketPayload {
    public static final @NotNull Type<SoundStopPacket> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_sound_stop"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, SoundStopPacket> STREAM_CODEC =
            CustomPacketPayload.codec(SoundStopPacket::write, SoundStopPacket::new);
    private static final long MILLIS_PER_TICK = 50L;

    public SoundStopPacket(final @NotNull FriendlyByteBuf buf) {
        this(buf.readVarInt());
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        buf.writeVarInt(this.delayTicks);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client: the stop runs on the client thread once the delay (50 ms a tick) has passed. */
    public static void handle(final @NotNull SoundStopPacket packet, final @NotNull IPayloadContext context) {
        final Minecraft minecraft = Minecraft.getInstance();
        CompletableFuture.delayedExecutor(Math.max(0, packet.delayTicks()) * MILLIS_PER_TICK, TimeUnit.MILLISECONDS)
                .execute(() -> minecraft.execute(() -> minecraft.getSoundManager().stop()));
    }
}
