package com.cyvovia.blockfront;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class SoundTogglePacket implements CustomPacketPayload {
    public static final Type<SoundTogglePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_sound_toggle"));
    public static final StreamCodec<FriendlyByteBuf, SoundTogglePacket> CODEC = CustomPacketPayload.codec(SoundTogglePacket::encode, SoundTogglePacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static final int REPEAT_COUNT = 3;
    private final boolean enabled;
    public SoundTogglePacket(final boolean enabled) {
        this.enabled = enabled;
    }

    public static void encode(SoundTogglePacket message, FriendlyByteBuf data) {
        data.writeBoolean(message.enabled);
    }

    public static SoundTogglePacket decode(FriendlyByteBuf data) {
        return new SoundTogglePacket(data.readBoolean());
    }

    public static void handle(SoundTogglePacket message, IPayloadContext context) {
        context.enqueueWork(() -> process(message, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void process(final SoundTogglePacket message, final IPayloadContext context) {
        // With assets disabled, the packet is dropped entirely, including the enabled flag.
        if (!ClientConfig.assets.isEnabled()) {
            return;
        }

        SoundManager soundManager = Minecraft.getInstance().getSoundManager();
        Game<?, ?, ?> match = ClientModManager.getInstance().getGame();

        // Without an active client game, neither the sound nor the flag changes.
        if (match == null) {
            return;
        }

        // The hitmarker plays only when soundTimer is 0. Packets arriving while it is nonzero just
        // refresh the timer and the flag.
        if (ClientState.soundTimer == 0) {
            for (int j = 0; j < REPEAT_COUNT; ++j) {
                soundManager.playDelayed(SimpleSoundInstance.forUI(Sounds.miscHitmarker.get(), 1.0F, 6.0F), 2);
            }
        }

        // The timer is set to 2 even when no sound was played this time.
        ClientState.soundTimer = 2;
        ClientState.soundEnabled = message.enabled;
    }
}
