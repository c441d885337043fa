package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.joml.Vector3f;

/** Plays a camera shake on each client, fading with the client's distance from the source. */
public class ShakePacket implements CustomPacketPayload {
    public static final Type<ShakePacket> TYPE = new Type<>(ModResources.bfLocation("packet_shake"));
    public static final StreamCodec<FriendlyByteBuf, ShakePacket> CODEC = CustomPacketPayload.codec(ShakePacket::write, ShakePacket::new);
    private final ShakeParams params;
    private final Vector3f source;
    private final float maxRange;

    public ShakePacket(ShakeParams params, Vector3f source, float maxRange) {
        this.params = params;
        this.source = source;
        this.maxRange = maxRange;
    }

    public ShakePacket(FriendlyByteBuf buf) {
        this(ShakeParams.read(buf), buf.readVector3f(), buf.readFloat());
    }

    public void write(FriendlyByteBuf buf) {
        this.params.write(buf);
        buf.writeVector3f(this.source);
        buf.writeFloat(this.maxRange);
    }

    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::runOnClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void runOnClient() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) ScreenShakeManager.playPositionedShake(this.params, player, new Vec3(this.source), this.maxRange);
    }
}
