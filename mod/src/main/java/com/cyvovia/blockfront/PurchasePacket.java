package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client request to buy (left click) or sell back (right click) the entry at a place of a buy menu
 * column; the server looks the entry up in its own list and checks money and buy time.
 */
public final class PurchasePacket implements CustomPacketPayload {
    @NotNull
    public static final CustomPacketPayload.Type<PurchasePacket> TYPE = new CustomPacketPayload.Type<>(bfLocation("packet_defusal_purchase"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, PurchasePacket> CODEC = CustomPacketPayload.codec(PurchasePacket::write, PurchasePacket::new);

    @NotNull private final BuyCategory category;
    private final int slot;
    private final boolean sell;

    public PurchasePacket(@NotNull BuyCategory category, int slot, boolean sell) {
        this.category = category;
        this.slot = slot;
        this.sell = sell;
    }

    public PurchasePacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readEnum(BuyCategory.class), buf.readVarInt(), buf.readBoolean());
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeEnum(this.category);
        buf.writeVarInt(this.slot);
        buf.writeBoolean(this.sell);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull PurchasePacket payload, @NotNull IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        final MatchContext<?, ?, ?> manager = BlockFrontMod.getInstance().getMatchContext();
        if (manager != null && manager.getGame(player.getUUID()) instanceof DefusalGameState game) {
            game.purchase(player, payload.category, payload.slot, payload.sell);
        }
    }
}
