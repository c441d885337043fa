package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public final class VolumePacket {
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

    public static void handle(VolumePacket message, Supplier<NetworkEvent.Context> context) {
        final NetworkEvent.Context c = context.get();
        c.enqueueWork(() -> process(message, c));
        c.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void process(final VolumePacket message, final NetworkEvent.Context context) {
        Minecraft minecraft = Minecraft.getInstance();

        // The received float is stored in adsRecovery as sent; neither decode nor this method
        // clamps it.
        HeldItemClientTicker.adsRecovery = message.volume;
        minecraft.getSoundManager().m_120405_();
        // The flash sound is played at a fixed 1f after the stored value is updated.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.ITEM_GRENADE_FLASH_BLIND.get(), 1f));
    }
}
