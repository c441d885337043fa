package com.cyvovia.blockfront;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server's game assets (games/NAME.json) read into the match context's content registry, as the
 * dedicated server's setup reads its folder: each game is built by its type, and a file that does
 * not decode or names no known type is skipped.
 */
class GameAssetsLoadTest {

    @TempDir
    Path root;

    private void write(String name, String json) throws IOException {
        Files.createDirectories(this.root.resolve("games"));
        Files.writeString(this.root.resolve("games").resolve(name + ".json"), json);
    }

    @Test
    void gamesAreBuiltByTypeAndBadOrUnknownOnesSkipped() throws Exception {
        TestServer.get();
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        String type = GameAssetType.INFECTED.getName();
        write("asset_test_open", "{\"name\": \"asset_test_open\", \"type\": \"" + type + "\"}");
        write("asset_test_closed", "{\"name\": \"asset_test_closed\", \"type\": \"" + type + "\", \"enabled\": false}");
        write("asset_test_broken", "{\"name\": 5}");
        write("asset_test_unknown", "{\"name\": \"asset_test_unknown\", \"type\": \"no_such_mode\"}");

        assertEquals(2, context.getContentRegistry().load(context, this.root));
        Map<String, GameDefinition> games = context.getGameDefinitions();
        assertFalse(games.containsKey("asset_test_broken"));
        assertFalse(games.containsKey("asset_test_unknown"));
        GameDefinition open = games.get("asset_test_open");
        assertInstanceOf(InfectedGame.class, open.getGame());
        assertEquals("asset_test_open", open.getGame().getName());
        assertTrue(context.getEnabledDefinitions().containsKey("asset_test_open"));
        assertFalse(context.getEnabledDefinitions().containsKey("asset_test_closed"));
    }
}
