package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

public final class ServerActionPacket {

    public static void encode(ServerActionPacket packet, FriendlyByteBuf data) {}

    public static ServerActionPacket decode(FriendlyByteBuf data) {
        return new ServerActionPacket();
    }

    public static void handle(ServerActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();

        ctx.enqueueWork(() -> process(packet, ctx));
        ctx.setPacketHandled(true);
    }

    public static void process(ServerActionPacket packet, NetworkEvent.Context context) {
        ServerPlayer sender = context.getSender();

        if (sender == null) {
            return;
        }

        // The state is looked up by the sender's id on every packet.
        PlayerState state = PlayerDataManager.getState(sender.getUUID());

        // The firearm action only runs while isActive() is false.
        if (state.isActive()) {
            return;
        }

        ItemStack stack = sender
                .getInventory()
                .m_36056_();

        // Empty or non-firearm stacks are ignored before the cast.
        if (!stack.isEmpty() && stack.getItem() instanceof FirearmItem) {
            FirearmItem item = (FirearmItem) stack.getItem();

            item.onServerAction(stack, sender.level(), sender);
        }
    }
}
