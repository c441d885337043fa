package com.cyvovia.blockfront;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ItemChargePacket implements CustomPacketPayload {
    public static final Type<ItemChargePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_item_charge"));
    public static final StreamCodec<FriendlyByteBuf, ItemChargePacket> CODEC = CustomPacketPayload.codec(ItemChargePacket::encode, ItemChargePacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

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

    public static void handle(ItemChargePacket message, IPayloadContext context) {
        context.enqueueWork(() -> process(message, context));
    }

    public static void process(final ItemChargePacket message, final IPayloadContext context) {
        ServerPlayer sender = ((ServerPlayer) context.player());

        if (sender == null) {
            return;
        }

        // Players in a protected seat cannot charge. No seat, or a seat without protection, passes
        // through.
        if (sender.getVehicle() instanceof VehicleEntity seatEntity) {
            SeatAnchor seat = seatEntity.getSeat(sender);

            if (seat != null && seat.isProtected()) {
                return;
            }
        }

        ItemStack stack = sender.getMainHandItem();

        // Empty hands, and any item that is not an AbilityItem, are ignored.
        if (!stack.isEmpty() && stack.getItem() instanceof BombItem2 abilityItem) {
            // Client power is capped at 2f. Smaller values, including negatives, pass through
            // unchanged.
            abilityItem.use(abilityItem, stack, sender.serverLevel(), sender, false, (int) (Math.min(message.power, 2f) * abilityItem.getDuration()));
        }
    }
}
