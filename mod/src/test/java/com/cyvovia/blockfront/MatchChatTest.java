package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.profanity.Profanity;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Chat of two players on two teams of a game, typed as their clients send it, through the dedicated server's
 * chat handler (012 ServerChat in ChatEventHandler.java, handing on to 019 ChatMessageHandler): a line reaches the
 * game with the sender's rank glyph and a link to report him; the cloud's word list blocks a line; team lines stay in the
 * team and a dead sender's lines reach only the dead, each with its tag. A player in no game chats as normal.
 */
class MatchChatTest {

    @TempDir
    Path root;

    @Test
    void chatIsFilteredAndTagged() throws Exception {
        MinecraftServer server = TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        ScheduledJoinTest.run(server, admin, "assets create games chat_test team_deathmatch");
        ScheduledJoinTest.run(server, admin, "assets edit games chat_test spawn add Allies");
        ScheduledJoinTest.run(server, admin, "assets edit games chat_test spawn add Axis");
        Game<?, ?, ?> game = context.getGameByName("chat_test");
        ServerPlayer dora = ScheduledJoinTest.schedule(context, game, "Dora");
        ServerPlayer emil = ScheduledJoinTest.schedule(context, game, "Emil");
        Profanity word = new Profanity();
        word.setId("1");
        word.setMatch("idiot");
        word.setSeverity(2);
        context.getProfanityManager().setProfanities(new ArrayList<>(List.of(word)));
        try {
            char glyph = PlayerDataManager.getProfile(dora.getUUID()).getRank().getGraphic();
            assertEquals(List.of(glyph + " Dora: hello all"), say(dora, "hello all", emil));
            // A click on the line's text is the link that reports its writer (ChatReportHandler on the client).
            Component line = emil.connection.connection.getSent().stream().filter(ClientboundSystemChatPacket.class::isInstance)
                    .map(packet -> ((ClientboundSystemChatPacket) packet).content()).reduce((first, last) -> last).orElseThrow();
            assertEquals(Optional.of("bf:chat_report/" + dora.getUUID()), line.visit((style, text) -> text.equals("hello all")
                    ? Optional.of(style.getClickEvent().getValue()) : Optional.empty(), Style.EMPTY));

            int from = TestServer.sentCount(dora);
            assertEquals(List.of(), say(dora, "you are an 1d1ot", emil));
            assertEquals("bf.message.chat.profanity", TestServer.chat(dora, from).getFirst().getKey());

            assertEquals(List.of(), say(dora, "[Team] flank left", emil));
            assertTrue(lines(dora, TestServer.sentCount(dora) - 1).getFirst().startsWith("bf.message.team " + glyph + " Dora: flank left"));

            dora.setHealth(0.0F);
            assertEquals(List.of(), say(dora, "they got me", emil));
            assertTrue(lines(dora, TestServer.sentCount(dora) - 1).getFirst().startsWith("bf.message.dead "));

            ServerPlayer finn = new ServerPlayer(server, server.overworld(),
                    new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Finn".getBytes(StandardCharsets.UTF_8)), "Finn"));
            new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), finn);
            server.getPlayerList().placeNewPlayer(finn);
            assertEquals(List.of("chat.type.text[Finn, hello from the lobby]"), say(finn, "hello from the lobby", emil));
            server.getPlayerList().remove(finn);
        } finally {
            dora.setHealth(20.0F);
            context.getProfanityManager().setProfanities(new ArrayList<>());
        }
    }

    /** The sender types the line; the other player's chat lines it brought. */
    private static List<String> say(ServerPlayer sender, String text, ServerPlayer other) {
        int from = TestServer.sentCount(other);
        sender.connection.handleChat(new ServerboundChatPacket(text));
        return lines(other, from);
    }

    static List<String> lines(ServerPlayer player, int from) {
        List<Object> sent = player.connection.connection.getSent();
        List<String> lines = new ArrayList<>();
        for (Object packet : sent.subList(from, sent.size())) {
            if (packet instanceof ClientboundSystemChatPacket chat) {
                lines.add(chat.content().getString());
            }
        }
        return lines;
    }
}
