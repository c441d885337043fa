/*
 * Carries an empty request to fire a vehicle shell and decides which attachment fires it. The
 * codec writes and reads nothing, so the packet's type alone is the message. The handler checks
 * that the sender is a server player riding a Vehicle. It then fires through the first ammo
 * attachment that player is using with shell ammo.
 */
package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class FireShellPayload implements CustomPacketPayload
{
    @NotNull
    public static final Type<FireShellPayload> TYPE = new Type<>(bfLocation("packet_vehicle_fire_shell"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, FireShellPayload> CODEC = CustomPacketPayload.codec(FireShellPayload::writeTo, FireShellPayload::new);

    public FireShellPayload() {

    }

    public FireShellPayload(@NotNull FriendlyByteBuf buf) {

    }

    public void writeTo(@NotNull FriendlyByteBuf buf) {

    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Nothing happens unless every check passes. The break means one packet fires at most one
     * shell, even when several attachments match the player and shell ammo.
     */
    public static void handle(FireShellPayload payload, @NotNull IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            if (player.getVehicle() instanceof Vehicle vehicle) {
                for(Attachment attachment : vehicle.getVehicleData().attachments) {
                    if (!(attachment instanceof AmmoAttachment ammo)) continue;
                    if (player.equals(ammo.getUser()) && ammo.getAmmoType() == AmmoType.SHELL) {
                        ammo.fireShell(player);
                        break;
                    }
                }
            }
        }

    }
}
