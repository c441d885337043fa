package cloudstandin;

import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataIncreaseValue;
import com.cyvovia.blockfront.ActiveGameState;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.CloudManager;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.GamePhase;
import com.cyvovia.blockfront.InteractionRules;
import com.cyvovia.blockfront.MessageKind;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A team deathmatch on the launcher's dedicated server, linked to the cloud stand-in, played to its end: the server's
 * games reach the cloud, the cloud's word list reaches the server's chat filter, when the post-game begins the stats
 * the match recorded for its player reach the cloud, and so does his leaving; the game is not open to searches in its
 * post-game, and its next warmup opens it again.
 */
class MatchEndTest {

    @TempDir
    Path root;

    @Test
    void theServersGamesStatsAndLeavesReachTheCloud() throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        standIn.serverTokens.add("test");
        int port = standIn.start(0);
        System.setProperty("cloud.host", CloudAddress.DEFAULT_HOST);
        System.setProperty("cloud.port", String.valueOf(port));
        System.setProperty("cloud.token", "test");
        try {
            MinecraftServer server = StandInLauncher.startServer("Alex");
            ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
            ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
            context.getContentRegistry().load(context, this.root);
            CommandSourceStack source = new CommandSourceStack(server, alex.position(), Vec2.ZERO, alex.serverLevel(), 3,
                    "Alex", alex.getDisplayName(), server, alex);
            for (String line : new String[]{"assets create games end_test team_deathmatch",
                    "assets edit games end_test spawn add Allies", "assets edit games end_test spawn add Axis"}) {
                assertEquals(1, server.getCommands().performPrefixedCommand(source, line), line);
            }
            Game<?, ?, ?> game = context.getGameByName("end_test");
            tickUntil(server, () -> CloudManager.getInstance().isConnected());
            // The server's games reach the cloud, which schedules players into them.
            tickUntil(server, () -> standIn.serverMatches.values().stream().flatMap(List::stream).anyMatch(m -> m.getUUID().equals(game.getUUID())));
            assertTrue(context.assignPlayer(alex.serverLevel(), alex, game));
            // The cloud's word list reaches the server's chat filter when it changes.
            standIn.addProfanity("idiot", 2);
            tickUntil(server, () -> context.getProfanityManager().processMessage(alex.getUUID(), "you idiot") == 2);
            InteractionRules.addStat(context, game, alex.getUUID(), MessageKind.KILLS, 2);

            // The warmup and the fight are cut short; the post-game then begins.
            for (int stage = 0; stage < 2; stage++) {
                game.endStage();
                tick(server);
            }
            // The stats arrive one packet after another: wait for the kills.
            tickUntil(server, () -> standIn.statIncreases.stream().anyMatch(increase -> increase.value().equals("kills")));
            assertEquals(GamePhase.POST_GAME, game.getPhase());
            // In its post-game the game is not open to searches; its next warmup opens it again.
            tickUntil(server, () -> standIn.serverMatches.values().stream().flatMap(List::stream).anyMatch(m -> m.getUUID().equals(game.getUUID()) && !m.isAcceptingPlayers()));
            PacketPlayerDataIncreaseValue kills = standIn.statIncreases.stream().filter(increase -> increase.value().equals("kills")).findFirst().orElseThrow();
            assertEquals(alex.getUUID(), kills.uuid());
            assertEquals(2, kills.amount());
            // A player leaving his match is a matchmaking leave to the cloud.
            server.getPlayerList().remove(alex);
            tickUntil(server, () -> !standIn.left.isEmpty());
            assertEquals(alex.getUUID(), standIn.left.getFirst().playerUUID());
            tickUntil(server, () -> standIn.serverMatches.values().stream().flatMap(List::stream).anyMatch(m -> m.getUUID().equals(game.getUUID()) && m.isAcceptingPlayers()));
        } finally {
            standIn.stop();
            System.clearProperty("cloud.host");
            System.clearProperty("cloud.port");
            System.clearProperty("cloud.token");
        }
    }

    /** One server tick, as the launcher runs it. */
    private static void tick(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        server.tickServer(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    private static void tickUntil(MinecraftServer server, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            tick(server);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out");
    }
}
