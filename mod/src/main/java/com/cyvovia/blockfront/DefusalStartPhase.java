/*
 * Pre-game phase of a round match. grantStartScore sets every team's points to 500. tick runs a
 * 15-second countdown while the match can start, and isReady reports once that countdown stops or
 * no players are left. startRound resets both teams and the round, hands out loadouts, shows the
 * round UI and plays the start voices and ambience. createNextPhase then hands over to RoundPhase.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class DefusalStartPhase extends GamePhase<RoundMatch> implements PhaseHandler<RoundMatch> {
    /**
     * The countdown starts at 15 seconds; getTimer returns this same instance for any match.
     */
    public GameTimer countdown = new GameTimer(0, 30).withSeconds(15);

    @Override
    public void grantStartScore(@Nonnull ServerLevel serverLevel, @Nonnull RoundMatch bfMatch, @Nonnull List<UUID> list) {
        for (GameTeam team : ((RoundPlayerManager) bfMatch.getPlayerManager()).getTeams()) {
            team.setValue(TeamScoreKeys.POINTS, 500);
        }
    }

    @Override
    public void tick(@Nonnull ServerLevel serverLevel, @Nonnull RoundMatch bfMatch, @Nonnull List<UUID> list) {
        // The countdown advances only while the match can start; otherwise it holds its value.
        if (bfMatch.canStart(list)) {
            // A value above 16 is pulled back to 15; for example, 20 becomes 15 before this tick.
            if (this.countdown.getSeconds() > 16) {
                this.countdown.setSeconds(15);
            }
            this.countdown.tick(bfMatch, list);
        }
        // While the timer runs at 5 seconds or fewer, the countdown sound plays on each tick call,
        // whether or not the match can start.
        if (this.countdown.isRunning() && this.countdown.getSeconds() <= 5) {
            GameUtils.playCountdownSound(list);
        }
    }

    @Override
    public boolean isReady(@Nonnull ServerLevel serverLevel, @Nonnull RoundMatch bfMatch, @Nonnull List<UUID> list) {
        // An empty player list counts as ready straight away.
        return list.isEmpty() || !this.countdown.isRunning();
    }

    @Override
    public void startRound(@Nonnull RoundMatch bfMatch, @Nonnull ServerLevel serverLevel, @Nonnull List<UUID> list) {
        RoundPlayerManager teamManager = (RoundPlayerManager) bfMatch.getPlayerManager();
        GameUtils.prepareRound(list);

        // Get the allies and axis team.
        GameTeam axisTeam = teamManager.getTeamByName("Axis");
        GameTeam alliesTeam = teamManager.getTeamByName("Allies");

        // The assert is checked only when assertions are enabled; without it, a missing team fails
        // at resetForRound.
        assert axisTeam != null && alliesTeam != null;
        axisTeam.resetForRound(bfMatch);
        alliesTeam.resetForRound(bfMatch);

        // Reset the round.
        bfMatch.resetRound(serverLevel);

        // Give players their loadouts.
        GameUtils.giveLoadouts(serverLevel, bfMatch, list);

        // Display the round UI.
        GameUtils.showRoundUi(serverLevel, list);

        // Get random voices we can make our bots say.
        DeferredHolder<SoundEvent, BotVoice> alliesBotVoice = alliesTeam.getDivision(bfMatch).getCountry().getRandomBotVoice();
        DeferredHolder<SoundEvent, BotVoice> axisBotVoice = axisTeam.getDivision(bfMatch).getCountry().getRandomBotVoice();

        // Bots say the round is starting.
        BlockPos alliesPreMatchBot = alliesTeam.getPreMatchBots().getFirst().getPosition();
        BlockPos axisPreMatchBot = axisTeam.getPreMatchBots().getFirst().getPosition();
        serverLevel.playSound(null, alliesPreMatchBot, alliesBotVoice.get().getRoundStartSound().get(), SoundSource.PLAYERS, 5.0F, 1.0F);
        serverLevel.playSound(null, axisPreMatchBot, axisBotVoice.get().getRoundStartSound().get(), SoundSource.PLAYERS, 5.0F, 1.0F);

        // Global environment ambience.
        serverLevel.playSound(null, teamManager.getMap().getCenter(), ModSounds.ROUND_START_AMBIENT.get(), SoundSource.AMBIENT, 30.0F, 1.0F);
    }

    @Override
    public void onRoundEnd(@Nonnull ServerLevel serverLevel, @Nonnull RoundMatch bfMatch, @Nonnull List<UUID> list) {
    }

    @Override
    public GamePhase<RoundMatch> createNextPhase(@Nonnull RoundMatch bfMatch) {
        return new RoundPhase();
    }

    @Override
    public GameStage getPhase() {
        return GameStage.PRE_GAME;
    }

    @Override
    public void onPlayerJoin(@NotNull ServerLevel serverLevel, @Nonnull ServerPlayer serverPlayer, @Nonnull RoundMatch bfMatch, @Nonnull UUID uuid) {
    }

    public GameTimer getTimer(@Nonnull RoundMatch match) {
        return this.countdown;
    }
}
