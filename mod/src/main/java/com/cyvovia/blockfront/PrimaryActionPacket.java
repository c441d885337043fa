package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * No payload: the server acts on the stack found through the sender's inventory at the time the
 * queued work runs.
 */
public final class PrimaryActionPacket implements CustomPacketPayload {
    public static final Type<PrimaryActionPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_primary_action"));
    public static final StreamCodec<FriendlyByteBuf, PrimaryActionPacket> CODEC = CustomPacketPayload.codec(PrimaryActionPacket::encode, PrimaryActionPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    public static void encode(PrimaryActionPacket packet, FriendlyByteBuf data) {}

    public static PrimaryActionPacket decode(FriendlyByteBuf data) {
        return new PrimaryActionPacket();
    }

    public static void handle(PrimaryActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> process(packet, context));
    }

    public static void process(PrimaryActionPacket packet, IPayloadContext context) {
        ServerPlayer sender = ((ServerPlayer) context.player());

        // A null sender means no server player sent this, so there is nothing to act on.
        if (sender == null) {
            return;
        }

        ItemStack stack = sender
                .getInventory()
                .getSelected();

        // Empty or non-firearm stacks never reach the cast or fire.
        if (!stack.isEmpty() && stack.getItem() instanceof GunItem) {
            GunItem item = (GunItem) stack.getItem();

            fire(sender, stack);
        }
    }

    /**
     * The server side of a shot: one round leaves the magazine, and every player of the level is
     * told to replay it (the shooter's own client skips its own id).
     */
    private static void fire(ServerPlayer sender, ItemStack stack) {
        if (GunItem.getAmmo(stack) <= 0 || GunItem.isJammed(stack)) {
            return;
        }
        GunItem.setAmmo(stack, GunItem.getAmmo(stack) - 1);
        WeaponFirePacket packet = new WeaponFirePacket(stack.copy(), sender.getEyePosition(), sender.getId(), false, false);
        for (Player player : sender.level().players()) {
            if (player instanceof ServerPlayer target) {
                PacketDistributor.sendToPlayer(target, packet);
            }
        }
    }
}
