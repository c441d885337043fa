package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class ItemChargePacket {
    private final float power;
    public ItemChargePacket(final float power) {
        this.power = power;
    }

    public static void encode(ItemChargePacket message, FriendlyByteBuf data) {
        data.writeFloat(message.power);
    }

    public static ItemChargePacket decode(FriendlyByteBuf data) {
        return new ItemChargePacket(data.readFloat());
    }

    public static void handle(ItemChargePacket message, Supplier<NetworkEvent.Context> context) {
        final NetworkEvent.Context c = context.get();
        c.enqueueWork(() -> process(message, c));
        c.setPacketHandled(true);
    }

    public static void process(final ItemChargePacket message, final NetworkEvent.Context context) {
        ServerPlayer sender = context.getSender();

        if (sender == null) {
            return;
        }

        // Players in a protected seat cannot charge. No seat, or a seat without protection, passes
        // through.
        if (sender.getVehicle() instanceof SeatEntity seatEntity) {
            Seat seat = seatEntity.getSeat(sender);

            if (seat != null && seat.isProtected) {
                return;
            }
        }

        ItemStack stack = sender.getMainHandItem();

        // Empty hands, and any item that is not an AbilityItem, are ignored.
        if (!stack.isEmpty() && stack.getItem() instanceof AbilityItem abilityItem) {
            // Client power is capped at 2f. Smaller values, including negatives, pass through
            // unchanged.
            abilityItem.charge(stack, sender.level(), sender, Math.min(message.power, 2f));
        }
    }
}
