package cloudstandin;

import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.ChatRedirectScreen;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.GamePhase;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.MatchSummaryScreen;
import com.cyvovia.blockfront.PauseMenuScreen;
import com.cyvovia.blockfront.PlayerListScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A client joined to the launcher's server and put into a match: the player list key opens the player list, the
 * pause menu is the mod's, the match's end shows its summary, and the chat key opens the chat over a summary step.
 */
class InGameScreensTest {
    private static Minecraft minecraft;
    private static MinecraftServer server;
    @TempDir
    Path root;

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> true);
            minecraft.tick();
        }
    }

    private static void key(int code) {
        minecraft.keyboardHandler.keyPress(code, 0, 1, 0);
        minecraft.keyboardHandler.keyPress(code, 0, 0, 0);
        ticks(1);
    }

    @Test
    void screensOfAMatchOpenFromTheirKeysAndMenu() throws Exception {
        minecraft = StandInLauncher.startJoinedClient("Alex");
        server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        // The game is saved here.
        BlockFrontMod.getInstance().getMatchContext().getContentRegistry().load(BlockFrontMod.getInstance().getMatchContext(), root);
        for (String line : List.of("assets create games defusal defusal", "assets edit games defusal spawn add Allies",
                "assets edit games defusal spawn add Axis")) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, alex.position(), Vec2.ZERO, alex.serverLevel(), 4,
                    "Alex", alex.getDisplayName(), server, alex), line);
        }
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        Game<?, ?, ?> game = context.getGameByName("defusal");
        context.assignPlayer(alex.serverLevel(), alex, game);
        ticks(3);

        key(258);
        assertInstanceOf(PlayerListScreen.class, minecraft.screen, "the player list key");
        minecraft.setScreen(null);

        minecraft.setScreen(NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(null, new PauseScreen(true))).getNewScreen());
        assertInstanceOf(PauseMenuScreen.class, minecraft.screen);

        // The games are updated as the dedicated server's tick does, each stage cut short until the post-game.
        minecraft.setScreen(null);
        for (int i = 0; i < 50 && !(minecraft.screen instanceof MatchSummaryScreen); i++) {
            if (game.getPhase() != GamePhase.POST_GAME) game.endStage();
            context.tick(server, server.overworld());
            ticks(1);
        }
        assertInstanceOf(MatchSummaryScreen.class, minecraft.screen, "the summary when the match ends");
        assertFalse(GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true)).stream()
                .anyMatch(d -> d.what().equals("fill #C0101010")), "no base background over the step's header");
        key(84);
        assertInstanceOf(ChatRedirectScreen.class, minecraft.screen, "the chat key over a summary step");
        // A "t" typed as the line's first letter once the chat shows stays in its line.
        GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        minecraft.keyboardHandler.charTyped('t', 0);
        List<GuiGraphics.Drawn> chat = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
        assertTrue(chat.stream().anyMatch(d -> d.what().equals("text \"t\"")), chat.toString());
        key(256);
        assertInstanceOf(MatchSummaryScreen.class, minecraft.screen, "closing the chat shows the step again");
    }
}
