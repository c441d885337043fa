/*
 * Advances the fire mode of the gun in the sender's main hand by one step for each empty packet
 * received. The new mode index is stored on the stack through GunItem.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class GunSwitchFireModePacket implements CustomPacketPayload {
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, GunSwitchFireModePacket> CODEC =
            CustomPacketPayload.codec(GunSwitchFireModePacket::write, GunSwitchFireModePacket::new);

    @NotNull
    public static final Type<GunSwitchFireModePacket> TYPE = new Type<>(ResourceHelper.location("packet_gun_switch_fire_mode"));

    public GunSwitchFireModePacket() {
    }

    public GunSwitchFireModePacket(@NotNull FriendlyByteBuf byteBuf) {
    }

    public void write(@NotNull FriendlyByteBuf byteBuf) {
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(GunSwitchFireModePacket payload, @NotNull IPayloadContext context) {
        ItemStack stack = context.player().getMainHandItem();

        if (!(stack.getItem() instanceof GunItem gun)) return;

        // Guns with zero or one fire mode, or with the mode locked on the stack, keep their
        // current index.
        if (gun.getFireModes().size() <= 1 || GunItem.isFireModeLocked(stack)) return;

        int current = GunItem.getFireModeIndex(stack);
        // The index wraps around: with three modes, index 0 goes to 1 and index 2 goes back to 0.
        int next = (current + 1) % gun.getFireModes().size();
        GunItem.setFireModeIndex(stack, next);
    }
}
