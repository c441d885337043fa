package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.NotNull;

/**
 * The rules of the traitor game: no teams; everyone may hurt everyone.
 */
public final class PlayerRoster extends GameState<RandomatContext> {
    public PlayerRoster(@NotNull RandomatContext game, @NotNull PlayerContext<?> playerContext) {
        super(game, playerContext);
    }

    /**
     * Everyone waiting in the game plays the next round: spectators join the players.
     */
    public void setup(@NotNull PlayerContext<?> playerContext) {
        for (UUID uuid : Set.copyOf(this.getSpectators())) {
            this.addPlayer(uuid);
        }
    }

    /**
     * The players of the winning role, once a side has won.
     */
    @Override
    @Nullable
    public TargetContext2 findWinner(@NotNull ServerLevel level, @NotNull Set<UUID> players, @Nullable CountdownTimer timer) {
        final WinningTeam winner = this.game.checkWinner();
        return winner == null ? null : new TargetContext2(null, this.game.filterByRole(winner.getRole(), players));
    }
}
