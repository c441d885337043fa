package com.cyvovia.blockfront;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A player who logs out mid-round and is scheduled into his game again is kept unhurt for 60 ticks after his new
 * login, as after his first join, though his game data outlived his logout (012 RespawnHandler).
 */
class SpawnProtectionRejoinTest {
    @TempDir
    Path root;

    @Test
    void aRejoinerIsUnhurtUntilHisProtectionEnds() throws Exception {
        MinecraftServer server = TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        ScheduledJoinTest.run(server, admin, "assets create games rejoin_test team_deathmatch");
        ScheduledJoinTest.run(server, admin, "assets edit games rejoin_test spawn add Allies");
        ScheduledJoinTest.run(server, admin, "assets edit games rejoin_test spawn add Axis");
        Game<?, ?, ?> game = context.getGameByName("rejoin_test");
        ServerPlayer carl = ScheduledJoinTest.schedule(context, game, "Carl");
        ServerPlayer bob = ScheduledJoinTest.schedule(context, game, "Bob");
        try {
            TestServer.ticks(server, 70);
            // A gun in hand does not strike: Carl holds his knife.
            carl.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.meleeKnifeM1938.get()));
            server.getPlayerList().remove(bob);
            bob = ScheduledJoinTest.schedule(context, game, "Bob");
            TestServer.ticks(server, 1);
            carl.attack(bob);
            assertEquals(20.0F, bob.getHealth(), "just back in the game, he is unhurt");
            TestServer.ticks(server, 60);
            carl.attack(bob);
            assertTrue(bob.getHealth() < 20.0F, "his protection has ended");
        } finally {
            server.getPlayerList().remove(bob);
            server.getPlayerList().remove(carl);
        }
    }
}
