// Stand-in for the loader's net.neoforged.neoforge.network.PacketDistributor (written from its callers).
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Sends payloads: each one is checked against its registration and handed to the target's connection. */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (CustomPacketPayload p : all(payload, payloads, PacketFlow.CLIENTBOUND)) {
            player.connection.send(p);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            throw new IllegalStateException("Cannot send to all players without a running server");
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener listener = Minecraft.getInstance().getConnection();
        if (listener == null) {
            throw new IllegalStateException("Cannot send to the server without a connection");
        }
        for (CustomPacketPayload p : all(payload, payloads, PacketFlow.SERVERBOUND)) {
            listener.getConnection().send(p);
        }
    }

    private static CustomPacketPayload[] all(CustomPacketPayload payload, CustomPacketPayload[] payloads, PacketFlow flow) {
        CustomPacketPayload[] all = new CustomPacketPayload[payloads.length + 1];
        all[0] = payload;
        System.arraycopy(payloads, 0, all, 1, payloads.length);
        for (CustomPacketPayload p : all) {
            NetworkRegistry.checkPacket(p, flow);
        }
        return all;
    }
}
