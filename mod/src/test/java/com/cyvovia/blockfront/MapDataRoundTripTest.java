package com.cyvovia.blockfront;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Map data set by the asset commands is saved with its asset and read back when the server reads
 * its folder again (as the next start does): team spawns and a game's own data (Domination capture
 * points, Survival Games spawns and border in the first commit's keys), and a map's settings.
 */
class MapDataRoundTripTest {

    @TempDir
    Path root;

    @Test
    void gameAndMapDataAreSavedAndReadBack() throws Exception {
        MinecraftServer server = TestServer.get();
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        admin.teleportTo(5, 70, -3);
        admin.setYHeadRot(90);
        admin.setXRot(10);
        run(server, admin, "assets create games round_dom domination");
        run(server, admin, "assets edit games round_dom spawn add Axis");
        run(server, admin, "assets edit games round_dom cp add Mill");
        run(server, admin, "assets create games round_sg survival_games");
        run(server, admin, "assets edit games round_sg spawn add one");
        run(server, admin, "assets edit games round_sg radius 250");
        run(server, admin, "assets create maps round_map x");
        run(server, admin, "assets edit maps round_map time set 6000");
        ConquestMatch before = (ConquestMatch) context.getGameDefinitions().get("round_dom").getGame();
        assertTrue(Files.readString(this.root.resolve("games/round_sg.json")).contains("\"randomSpawnSize\""));

        assertEquals(3, context.getContentRegistry().load(context, this.root));
        ConquestMatch dom = (ConquestMatch) context.getGameDefinitions().get("round_dom").getGame();
        assertNotSame(before, dom);
        assertEquals(new Vec3(5, 70, -3), dom.getMap().getTeam("Axis").getSpawns().getFirst().position);
        assertEquals(new Vec2(10, 90), dom.getMap().getTeam("Axis").getSpawns().getFirst().rotation);
        assertEquals(0, dom.getMap().getTeam("Allies").getSpawns().size());
        assertEquals("Mill", dom.getCapturePoints().getFirst().name);
        assertEquals(new Vec3(5, 70, -3), dom.getCapturePoints().getFirst().position);
        SurvivalGames sg = (SurvivalGames) context.getGameDefinitions().get("round_sg").getGame();
        assertEquals(250, sg.borderRadius);
        assertEquals(1, sg.getSpawns().spawnPoints.size());
        assertEquals(6000, context.getContentRegistry().getRegistry(DataWriter.class).get("round_map").getSettings().mapTime);
        // Saved without a shader (no key), read back without one.
        assertNull(context.getContentRegistry().getRegistry(DataWriter.class).get("round_map").getSettings().getClientShader());
    }

    private static void run(MinecraftServer server, ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(server, player.position(), Vec2.ZERO, player.serverLevel(), 3,
                player.getScoreboardName(), player.getDisplayName(), server, player);
        assertEquals(1, server.getCommands().performPrefixedCommand(source, line), line);
    }
}
