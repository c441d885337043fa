package com.cyvovia.blockfront;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-bound: buy this item. Granted when the player's game hands out items (a {@link ClaimHandler})
 * and has a record for the item that the player may claim. (The buy menu's PurchasePacket is another.)
 */
public record ItemPurchasePacket(@NotNull Item item) implements CustomPacketPayload {
    @NotNull
    public static final Type<ItemPurchasePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_item_purchase"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, ItemPurchasePacket> CODEC = CustomPacketPayload.codec(ItemPurchasePacket::write, ItemPurchasePacket::new);

    public ItemPurchasePacket(@NotNull FriendlyByteBuf buf) {
        this(BuiltInRegistries.ITEM.get(buf.readResourceLocation()));
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(this.item));
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull ItemPurchasePacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player
                    && MatchManager.getInstance().getGame(player.getUUID()) instanceof ClaimHandler handler) {
                PlayerRecord record = handler.findRecord(player, payload.item());
                if (record != null && handler.canClaim(player, record)) {
                    handler.onClaim(player, record);
                }
            }
        });
    }
}
