// Stand-in for the loader's net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import java.util.function.BiConsumer;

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
    /** The older targets: PLAYER.with(player), ALL.noArg() and SERVER.noArg() give a target that sends. */
    public static final Target<ServerPlayer> PLAYER = new Target<>((player, payload) -> sendToPlayer(player, payload));
    public static final Target<Void> ALL = new Target<>((none, payload) -> sendToAllPlayers(payload));
    public static final Target<Void> SERVER = new Target<>((none, payload) -> sendToServer(payload));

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

    public static final class Target<T> {
        private final BiConsumer<T, CustomPacketPayload> sender;

        private Target(BiConsumer<T, CustomPacketPayload> sender) {
            this.sender = sender;
        }

        public PacketTarget with(T argument) {
            return payload -> this.sender.accept(argument, payload);
        }

        public PacketTarget noArg() {
            return with(null);
        }
    }

    @FunctionalInterface
    public interface PacketTarget {
        void send(CustomPacketPayload payload);
    }
}
