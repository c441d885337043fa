package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A game holds the radio commands added to it and runs them with its own update: the start delay,
 * then start, ticks and end once, after which the game drops it.
 */
class RadioCommandsTest {

    private static final class CountingCommand extends RadioCommand {
        int starts;
        int ticks;
        int ends;

        CountingCommand(int startDelay, int duration) {
            super(null, startDelay, duration);
        }

        @Override
        void onStart(ServerLevel level, Game<?, ?, ?> game, Set<UUID> players) {
            this.starts++;
        }

        @Override
        void onTick(ServerLevel level, Game<?, ?, ?> game, Set<UUID> players) {
            this.ticks++;
        }

        @Override
        void onEnd(Level level, Game<?, ?, ?> game, Set<UUID> players) {
            this.ends++;
        }

        @Override
        public Component getCommandName() {
            return null;
        }
    }

    @Test
    void gameRunsACommandOnceThroughAndDropsIt() throws Exception {
        ServerLevel level = TestServer.player().serverLevel();
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        WarGame game = new WarGame(context);
        game.setPhase(GamePhase.GAME);
        CountingCommand command = new CountingCommand(1, 2);
        game.addCommand(command);
        // The warmup ends at the first update, so the game is in its round (its GAME phase) from then on.
        game.endStage();
        for (int i = 0; i < 8; i++) {
            game.setPhase(GamePhase.GAME);
            game.update(context, level);
            assertEquals(i == 0 ? 0 : 1, command.starts, "held back by the start delay for one update, then started once");
        }
        assertEquals(1, command.starts);
        assertEquals(2, command.ticks);
        assertEquals(1, command.ends);
    }
}
