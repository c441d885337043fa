/*
 * Round-setup stage of the traitor game. onStart resets the round and prepares and spawns every
 * listed player, then switches each one to adventure mode with a pending role before starting the
 * round. tick runs a countdown only while the game has enough players, and broadcasts a role
 * reminder in its last ticks. When the countdown stops running, the stage ends and hands over to
 * PlayingPhase.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import com.cyvovia.blockfront.common.player.PlayerContext;

import org.jetbrains.annotations.NotNull;

public class TraitorGameMode extends GameStage<RandomatContext, PlayerRoster> implements TimedStage<RandomatContext, PlayerRoster> {

    private final CountdownTimer countdown = new CountdownTimer(0, 15).setWarningThreshold(5);

    @Override
    public void onPlayerAction(@NotNull PhaseContext<RandomatContext, PlayerRoster> ctx, @NotNull TeamJoinReason event, @NotNull ServerPlayer player) {
        // Players reported through this hook are set to spectator and given no role.
        player.setGameMode(GameType.SPECTATOR);
    }

    @Override
    public void onStart(@NotNull PhaseContext<RandomatContext, PlayerRoster> ctx) {
        RandomatContext state = ctx.getGame();
        PlayerRoster roster = ctx.getMapProvider();
        PlayerContext owner = ctx.getPlayerContext();
        Set<UUID> players = ctx.getPlayers();

        // Old roles and round state are cleared first, before any player is given PENDING below.
        state.roles.clear();
        state.resetRound();

        GameUtils.resetPlayers(players);

        GameUtils.preparePlayers(owner, players);

        roster.setup(owner);

        GameUtils.spawnPlayers(ctx.getManager(), players, owner);
        GameUtils.refreshPlayers(players);

        for (UUID uuid : players) {
            ServerPlayer player = GameUtils.getPlayer(uuid);

            // A player that GameUtils.getPlayer does not find skips preparation but still gets the
            // PENDING role and fresh data.
            if (player != null) {
                GameUtils.preparePlayer(owner, player.serverLevel(), player);
                player.setGameMode(GameType.ADVENTURE);
            }

            state.setRole(uuid, PlayerRole.PENDING);
            GameUtils.setPlayerData(state, uuid, EndReason.NONE, 0);
        }

        state.startRound(ctx.getManager());
    }

    @Override
    public void tick(@NotNull PhaseContext<RandomatContext, PlayerRoster> ctx) {
        Set<UUID> players = ctx.getPlayers();
        // When the player count drops below what is needed, the countdown is reset instead of
        // advanced.
        if (ctx.getGame().hasEnoughPlayers(players)) countdown.tick(players);
        else countdown.reset();

        // This runs on every tick while five or fewer ticks remain, so the reminder is broadcast
        // once per tick in that window, showing the remaining count as a white number.
        if (countdown.getTicksLeft() <= 5) {
            MutableComponent timeComponent = Component.literal(String.valueOf(countdown.getTicksLeft())).withColor(0xFFFFFF);
            MutableComponent reminder = Component.translatable("bf.message.gamemode.ttt.role.reminder", timeComponent).withStyle(ChatFormatting.GRAY);
            InteractionRules.broadcast(ctx.getGame(), reminder);
        }
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<RandomatContext, PlayerRoster> ctx) {
        return !countdown.isRunning();
    }

    @Override
    public @NotNull GameStage<RandomatContext, PlayerRoster> nextStage(@NotNull RandomatContext state) {
        return new PlayingPhase();
    }

    @Override
    public @NotNull GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull RandomatContext game) {
        return countdown;
    }
}
