/*
 * Delivers a relayed tracer and its shooter's entity id to a client, which adds the tracer to the
 * tick list unless the local player fired it. The wire layout is the shooter id as an int followed
 * by the StrikeArea, read back in that same order.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class BulletTracerToClientPacket implements CustomPacketPayload {
    public static final Type<BulletTracerToClientPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_bullet_tracer_to_client"));
    public static final StreamCodec<FriendlyByteBuf, BulletTracerToClientPacket> CODEC = CustomPacketPayload.codec(BulletTracerToClientPacket::write, BulletTracerToClientPacket::new);

    private final int shooterId;
    private final StrikeArea tracer;

    public BulletTracerToClientPacket(int shooterId, @Nonnull StrikeArea tracer) {
        this.shooterId = shooterId;
        this.tracer = tracer;
    }

    public BulletTracerToClientPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        this.shooterId = friendlyByteBuf.readInt();
        this.tracer = StrikeArea.read(friendlyByteBuf);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        // The id must be written before the tracer because the buffer constructor reads the int
        // first.
        buf.writeInt(this.shooterId);

        this.tracer.write(buf);
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        LocalPlayer localPlayer = Minecraft.getInstance().player;
        if (localPlayer == null) return;

        // skip rendering client side tracers if we shot it
        if (localPlayer.getId() == this.shooterId) return;

        // The decoded tracer instance itself goes into the static GameTickHandler.tickables
        // collection, so it stays reachable after this packet is discarded.
        GameTickHandler.tickables.add(this.tracer);
    }
}
