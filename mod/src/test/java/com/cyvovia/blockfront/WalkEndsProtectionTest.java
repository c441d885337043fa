package com.cyvovia.blockfront;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A new game player is kept unhurt until he moves or 60 ticks pass (012 RespawnHandler): his client's walk (a movement key
 * held) sends his new place, which passes the move listener his login put in his connection's pipeline (014
 * PlayerConnectionHandler, 012 PacketListenerPlayerMove), so he is hurt at once; one who stands still is not, until then.
 */
class WalkEndsProtectionTest {
    @TempDir
    Path root;

    @Test
    void aJoinerWhoWalksIsHurtAtOnceOneWhoStandsStillAfter60Ticks() throws Exception {
        MinecraftServer server = TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        ScheduledJoinTest.run(server, admin, "assets create games walk_test team_deathmatch");
        ScheduledJoinTest.run(server, admin, "assets edit games walk_test spawn add Allies");
        ScheduledJoinTest.run(server, admin, "assets edit games walk_test spawn add Axis");
        Game<?, ?, ?> game = context.getGameByName("walk_test");
        ServerPlayer wes = ScheduledJoinTest.schedule(context, game, "Wes");
        ServerPlayer sam = ScheduledJoinTest.schedule(context, game, "Sam");
        try {
            // Past an attacker's own first 20 ticks, both still kept unhurt.
            TestServer.ticks(server, 25);
            hit(sam, wes);
            assertEquals(20.0F, wes.getHealth(), "standing still, he is unhurt");

            // Wes's client holds W for a tick: it walks him and sends his new place, which his connection hands the server.
            Minecraft minecraft = new Minecraft(new User("Wes", wes.getUUID()));
            ClientLevel level = new DummyClientLevel(minecraft);
            minecraft.level = level;
            LocalPlayer player = new LocalPlayer(minecraft, level, new DummyPacketListener(minecraft));
            minecraft.player = player;
            player.moveTo(wes.getX(), wes.getY(), wes.getZ(), wes.getYRot(), wes.getXRot());
            minecraft.options.keyUp.setDown(true);
            player.tick();
            minecraft.options.keyUp.setDown(false);
            player.connection.getConnection().getSent().stream().filter(p -> p instanceof ServerboundMovePlayerPacket)
                    .forEach(p -> wes.connection.connection.receive((ServerboundMovePlayerPacket) p));
            assertEquals(player.position(), wes.position(), "the server has him where he walked");
            TestServer.ticks(server, 1);
            hit(sam, wes);
            assertTrue(wes.getHealth() < 20.0F, "he walked: hurt at once");
            hit(wes, sam);
            assertEquals(20.0F, sam.getHealth(), "Sam stood still: unhurt");
            TestServer.ticks(server, 35);
            hit(wes, sam);
            assertTrue(sam.getHealth() < 20.0F, "after 60 ticks Sam is hurt too");
        } finally {
            server.getPlayerList().remove(wes);
            server.getPlayerList().remove(sam);
        }
    }

    /** A hit from a player of the other team (the loadout's gun in hand takes no melee hit). */
    private static void hit(ServerPlayer attacker, ServerPlayer target) {
        target.hurt(target.damageSources().playerAttack(attacker), 4.0F);
    }
}
