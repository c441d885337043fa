/*
 * Client-bound signal with an empty body that makes the client mod manager reload its resources.
 * The codec pairs encode and decode, which write and read nothing, so the packet's type id alone
 * carries the message. handle defers runOnClient to the main client thread through the payload
 * context.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries no data: encode writes nothing and decode reads nothing, so receiving it is the whole
 * message.
 */
public final class ClientSyncPacket implements CustomPacketPayload {
    /**
     * The id this payload is registered under; type() returns it so incoming bytes are matched to
     * CODEC.
     */
    public static final Type<ClientSyncPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_client_sync"));
    public static final StreamCodec<FriendlyByteBuf, ClientSyncPacket> CODEC = CustomPacketPayload.codec(ClientSyncPacket::encode, ClientSyncPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(ClientSyncPacket packet, FriendlyByteBuf buf) {
    }

    public static ClientSyncPacket decode(FriendlyByteBuf payload) {
        return new ClientSyncPacket();
    }

    public static void handle(final ClientSyncPacket packet, IPayloadContext context) {
        // enqueueWork moves the reload onto the main thread instead of the network thread that
        // delivered the packet.
        context.enqueueWork(() -> runOnClient(packet, context));
    }

    /**
     * Runs on the main thread and has the client mod manager reload its resources.
     */
    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(ClientSyncPacket packet, IPayloadContext ctx) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // The reload does not depend on mc.player being set.
        ClientModManager.getInstance().onResourcesReloaded();
    }
}
