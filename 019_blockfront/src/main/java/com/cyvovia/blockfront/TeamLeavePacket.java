package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty client-bound packet that clears the vote held by the local player's match.
 */
public final class TeamLeavePacket {
    public static void encode(TeamLeavePacket packet, FriendlyByteBuf buf) {
    }

    public static TeamLeavePacket decode(FriendlyByteBuf payload) {
        return new TeamLeavePacket();
    }

    public static void handle(final TeamLeavePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> runOnClient(packet, ctx));
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(TeamLeavePacket packet, NetworkEvent.Context ctx) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Without a local player or a match there is nothing to clear.
        if (player == null) {
            return;
        }
        ActiveMatch match = CloudClientManager.getInstance().getGame(player.getUUID());
        if (match == null) {
            return;
        }
        BotHandler botHandler = match.getBotHandler();
        botHandler.setVote((Vote) null);
    }
}
