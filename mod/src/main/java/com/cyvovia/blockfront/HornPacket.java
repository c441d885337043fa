package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Network payload sent from a client to the server when the player sounds the horn of the
 * {@link MountedEntity} they are riding.
 * </p>
 * The server checks that the player is the vehicle's driver, looks up the vehicle's
 * {@link SoundProfile} and plays its horn sounds from the vehicle.
 */
public record HornPacket() implements CustomPacketPayload {

    @NotNull public static final Type<HornPacket> TYPE = new Type<>(ResourceHelper.location("packet_horn"));

    @NotNull public static final StreamCodec<FriendlyByteBuf, HornPacket> CODEC =
            CustomPacketPayload.codec(HornPacket::write, HornPacket::new);

    public HornPacket(FriendlyByteBuf byteBuf) {
        this();
    }

    public void write(FriendlyByteBuf byteBuf) {
        // No payload fields needed
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(HornPacket payload, @NotNull IPayloadContext context) {
        Player player = context.player();
        // Senders not riding a MountedEntity are ignored.
        if (!(player.getVehicle() instanceof MountedEntity mountedEntity)) return;

        Entity driver = mountedEntity.getDriver();
        // Only the driver may sound the horn; packets from passengers are dropped.
        if (driver == null || !driver.equals(player)) return;

        SoundProfile soundProfile = mountedEntity.getSoundProfile();
        // Near and far sounds are each optional and both play when set; in Minecraft, volume above
        // 1 widens range, 2.5 to about 40 blocks and 5.0 to about 80.
        if (soundProfile.hornSound != null) mountedEntity.playSound((SoundEvent) soundProfile.hornSound.get(), 2.5f, 1.0f);
        if (soundProfile.hornFarSound != null) mountedEntity.playSound((SoundEvent) soundProfile.hornFarSound.get(), 5.0f, 1.0f);
    }
}
