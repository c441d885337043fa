package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class BulletTracerToClientPacket implements CustomPacketPayload {
    public static final ResourceLocation tracerToClientId = ResourceLocations.bfLocation("packet_bullet_tracer_to_client");

    private final int shooterId;
    private final BulletEntity tracer;

    public BulletTracerToClientPacket(int shooterId, @Nonnull BulletEntity tracer) {
        this.shooterId = shooterId;
        this.tracer = tracer;
    }

    public BulletTracerToClientPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        this.shooterId = friendlyByteBuf.readInt();
        this.tracer = BulletEntity.read(friendlyByteBuf);
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.shooterId);

        this.tracer.write(buf);
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return tracerToClientId;
    }

    public void handle(PlayPayloadContext context) {
        context.workHandler().execute(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        LocalPlayer localPlayer = Minecraft.getInstance().player;
        if (localPlayer == null) return;

        // skip rendering client side tracers if we shot it
        if (localPlayer.getId() == this.shooterId) return;

        ClientTickHandler.hudElements.add(this.tracer);
    }
}
