package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server to client: the {@link WeatherCycle} of that unique id starts blending into its entry
 * nextIndex over transitionLength ticks.
 */
public record WeatherTransitionPayload(@NotNull UUID effectId, int nextIndex, int transitionLength) implements CustomPacketPayload {
    public static final @NotNull Type<WeatherTransitionPayload> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_weather_transition"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, WeatherTransitionPayload> STREAM_CODEC =
            CustomPacketPayload.codec(WeatherTransitionPayload::write, WeatherTransitionPayload::new);

    public WeatherTransitionPayload(final @NotNull FriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readInt(), buf.readInt());
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        buf.writeUUID(this.effectId);
        buf.writeInt(this.nextIndex);
        buf.writeInt(this.transitionLength);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client: the cycle of that id in the current game's map starts the transition; unknown ids are ignored. */
    public static void handle(final @NotNull WeatherTransitionPayload packet, final @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final ClientModManager manager = ClientModManager.getInstance();
            final Game<?, ?, ?> game = manager != null ? manager.getGame() : null;
            if (game != null && game.getProfile().findEffect(packet.effectId()) instanceof WeatherCycle cycle) {
                cycle.setTransition(packet.nextIndex(), packet.transitionLength());
            }
        });
    }
}
