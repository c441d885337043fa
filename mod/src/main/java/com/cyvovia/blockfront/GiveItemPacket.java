package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class GiveItemPacket implements CustomPacketPayload {
    public static final Type<GiveItemPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_give_item"));
    public static final StreamCodec<FriendlyByteBuf, GiveItemPacket> CODEC = CustomPacketPayload.codec(GiveItemPacket::encode, GiveItemPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private final String itemName;
    public GiveItemPacket(final String itemName) {
        this.itemName = itemName;
    }

    public static void encode(GiveItemPacket message, FriendlyByteBuf data) {
        data.writeUtf(message.itemName);
    }

    public static GiveItemPacket decode(FriendlyByteBuf data) {
        // Names longer than 32767 characters fail to decode.
        return new GiveItemPacket(data.readUtf(32767));
    }

    public static void handle(GiveItemPacket message, IPayloadContext context) {
        context.enqueueWork(() -> process(message, context));
    }

    public static void process(final GiveItemPacket message, final IPayloadContext context) {
        ServerPlayer sender = ((ServerPlayer) context.player());

        if (sender == null) {
            return;
        }

        UUID playerId = sender.getUUID();
        // The match is looked up before the name is resolved. It may be null, which the instanceof
        // check handles.
        Game<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext().getGame(playerId);

        // An unknown name, or a match that is not a LoadoutHandler, leaves the player's items
        // unchanged.
        FeatureRegistry.findItem(message.itemName).ifPresent(itemType -> {
            if (match instanceof LoadoutHandler loadoutMatch) {
                ItemEntry item = loadoutMatch.findLoadout(sender, itemType);

                // Only an entry returned for this sender is equipped; null equips nothing.
                if (item != null) {
                    loadoutMatch.equip(sender, item);
                }
            }
        });
    }
}
