/*
 * Empty client-to-server packet that asks to sound the horn of the vehicle the sender is driving.
 * The handler exits unless the player rides a Vehicle whose driver is that same player. It then
 * plays the profile's horn sound and alternate horn sound, each only if it is set.
 */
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
 * Packet payload for playing the vehicle's horn sound.
 */
public record HornPayload() implements CustomPacketPayload {

    /**
     * Packet id under the mod's namespace, used to match this payload on receipt.
     */
    public static final @NotNull Type<HornPayload> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_horn"));

    public static final @NotNull StreamCodec<FriendlyByteBuf, HornPayload> STREAM_CODEC =
            CustomPacketPayload.codec(HornPayload::write, HornPayload::new);

    public HornPayload(final FriendlyByteBuf buf) {
        // Nothing is read, which matches the empty write.
        this();
    }

    public void write(final FriendlyByteBuf buf) {
        // Do nothing.
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final HornPayload payload, final @NotNull IPayloadContext context) {
        final Player player = context.player();

        // Abort unless the player is riding a vehicle and controls it.
        if (!(player.getVehicle() instanceof final Vehicle vehicle)) {
            return;
        }

        final Entity controller = vehicle.getDriver();
        // Exits for a passenger who is not the driver, and for a vehicle with no driver.
        if (controller == null || !controller.equals(player)) {
            return;
        }

        final VehicleProfile profile = vehicle.getProfile();
        if (profile.hornSound != null) {
            // If both sounds are set, both play in the same call.
            vehicle.playSound(profile.hornSound.get(), 2.5F, 1.0F);
        }
        if (profile.alternateHornSound != null) {
            // The alternate horn plays at volume 5 instead of 2.5; in Minecraft, a volume above 1
            // widens the distance the sound is heard from.
            vehicle.playSound(profile.alternateHornSound.get(), 5F, 1.0F);
        }
    }
}
