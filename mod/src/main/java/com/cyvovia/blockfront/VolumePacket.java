package com.cyvovia.blockfront;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class VolumePacket implements CustomPacketPayload {
    public static final Type<VolumePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_volume"));
    public static final StreamCodec<FriendlyByteBuf, VolumePacket> CODEC = CustomPacketPayload.codec(VolumePacket::encode, VolumePacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private final float volume;
    public VolumePacket(final float volume) {
        this.volume = volume;
    }

    public static void encode(VolumePacket message, FriendlyByteBuf data) {
        data.writeFloat(message.volume);
    }

    public static VolumePacket decode(FriendlyByteBuf data) {
        return new VolumePacket(data.readFloat());
    }

    public static void handle(VolumePacket message, IPayloadContext context) {
        context.enqueueWork(() -> process(message, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void process(final VolumePacket message, final IPayloadContext context) {
        Minecraft minecraft = Minecraft.getInstance();

        // The received float is stored in adsRecovery as sent; neither decode nor this method
        // clamps it.
        FadeConfig.flashAmount = message.volume;
        minecraft.getSoundManager().stop();
        // The flash sound is played at a fixed 1f after the stored value is updated.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.itemGrenadeFlashBlind.get(), 1f));
    }
}
