package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Payload for a coloured screen flash (e.g. after a medic bag heal): the client shows a {@link FlashEffect}.
 */
public final class ScreenFlashPacket implements CustomPacketPayload {

    public static final Type<ScreenFlashPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_screen_flash"));
    public static final StreamCodec<FriendlyByteBuf, ScreenFlashPacket> CODEC = CustomPacketPayload.codec(ScreenFlashPacket::write, ScreenFlashPacket::new);

    private final int color;
    private final float fadeInSpeed;
    private final float fadeOutSpeed;
    private final float peakThreshold;

    public ScreenFlashPacket(int color, float fadeInSpeed, float fadeOutSpeed, float peakThreshold) {
        this.color = color;
        this.fadeInSpeed = fadeInSpeed;
        this.fadeOutSpeed = fadeOutSpeed;
        this.peakThreshold = peakThreshold;
    }

    public ScreenFlashPacket(@Nonnull final FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeInt(this.color);
        buf.writeFloat(this.fadeInSpeed);
        buf.writeFloat(this.fadeOutSpeed);
        buf.writeFloat(this.peakThreshold);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(final IPayloadContext context) {
        context.enqueueWork(this::showFlash);
    }

    @OnlyIn(Dist.CLIENT)
    public void showFlash() {
        ClientModManager manager = ClientModManager.getInstance();
        if (manager != null) {
            manager.getCinematicPlayer().addPostOverlay(new FlashEffect(this.color, this.fadeInSpeed, this.fadeOutSpeed, this.peakThreshold));
        }
    }
}
