package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A vote to kick a teammate: started by a player's vote-kick payload, answered by vote payloads, and
 * decided by the game's vote manager when its time runs out.
 */
class VoteKickTest {

    private MinecraftServer server;
    private MatchContext<?, ?, ?> context;
    private ServerPlayer alex;
    private ServerPlayer bob;
    private WarGame game;

    @BeforeEach
    void twoTeammatesInAGame() throws Exception {
        this.server = TestServer.get();
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.alex = TestServer.player();
        this.bob = new ServerPlayer(this.server, this.alex.serverLevel(), new GameProfile(UUID.randomUUID(), "Bob"));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), this.bob);
        this.server.getPlayerList().placeNewPlayer(this.bob);
        this.game = new WarGame(this.context);
        this.game.setPhase(GamePhase.GAME);
        for (ServerPlayer player : new ServerPlayer[]{this.alex, this.bob}) {
            this.game.getMap().addPlayer(player.getUUID());
            this.game.getMap().getTeam("Allies").addPlayer(player);
            this.context.putGame(player.getUUID(), this.game);
            PlayerDataManager.getRoundData(player.getUUID()).setSuppressed(false);
        }
    }

    @AfterEach
    void leave() {
        this.context.removeGame(this.alex.getUUID());
        this.context.removeGame(this.bob.getUUID());
        this.server.getPlayerList().remove(this.bob);
    }

    private void runOutTheVote() {
        for (int i = 0; i <= 300; i++) {
            this.game.getVoteManager().tick();
        }
    }

    private List<String> alexsMessages(int from) {
        return TestServer.chat(this.alex, from).stream().map(TranslatableContents::getKey).toList();
    }

    @Test
    void moreYesThanNoKicksTheTarget() {
        TestServer.receive(this.alex, new VoteKickPacket("Bob"));
        assertEquals(1, this.game.getActiveVote().getYesVotes(), "the starter votes yes");
        runOutTheVote();
        assertNull(this.game.getActiveVote());
        assertFalse(this.bob.connection.connection.isConnected(), "Bob was kicked");
    }

    @Test
    void tieFailsAndTheCooldownBlocksTheNextVote() {
        TestServer.receive(this.alex, new VoteKickPacket("Bob"));
        TestServer.receive(this.bob, new PacketVote(false));
        TestServer.receive(this.bob, new PacketVote(false));
        assertEquals(1, this.game.getActiveVote().getNoVotes(), "one vote per player");
        runOutTheVote();
        assertTrue(this.bob.connection.connection.isConnected());

        int before = TestServer.sentCount(this.alex);
        TestServer.receive(this.alex, new VoteKickPacket("Bob"));
        assertNull(this.game.getActiveVote());
        assertEquals(List.of("bf.message.vote.fail.recent"), alexsMessages(before));
    }

    @Test
    void refusedTargets() {
        int before = TestServer.sentCount(this.alex);
        TestServer.receive(this.alex, new VoteKickPacket(TestServer.PLAYER));
        TestServer.receive(this.alex, new VoteKickPacket("Nobody"));
        this.game.getMap().getTeam("Allies").removePlayer(this.bob.getUUID());
        this.game.getMap().getTeam("Axis").addPlayer(this.bob);
        TestServer.receive(this.alex, new VoteKickPacket("Bob"));
        assertEquals(List.of("bf.message.vote.fail.self", "bf.message.vote.fail.exist", "bf.message.vote.fail.notinteam"), alexsMessages(before));
        assertNull(this.game.getActiveVote());
    }
}
