package com.cyvovia.blockfront;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The asset command root {@code /assets}: for admins only; it hands an asset its tree (or, without
 * words, lets it tell what it is; words its argument sets do not take get the usage) and reads it again from its file on
 * reload (a file that does not read fails).
 */
class AssetCommandRootTest {

    @TempDir
    Path root;

    private final List<String> replies = new ArrayList<>();

    private int run(int permission, String line) throws Exception {
        MinecraftServer server = TestServer.get();
        ServerPlayer player = TestServer.player();
        CommandSource sink = new CommandSource() {
            @Override
            public void sendSystemMessage(Component message) {
                replies.add(message.getString());
            }

            @Override
            public boolean acceptsSuccess() {
                return true;
            }

            @Override
            public boolean acceptsFailure() {
                return true;
            }

            @Override
            public boolean shouldInformAdmins() {
                return false;
            }
        };
        CommandSourceStack source = new CommandSourceStack(sink, player.position(), Vec2.ZERO, player.serverLevel(), permission,
                player.getScoreboardName(), player.getDisplayName(), server, player);
        return server.getCommands().performPrefixedCommand(source, line);
    }

    @Test
    void rootHandsAssetsTheirTreesAndReloadsThemFromTheirFiles() throws Exception {
        TestServer.get();
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);

        assertEquals(0, run(2, "assets create games root_test team_deathmatch"));
        assertFalse(Files.exists(this.root.resolve("games/root_test.json")));
        assertEquals(1, run(3, "assets create games root_test team_deathmatch"));
        assertEquals(0, run(3, "assets edit games no_such_game"));
        assertEquals(1, run(3, "assets edit games root_test spawn add Allies"));
        assertEquals(1, run(3, "assets edit games root_test"));
        assertTrue(this.replies.stream().anyMatch(r -> r.contains("Game 'root_test' (team_deathmatch, enabled") && r.contains("Allies: 1 spawn(s)")), this.replies.toString());
        // A sub-command runs only when each of its argument sets takes the words: a cutscene point needs its type.
        assertEquals(1, run(3, "assets create fog root_fog x"));
        this.replies.clear();
        assertEquals(0, run(3, "assets edit fog root_fog cutscene add"));
        assertEquals(List.of("Usage: <cutsceneType>"), this.replies);

        Game<?, ?, ?> before = context.getGameByName("root_test");
        Path file = this.root.resolve("games/root_test.json");
        Files.writeString(file, Files.readString(file).replace("\"type\": \"team_deathmatch\",", "\"type\": \"team_deathmatch\", \"enabled\": false,"));
        assertEquals(1, run(3, "assets reload games root_test"));
        GameDefinition reloaded = context.getGameDefinitions().get("root_test");
        assertFalse(reloaded.isEnabled());
        assertNotSame(before, reloaded.getGame());
        assertSame(reloaded.getGame(), context.getGameByName("root_test"));
        assertEquals(1, reloaded.getGame().getMap().getTeam("Allies").getSpawns().size());

        // A file that does not read is an error, not a reload.
        Files.writeString(file, "{ broken");
        this.replies.clear();
        assertEquals(0, run(3, "assets reload games root_test"));
        assertEquals(List.of("Cannot read games asset 'root_test'."), this.replies);
        // The game read before stays, for its players and for those the cloud sends to it.
        assertSame(reloaded.getGame(), context.getGameByName("root_test"));
    }
}
