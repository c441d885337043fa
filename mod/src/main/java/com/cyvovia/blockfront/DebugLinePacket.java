/*
 * Carries a LineMarker to the client, where it joins EffectTicker's emitter list to be drawn.
 * LineMarker's own encode and decode do all of the serialization, so this packet adds no bytes of
 * its own.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class DebugLinePacket implements CustomPacketPayload {

    public static final Type<DebugLinePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_debug_line"));
    public static final StreamCodec<FriendlyByteBuf, DebugLinePacket> CODEC = CustomPacketPayload.codec(DebugLinePacket::write, DebugLinePacket::new);

    /**
     * This stays null after the no-argument constructor. Because write calls encode on it, only a
     * packet built with a line can be encoded.
     */
    private LineMarker line;

    public DebugLinePacket() {
    }

    public DebugLinePacket(@Nonnull final LineMarker line) {
        this.line = line;
    }

    public DebugLinePacket(@Nonnull final FriendlyByteBuf buf) {
        // Encoding lives in LineMarker, so its read and write layouts stay paired.
        this.line = LineMarker.decode(buf);
    }

    public void write(@Nonnull final FriendlyByteBuf buf) {
        this.line.encode(buf);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(final IPayloadContext context) {
        // enqueueWork runs addLine later on the main thread instead of the network thread. addLine
        // is marked for the client distribution only.
        context.enqueueWork(this::addLine);
    }

    @OnlyIn(Dist.CLIENT)
    public void addLine() {
        EffectTicker.emitters.add(this.line);
    }
}
