package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * No payload: the server acts on the stack found through the sender's inventory at the time the
 * queued work runs.
 */
public final class PrimaryActionPacket {

    public static void encode(PrimaryActionPacket packet, FriendlyByteBuf data) {}

    public static PrimaryActionPacket decode(FriendlyByteBuf data) {
        return new PrimaryActionPacket();
    }

    public static void handle(PrimaryActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();

        ctx.enqueueWork(() -> process(packet, ctx));
        ctx.setPacketHandled(true);
    }

    public static void process(PrimaryActionPacket packet, NetworkEvent.Context context) {
        ServerPlayer sender = context.getSender();

        // A null sender means no server player sent this, so there is nothing to act on.
        if (sender == null) {
            return;
        }

        ItemStack stack = sender
                .getInventory()
                .m_36056_();

        // Empty or non-firearm stacks never reach the cast or onPrimaryAction.
        if (!stack.isEmpty() && stack.getItem() instanceof FirearmItem) {
            FirearmItem item = (FirearmItem) stack.getItem();

            item.onPrimaryAction(sender, sender.level(), stack);
        }
    }
}
