package com.cyvovia.blockfront;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A line chatted by a player in no game, as the server sends it (player chat with its sender) to a client: the client's
 * received-chat handlers (012 ChatEventHandler, 017 ChatCancelHandler, subscribed as the client's start does) hide it
 * while the client is in a game; in no game the chat shows it.
 */
class ReceivedChatTest {

    @TempDir
    Path root;

    @Test
    void playerChatIsHiddenInAGameAndShownOutside() throws Exception {
        MinecraftServer server = TestServer.get();
        NeoForge.EVENT_BUS.register(ChatEventHandler.class);
        NeoForge.EVENT_BUS.register(ChatCancelHandler.class);
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        ScheduledJoinTest.run(server, admin, "assets create games received_chat team_deathmatch");
        ClientModManager client = new ClientModManager(Minecraft.getInstance());
        ClientPacketListener listener = new DummyPacketListener(Minecraft.getInstance());
        try {
            client.setGame(context.getGameByName("received_chat"));
            assertEquals("", say(admin, "hello from the lobby", listener));
            client.setGame(null);
            assertEquals("chat.type.text[Alex, hello again]", say(admin, "hello again", listener));
        } finally {
            client.setGame(null);
        }
    }

    /** The player types the line; the chat packet he was sent reaches the client: answers the chat's newest line then ("" when none). */
    private static String say(ServerPlayer sender, String text, ClientPacketListener client) {
        int before = Minecraft.getInstance().gui.getChat().getMessages().size();
        sender.connection.handleChat(new ServerboundChatPacket(text));
        ((ClientboundSystemChatPacket) sender.connection.connection.getSent().getLast()).handle(client);
        List<Component> messages = Minecraft.getInstance().gui.getChat().getMessages();
        return messages.size() == before ? "" : messages.getFirst().getString();
    }
}
