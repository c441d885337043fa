package com.cyvovia.blockfront;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The one server of the test run: the stand-in launcher loads the mod once per JVM (its registers and
 * payloads take one registration each), so every test that needs the started mod shares this start.
 */
final class TestServer {
    static final String PLAYER = "Alex";
    private static MinecraftServer server;

    private TestServer() {
    }

    static synchronized MinecraftServer get() throws Exception {
        if (server == null) {
            server = StandInLauncher.startServer(PLAYER);
        }
        return server;
    }

    static ServerPlayer player() throws Exception {
        return get().getPlayerList().getPlayerByName(PLAYER);
    }

    /** Server ticks as the stand-in's dedicated server runs them, its tick events around each. */
    static void ticks(MinecraftServer server, int count) {
        for (int i = 0; i < count; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    /** A payload from the player's client: encoded, decoded and handed to the server's handler as the registry holds them. */
    static void receive(ServerPlayer sender, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), sender.level().registryAccess());
        NetworkRegistry.encode(payload, buf);
        CustomPacketPayload read = NetworkRegistry.decode(payload.type().id(), buf);
        assertEquals(0, buf.readableBytes(), "the codec reads what it wrote");
        NetworkRegistry.handle(read, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public PacketFlow flow() {
                return PacketFlow.SERVERBOUND;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    /** The translated parts of the chat messages the player got since {@code from} packets (a message may be a prefix and its text). */
    static List<TranslatableContents> chat(ServerPlayer player, int from) {
        List<Object> sent = player.connection.connection.getSent();
        List<TranslatableContents> texts = new ArrayList<>();
        for (Object packet : sent.subList(from, sent.size())) {
            if (packet instanceof ClientboundSystemChatPacket chat) {
                List<Component> parts = new ArrayList<>(chat.content().getSiblings());
                parts.add(0, chat.content());
                for (Component part : parts) {
                    if (part.getContents() instanceof TranslatableContents t) {
                        texts.add(t);
                    }
                }
            }
        }
        return texts;
    }

    static int sentCount(ServerPlayer player) {
        return player.connection.connection.getSent().size();
    }
}
