package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.server.PacketServerNotification;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A notice the cloud sends a dedicated server, through its link's own handler, reaches the players of the match
 * it names.
 */
class CloudServerPacketsTest {
    @TempDir
    Path root;

    @Test
    void aMatchNoticeReachesItsPlayers() throws Exception {
        MinecraftServer server = TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        ScheduledJoinTest.run(server, admin, "assets create games notice_test team_deathmatch");
        ScheduledJoinTest.run(server, admin, "assets edit games notice_test spawn add Allies");
        ScheduledJoinTest.run(server, admin, "assets edit games notice_test spawn add Axis");
        Game<?, ?, ?> game = context.getGameByName("notice_test");
        ServerPlayer fay = ScheduledJoinTest.schedule(context, game, "Fay");
        CloudPacketHandler<?> handler = context.getState().getPacketHandler();
        int from = TestServer.sentCount(fay);
        handler.handle(new PacketServerNotification("The server restarts soon", Optional.of(game.getUUID()), Optional.empty()));
        List<Object> sent = fay.connection.connection.getSent();
        assertTrue(sent.subList(from, sent.size()).stream()
                .anyMatch(p -> p instanceof ClientboundSystemChatPacket chat && chat.content().getString().contains("The server restarts soon")));
    }
}
