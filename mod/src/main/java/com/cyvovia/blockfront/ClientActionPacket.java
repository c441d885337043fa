package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * No payload: the local player's main-hand stack is read when the queued work runs, not when the
 * packet was sent.
 */
public final class ClientActionPacket implements CustomPacketPayload {
    public static final Type<ClientActionPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_client_action"));
    public static final StreamCodec<FriendlyByteBuf, ClientActionPacket> CODEC = CustomPacketPayload.codec(ClientActionPacket::encode, ClientActionPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    public static void encode(ClientActionPacket packet, FriendlyByteBuf buf) {}

    public static ClientActionPacket decode(FriendlyByteBuf buf) {
        return new ClientActionPacket();
    }

    public static void handle(ClientActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> process(packet, context));
    }

    public static void process(ClientActionPacket packet, IPayloadContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        // Without a local player, the packet is dropped.
        if (player == null) {
            return;
        }

        ItemStack stack = player.getMainHandItem();

        // Empty or non-firearm stacks are ignored before the cast.
        if (!stack.isEmpty() && stack.getItem() instanceof GunItem) {
            GunItem item = (GunItem) stack.getItem();

            fire(minecraft, player, item, stack);
        }
    }

    /**
     * The server asked this client to fire the held gun once: the client hears its own shot and
     * answers with its primary action (the server takes the round and tells the others).
     */
    private static void fire(Minecraft minecraft, LocalPlayer player, GunItem item, ItemStack stack) {
        if (minecraft.level == null || !GunItem.isReady(stack)) {
            return;
        }
        SoundEventGroup sounds = item.getSoundGroup(stack);
        DeferredHolder<SoundEvent, SoundEvent> shot = sounds.getFirstPersonShotSound() != null ? sounds.getFirstPersonShotSound() : sounds.getShotSound();
        if (shot != null) {
            minecraft.level.playLocalSound(player.getX(), player.getY(), player.getZ(), shot.get(), SoundSource.PLAYERS, 1.0F, 1.0F, false);
        }
        PacketDistributor.sendToServer(new PrimaryActionPacket());
    }
}
