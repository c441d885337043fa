/*
 * Runs the use action of the ItemSlot item held in the sender's main hand. The empty payload names
 * no slot or item, so the handler reads the main hand stack itself. It passes the manager, the
 * server level, the player, the item and the stack to onUse.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class UseItemPacket implements CustomPacketPayload {
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, UseItemPacket> CODEC =
            CustomPacketPayload.codec(UseItemPacket::write, UseItemPacket::new);

    @NotNull
    public static final Type<UseItemPacket> TYPE = new Type<>(ResourceHelper.location("packet_use_item"));

    public UseItemPacket() {
    }

    public UseItemPacket(FriendlyByteBuf byteBuf) {
    }

    public void write(@NotNull FriendlyByteBuf byteBuf) {
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UseItemPacket payload, @NotNull IPayloadContext context) {
        // Senders that are not a ServerPlayer are ignored, since serverLevel is needed below.
        if (!(context.player() instanceof ServerPlayer serverPlayer)) return;

        ItemStack calledStack = serverPlayer.getMainHandItem();
        // Empty stacks and items that are not an ItemSlot do nothing.
        if (!calledStack.isEmpty() && calledStack.getItem() instanceof ItemSlot item) {
            item.onUse(ModHolder.getInstance().getManager(), serverPlayer.serverLevel(), serverPlayer, item, calledStack);
        }
    }
}
