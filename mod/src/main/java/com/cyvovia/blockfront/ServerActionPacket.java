package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

public final class ServerActionPacket implements CustomPacketPayload {
    public static final Type<ServerActionPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_server_action"));
    public static final StreamCodec<FriendlyByteBuf, ServerActionPacket> CODEC = CustomPacketPayload.codec(ServerActionPacket::encode, ServerActionPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    public static void encode(ServerActionPacket packet, FriendlyByteBuf data) {}

    public static ServerActionPacket decode(FriendlyByteBuf data) {
        return new ServerActionPacket();
    }

    public static void handle(ServerActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> process(packet, context));
    }

    public static void process(ServerActionPacket packet, IPayloadContext context) {
        ServerPlayer sender = ((ServerPlayer) context.player());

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
                .getSelected();

        // Empty or non-firearm stacks are ignored before the cast.
        if (!stack.isEmpty() && stack.getItem() instanceof GunItem) {
            GunItem item = (GunItem) stack.getItem();

            reload(item, stack, sender);
        }
    }

    /** The server side of a reload: the magazine is filled from the reserve rounds (from nothing with infinite ammo). */
    private static void reload(GunItem item, ItemStack stack, ServerPlayer sender) {
        int ammo = GunItem.getAmmo(stack);
        int loaded = item.getMagazineSize(stack) - ammo;
        if (!item.hasInfiniteAmmo()) {
            loaded = Math.min(loaded, GunItem.getReserveAmmo(stack));
        }
        if (loaded <= 0) {
            return;
        }
        GunItem.setAmmo(stack, ammo + loaded);
        if (!item.hasInfiniteAmmo()) {
            stack.set(ComponentTypes.RESERVE_AMMO, GunItem.getReserveAmmo(stack) - loaded);
        }
        SoundEvent sound = item.getReloadSound(stack);
        if (sound != null) {
            sender.level().playSound(null, sender.getX(), sender.getY(), sender.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
