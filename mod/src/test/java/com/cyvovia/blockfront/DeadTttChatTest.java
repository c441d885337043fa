package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Trouble in Terrorist Town's chat, typed as the clients send it, through the dedicated server's chat handler (019
 * ChatMessageHandler): a killed player watches as the game's spectator; his line reaches him with the dead tag and
 * not the living, and a living player's line reaches him.
 */
class DeadTttChatTest {

    @Test
    void aDeadPlayersLineReachesTheDeadOnly() throws Exception {
        MinecraftServer server = TestServer.get();
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        ServerPlayer alex = TestServer.player();
        ServerPlayer bob = new ServerPlayer(server, alex.serverLevel(), new GameProfile(UUID.randomUUID(), "Bob"));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), bob);
        server.getPlayerList().placeNewPlayer(bob);
        RandomatContext ttt = new RandomatContext(context);
        ttt.setPhase(GamePhase.GAME);
        for (ServerPlayer player : new ServerPlayer[]{alex, bob}) {
            ttt.getMap().addPlayer(player.getUUID());
            context.putGame(player.getUUID(), ttt);
        }
        try {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(bob, bob.damageSources().playerAttack(alex)));
            assertTrue(ttt.getMap().getSpectators().contains(bob.getUUID()), "the dead watch the round");
            int alexFrom = TestServer.sentCount(alex);
            int bobFrom = TestServer.sentCount(bob);
            bob.connection.handleChat(new ServerboundChatPacket("they got me"));
            assertEquals(List.of(), MatchChatTest.lines(alex, alexFrom), "the living hear no dead line");
            List<String> bobs = MatchChatTest.lines(bob, bobFrom);
            assertTrue(bobs.size() == 1 && bobs.getFirst().startsWith("bf.message.dead ")
                    && bobs.getFirst().endsWith(": they got me"), "his own line reaches him: " + bobs);

            bobFrom = TestServer.sentCount(bob);
            alex.connection.handleChat(new ServerboundChatPacket("who was it"));
            List<String> alexs = MatchChatTest.lines(bob, bobFrom);
            assertTrue(alexs.size() == 1 && alexs.getFirst().endsWith(": who was it"), "the dead hear the living: " + alexs);
        } finally {
            context.removeGame(alex.getUUID());
            context.removeGame(bob.getUUID());
            alex.setGameMode(GameType.SURVIVAL);
            server.getPlayerList().remove(bob);
        }
    }
}
