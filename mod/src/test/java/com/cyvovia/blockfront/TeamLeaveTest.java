package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * A client joined to a server of another process: its game is the one the game state packet built for it (the
 * client manager's; the match context of its side knows no player's game). The team leave packet clears the vote
 * the team sync packet showed there.
 */
class TeamLeaveTest {

    @Test
    void leaveClearsTheVoteShownOnTheClientsGame() throws Exception {
        TestServer.get();
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer before = minecraft.player;
        ClientLevel beforeLevel = minecraft.level;
        ClientModManager client = new ClientModManager(minecraft);
        minecraft.level = new DummyClientLevel(minecraft);
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, new DummyPacketListener(minecraft));
        Game<?, ?, ?> game = new WarGame(client);
        try {
            client.setGame(game);
            toClient(new TeamSyncPacket("Allies", (short) 1, (short) 0, Vote.VoteType.KICK, "Bob", 300L));
            assertNotNull(game.getActiveVote(), "the sync shows the vote");
            toClient(new TeamLeavePacket());
            assertNull(game.getActiveVote(), "the leave clears it");
        } finally {
            client.setGame(null);
            minecraft.player = before;
            minecraft.level = beforeLevel;
        }
    }

    private static void toClient(CustomPacketPayload payload) {
        NetworkRegistry.handle(payload, PacketFlow.CLIENTBOUND, () -> Minecraft.getInstance().player);
    }
}
