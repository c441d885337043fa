/*
 * Makes the receiving client show a flash of the given intensity and play the grenade flash sound.
 * The intensity goes into FadeConfig.flashAmount, a shared static field, so each new packet
 * overwrites the value an earlier one left. The single float is the packet's only field on the
 * wire.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class GrenadeFlashPacket implements CustomPacketPayload {

    public static final Type<GrenadeFlashPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_grenade_flash"));
    public static final StreamCodec<FriendlyByteBuf, GrenadeFlashPacket> CODEC = CustomPacketPayload.codec(GrenadeFlashPacket::write, GrenadeFlashPacket::new);

    /**
     * Copied as-is into FadeConfig.flashAmount; no range check is applied anywhere in this class.
     */
    private final float intensity;

    public GrenadeFlashPacket(float intensity) {
        this.intensity = intensity;
    }

    public GrenadeFlashPacket(@Nonnull final FriendlyByteBuf buf) {
        this.intensity = buf.readFloat();
    }

    public void write(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeFloat(this.intensity);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(final IPayloadContext context) {
        // Deferred to the main thread, where the sound manager and FadeConfig are touched.
        context.enqueueWork(this::playFlash);
    }

    @OnlyIn(Dist.CLIENT)
    public void playFlash() {
        FadeConfig.flashAmount = this.intensity;
        SoundManager soundManager = Minecraft.getInstance().getSoundManager();
        // silence everything else before the flash sound
        soundManager.stop();
        // forUI plays the sound with no world position at pitch 1.0, so it sounds the same
        // wherever the player stands. The stop call above means it is the only sound left playing.
        soundManager.play(SimpleSoundInstance.forUI(ModSounds.GRENADE_FLASH.get(), 1.0F));
    }
}
