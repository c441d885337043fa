/*
 * Runs one round of play in two stages driven by onTick: a countdown of fifteen calls, during
 * which attackers stay frozen and the value is mirrored into the game, then the live round, in
 * which the round timer ticks, all players are unfrozen and the game's round logic advances.
 * Entering announces each side's role with the round number, queues the start announcer line and
 * gives each resolvable player his side's loadout. The round ends when the game reports it over or
 * the timer stops; exit then ends and resets the round before moving to RoundEndPhase with the
 * same tier.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerContext;

public class RoundPhase extends GameStage<WarGame, TeamBattleMode> implements TimedPhase<WarGame, TeamBattleMode> {

    /**
     * Round number shown in the titles and passed on to RoundEndPhase, which uses it to choose
     * between intermission and summary.
     */
    private final int roundTier;

    private final @NotNull CountdownTimer timer = new CountdownTimer(15, 0).setWarningThreshold(20);

    private static final int BLINK_THRESHOLD = 5;
    /**
     * Pre-round counter, decremented once per onTick; each new RoundPhase starts again at 15.
     */
    private int countdown = 15;
    /**
     * Flips after each countdown sound, so successive calls to playCountdownSound get opposite
     * flags.
     */
    private boolean blinking = false;

    public RoundPhase(int roundTier) {
        this.roundTier = roundTier;
    }

    @Override
    public void onEnter(@NotNull PhaseContext<WarGame, TeamBattleMode> phaseContext) {
        final WarGame warGame = phaseContext.getGame();

        final MutableComponent roundNum = Component.literal(Integer.toString(this.roundTier));
        final Team attackers = warGame.getAttackers();
        final Team defenders = warGame.getDefenders();

        if (null != attackers) {
            final Component translatable = Component.translatable("bf.message.gamemode.of.round.attack", roundNum)
                    .withStyle(attackers.getStyle());

            InteractionRules.sendRoleTitle(phaseContext.getRoster(), attackers, translatable, 80, "of.round");
        }

        if (null != defenders) {
            final Component translatable = Component.translatable("bf.message.gamemode.of.round.defend", roundNum)
                    .withStyle(defenders.getStyle());

            InteractionRules.sendRoleTitle(phaseContext.getRoster(), defenders, translatable, 80, "of.round");
        }

        InteractionRules.sendSoundQueue(phaseContext.getPlayerIds(), SoundQueueBuilder.create()
                .addSound(AnnouncerLine.START)
                .addDelay(5));

        // Each round starts with everyone holding his side's loadout of the class he picked.
        for (UUID uuid : phaseContext.getPlayerIds()) {
            final ServerPlayer player = InteractionRules.getPlayer(uuid);
            final Team team = warGame.getMap().getTeam(uuid);
            // Players that getPlayer or the map's getTeam cannot resolve are skipped and get no
            // loadout.
            if (player != null && team != null) {
                InteractionRules.giveTeamLoadout(phaseContext.getLevel(), player, warGame, team);
            }
        }

        if (null != attackers) {
            // Only the attackers are frozen here; defenders can move during the countdown, and
            // onTick unfreezes everyone once it reaches zero.
            InteractionRules.freezePlayers(phaseContext.getPlayerContext(), attackers.getPlayers());
        }

        warGame.setCountdown(this.countdown);
    }

    @Override
    public void onTick(@NotNull PhaseContext<WarGame, TeamBattleMode> phaseContext) {
        final WarGame warGame = phaseContext.getGame();

        final Set<UUID> uuids = phaseContext.getPlayerIds();
        final PlayerContext<?> playerContext = phaseContext.getPlayerContext();

        // Pre-round countdown before the round timer starts
        if (this.countdown > 0) {
            warGame.setCountdown(this.countdown);

            // With the counter starting at 15, the calls at 15 down to 6 only publish the value;
            // at 5, 4, 3, 2 and 1 a sound plays with the flag false, true, false, true, false, and
            // the call after 1 sees zero.
            if (this.countdown <= BLINK_THRESHOLD) {
                CountdownTimer.playCountdownSound(uuids, this.blinking);
                this.blinking = !this.blinking;
            }

            this.countdown--;
            return;
        }

        // The game still holds 1 from the last countdown call, so this branch runs once, clearing
        // it and firing onCountdownEnd a single time; later calls find zero and skip it.
        if (warGame.getCountdown() > 0) {
            warGame.setCountdown(0);
            warGame.onCountdownEnd(phaseContext.getLevel());
        }

        this.timer.tick(uuids);

        // Runs on every live call, not just once, so players frozen during the countdown are
        // released.
        InteractionRules.unfreezePlayers(playerContext, uuids);

        warGame.tickRound(phaseContext.getMatchContext(), playerContext, phaseContext.getLevel(), uuids);
    }

    @Override
    public boolean isFinished(@NotNull PhaseContext<WarGame, TeamBattleMode> phaseContext) {
        return phaseContext.getGame().isRoundOver() || !this.timer.isRunning();
    }

    @Override
    public void onExit(@NotNull PhaseContext<WarGame, TeamBattleMode> phaseContext) {
        // The round is ended in the game first and only then reset.
        phaseContext.getGame().endRound();
        phaseContext.getGame().resetRound();
    }

    @Override
    public @NotNull GameStage<WarGame, TeamBattleMode> nextStage(@NotNull WarGame warGame) {
        return new RoundEndPhase(this.roundTier);
    }

    @Override
    public @NotNull GamePhase getPhase() {
        return GamePhase.GAME;
    }

    @Override
    public CountdownTimer getTimer(@NotNull WarGame warGame) {
        return this.timer;
    }

    /** A player joining during the round takes a team and comes in at its spawn. */
    @Override
    public void onPlayerAction(@NotNull PhaseContext<WarGame, TeamBattleMode> context, @NotNull TeamJoinReason reason, @NotNull net.minecraft.server.level.ServerPlayer player) {
        // Other join reasons leave the player where they are.
        if (reason == TeamJoinReason.NEW) {
            context.getMapProvider().spawnOnTeam(context.getManager(), context.getLevel(), player);
        }
    }
}
