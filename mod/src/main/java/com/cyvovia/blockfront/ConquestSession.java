package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * The teams of a {@link ConquestMatch}: Allies against Axis, eight each. The first team to the
 * winning score takes the match; when the time runs out, the team with more score wins (a tie has
 * no winner).
 */
public final class ConquestSession extends GameState<ConquestMatch> {
    public static final int WIN_SCORE = 500;
    private static final int TEAM_SIZE = 8;

    public ConquestSession(@NotNull ConquestMatch match, @NotNull PlayerContext<?> playerContext) {
        super(match, playerContext);
        this.addTeam(new Team(match, "Allies", Style.EMPTY.withColor(TextColor.fromRgb(0x747848)), Style.EMPTY.withColor(TextColor.fromRgb(0xDDDED3)), TEAM_SIZE));
        this.addTeam(new Team(match, "Axis", Style.EMPTY.withColor(TextColor.fromRgb(0x7E3831)), Style.EMPTY.withColor(TextColor.fromRgb(0xE4D5D4)), TEAM_SIZE));
    }

    @Override
    @Nullable
    public TargetContext2 findWinner(@NotNull ServerLevel level, @NotNull Set<UUID> players, @Nullable CountdownTimer timer) {
        // Everyone left: the match ends without a winner.
        if (players.isEmpty()) return new TargetContext2(null, null);
        final Team allies = this.getTeam("Allies");
        final Team axis = this.getTeam("Axis");
        if (allies == null || axis == null) return new TargetContext2(null, null);
        final int alliesScore = allies.getResource(MessageKind.SCORE);
        final int axisScore = axis.getResource(MessageKind.SCORE);
        if (axisScore >= WIN_SCORE || alliesScore >= WIN_SCORE) {
            final Team winner = axisScore >= alliesScore ? axis : allies;
            return new TargetContext2(winner, winner.getPlayers());
        }
        // A null timer counts as run out.
        if (timer != null && !timer.isExpired()) return null;
        if (alliesScore == axisScore) return new TargetContext2(null, null);
        final Team winner = axisScore > alliesScore ? axis : allies;
        return new TargetContext2(winner, winner.getPlayers());
    }

    /** A respawn: the player comes back ready at a spawn of his team, with his class's loadout. */
    @Override
    public void handlePlayerAction(@NotNull MatchContext context, @NotNull PlayerContext<?> playerContext,
                                   @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull UUID uuid) {
        ConquestMatch.spawnPlayer(this.game, context, uuid, true);
    }
}
