/*
 * Client-to-server request to throw whatever throwable item the sender holds in the main hand,
 * with a given power. The server drops the request if the sender is not a server player or sits in
 * a seat that blocks throwing. It also drops it if the main hand holds no throwable item.
 * Otherwise it caps the power, performs the throw, and sends the thrower a shake effect payload.
 */
package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class GrenadeThrowPacket implements CustomPacketPayload {

    public static final Type<GrenadeThrowPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_grenade_throw"));
    public static final StreamCodec<FriendlyByteBuf, GrenadeThrowPacket> CODEC = CustomPacketPayload.codec(GrenadeThrowPacket::write, GrenadeThrowPacket::new);

    /**
     * Taken from the client without checks when decoding; handle caps it at 2.0 before it is used.
     */
    private final float power;

    public GrenadeThrowPacket(float power) {
        this.power = power;
    }

    public GrenadeThrowPacket(@Nonnull final FriendlyByteBuf buf) {
        this.power = buf.readFloat();
    }

    public void write(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeFloat(this.power);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Wrapping context.player() in Optional lets a missing sender end the task before the
            // server-player check.
            final Optional<Player> optPlayer = Optional.ofNullable(context.player());
            if (optPlayer.isEmpty()) return;
            if (!(optPlayer.get() instanceof final ServerPlayer player)) return;

            // Being in a vehicle blocks the throw only when getSeat returns a seat whose
            // blocksThrowing is set. A null seat lets the throw go ahead.
            if (player.getVehicle() instanceof final Vehicle vehicle) {
                final VehicleSeat seat = vehicle.getSeat((Entity) player);
                if (seat != null && seat.blocksThrowing) return;
            }

            final ItemStack itemStack = player.getMainHandItem();
            if (!itemStack.isEmpty() && itemStack.getItem() instanceof final ThrowableItem item) {
                // the client-sent power is capped
                final float cappedPower = Math.min(this.power, 2.0F);
                item.throwItem(itemStack, player.level(), player, cappedPower);

                // The shake payload goes only to the thrower, and only after a throw was actually
                // made.
                PacketSender.sendToPlayer(new ShakeNodePayload(ClientEffect.GRENADE_THROW), player);
            }
        });
    }
}
