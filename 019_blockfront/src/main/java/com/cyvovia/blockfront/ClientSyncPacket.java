package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no data: encode writes nothing and decode reads nothing, so receiving it is the whole
 * message.
 */
public final class ClientSyncPacket {
    public static void encode(ClientSyncPacket packet, FriendlyByteBuf buf) {
    }

    public static ClientSyncPacket decode(FriendlyByteBuf payload) {
        return new ClientSyncPacket();
    }

    public static void handle(final ClientSyncPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> runOnClient(packet, ctx));
        ctx.setPacketHandled(true);
    }

    /**
     * Runs on the main thread and hands the client and its local player to the game handler's
     * onSync.
     */
    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(ClientSyncPacket packet, NetworkEvent.Context ctx) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientContext.getInstance().getGameHandler().onSync(mc, player);
    }
}
