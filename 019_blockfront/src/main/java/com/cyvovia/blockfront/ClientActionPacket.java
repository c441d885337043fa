package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * No payload: the local player's main-hand stack is read when the queued work runs, not when the
 * packet was sent.
 */
public final class ClientActionPacket {

    public static void encode(ClientActionPacket packet, FriendlyByteBuf buf) {}

    public static ClientActionPacket decode(FriendlyByteBuf buf) {
        return new ClientActionPacket();
    }

    public static void handle(ClientActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();

        ctx.enqueueWork(() -> process(packet, ctx));
        ctx.setPacketHandled(true);
    }

    public static void process(ClientActionPacket packet, NetworkEvent.Context context) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        // Without a local player, the packet is dropped.
        if (player == null) {
            return;
        }

        ItemStack stack = player.getMainHandItem();

        // Empty or non-firearm stacks are ignored before the cast.
        if (!stack.isEmpty() && stack.getItem() instanceof FirearmItem) {
            FirearmItem item = (FirearmItem) stack.getItem();

            item.onClientPrimaryAction(minecraft, stack);
        }
    }
}
