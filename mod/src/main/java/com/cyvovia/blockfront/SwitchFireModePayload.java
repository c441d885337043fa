/*
 * Empty packet asking the server to cycle the fire mode of the gun in the sender's main hand. The
 * handler leaves the stack unchanged unless it holds a GunItem with more than one fire mode that
 * is not switch-locked. It then advances the stored mode index by one, wrapping back to the start.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class SwitchFireModePayload implements CustomPacketPayload {

    public static final @NotNull Type<SwitchFireModePayload> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_gun_switch_fire_mode"));

    public static final @NotNull StreamCodec<FriendlyByteBuf, SwitchFireModePayload> STREAM_CODEC =
            CustomPacketPayload.codec(SwitchFireModePayload::write, SwitchFireModePayload::new);

    public SwitchFireModePayload() {
    }

    public SwitchFireModePayload(final @NotNull FriendlyByteBuf buf) {
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SwitchFireModePayload payload, final @NotNull IPayloadContext context) {
        final Player player = context.player();
        // Only the main hand is checked; a gun held in the off hand is ignored.
        final ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof final GunItem gun)) {
            return;
        }

        // With zero or one mode there is nothing to cycle. This check also rules out a modulo by
        // zero below.
        if (gun.getFireModes().size() <= 1) {
            return;
        }

        if (GunItem.isSwitchLocked(stack)) {
            return;
        }

        final int mode = GunItem.getFireModeIndex(stack);
        // Example with two modes: index 0 becomes 1, and index 1 becomes (1+1)%2 = 0.
        GunItem.setFireModeIndex(stack, (mode + 1) % gun.getFireModes().size());
    }
}
