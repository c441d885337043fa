/*
 * Asks the server to run the weapon use action for whatever the sender holds in the main hand. The
 * payload is empty, so its codec methods read and write nothing. The handler ignores senders that
 * are not server players, empty hands, and items that are not WeaponItem.
 */
package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class UseItemPayload implements CustomPacketPayload
{
    @NotNull
    public static final Type<UseItemPayload> TYPE = new Type<>(bfLocation("packet_use_item"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, UseItemPayload> CODEC = CustomPacketPayload.codec(UseItemPayload::writeTo, UseItemPayload::new);

    public UseItemPayload() {

    }

    public UseItemPayload(FriendlyByteBuf buf) {

    }

    public void writeTo(@NotNull FriendlyByteBuf buf) {

    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UseItemPayload payload, @NotNull IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            ItemStack stack = player.getMainHandItem();
            if (!stack.isEmpty()) {
                Item item = stack.getItem();
                if (item instanceof WeaponItem weapon) {
                    // The weapon is passed both as the receiver and as an argument. It goes along
                    // with the stack it came from, the player's server level and the mod's match
                    // context.
                    weapon.onUseItem(BlockFrontMod.getInstance().getMatchContext(), player.serverLevel(), player, weapon, stack);
                }
            }
        }
    }
}
