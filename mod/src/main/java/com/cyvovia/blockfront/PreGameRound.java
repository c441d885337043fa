package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

/**
 * A {@link GameState2} representing the pre-game countdown stage.
 * <p>
 * During this phase, both teams are given starting tickets. A countdown
 * timer ({@link CooldownTimer}) determines when the match officially begins.
 * </p>
 *
 * <p>When the round starts:</p>
 * <ul>
 *   <li>All players are reset and assigned.</li>
 *   <li>Teams are initialized via {@link Team#onRoundStart(ConquestMatch)}.</li>
 *   <li>A random bot voice line plays at each team's first spawn point.</li>
 *   <li>An ambient whistle plays at the center position.</li>
 * </ul>
 *
 * <p>The next stage created by this class is {@link ConquestMode}.</p>
 */
public class PreGameRound extends GameState2<ConquestMatch> implements CountdownProvider<ConquestMatch> {

    /** The countdown timer governing how long the pre-game phase lasts. */
    public CooldownTimer countdown = new CooldownTimer(0, 30).setWarningThreshold(15);

    /**
     * Initializes team-specific properties before pre-game starts.
     *
     * <p>Each team starts with {@code 500} tickets for the upcoming match.</p>
     *
     * @param match   The active match instance.
     * @param level   The level where teams are set up.
     * @param players The list of active players (unused here).
     */
    @Override
    public void setupTeams(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // Every team, whatever its count, is set to 500 tickets, overwriting any earlier value.
        TeamManager teamManager = match.getTeamManager();
        for (Team team : teamManager.getTeams()) {
            team.setProperty(TeamScoreType.TICKETS, 500);
        }
    }

    /**
     * Handles ticking of the pre-game countdown timer.
     * <ul>
     *   <li>If players are present, the countdown is capped at 15 and progresses.</li>
     *   <li>During the final seconds, sound warnings are played.</li>
     * </ul>
     *
     * @param match   The active match instance.
     * @param level   The level where the match is taking place.
     * @param players The list of active players.
     */
    @Override
    public void tickCountdown(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> players) {
        if (match.hasPlayers(players)) {
            // Any count above 16 drops to 15 while players are present, so a fresh 30 runs as 15.
            // A count of exactly 16 is left as it is.
            if (this.countdown.getTicksLeft() > 16) {
                this.countdown.setTicksLeft(15);
            }
            // The countdown only advances while players are present. With none, it holds its
            // value.
            this.countdown.tick(match, players);
        }
        // This is outside the player check, so the tick sound plays on every call once a running
        // countdown reaches 5 or below.
        if (this.countdown.isRunning() && this.countdown.getTicksLeft() <= 5)
            GameUtil.playCountdownTick(players);
    }

    /**
     * Determines whether this phase should end.
     *
     * <p>The phase ends when:</p>
     * <ul>
     *   <li>No players remain, or</li>
     *   <li>The pre-game countdown is no longer running.</li>
     * </ul>
     *
     * @param match   The active match instance.
     * @param level   The level where the match is taking place.
     * @param players The list of active players.
     * @return {@code true} if the phase should end; {@code false} otherwise.
     */
    @Override
    public boolean shouldEnd(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // An empty player list ends the phase at once, whatever the countdown shows.
        return players.isEmpty() || !this.countdown.isRunning();
    }

    /**
     * Starts the actual round.
     *
     * <p>This method:</p>
     * <ul>
     *   <li>Resets all players and assigns them.</li>
     *   <li>Calls {@link Team#onRoundStart(ConquestMatch)} for both teams.</li>
     *   <li>Sets up the level using {@link ConquestMatch#setupLevel(Level)}.</li>
     *   <li>Plays a random bot voice line at each team's first spawn point.</li>
     *   <li>Plays the ambient whistle at the center position.</li>
     * </ul>
     *
     * @param match   The active match instance.
     * @param level   The level where the match is taking place.
     * @param players The list of players entering the round.
     */
    @Override
    public void startRound(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> players) {
        TeamManager teamManager = match.getTeamManager();
        // Order here: players reset, then teams restart, then the level is set up, then players
        // are assigned. Assignment comes after setupLevel.
        GameUtil.resetPlayers(players);

        // Start fresh rounds for each team
        Team team0 = teamManager.getTeam("Axis");
        Team team1 = teamManager.getTeam("Allies");
        // Asserts only run with assertions enabled. Otherwise a missing "Axis" or "Allies" team
        // throws a NullPointerException at the next lines.
        assert team0 != null;
        assert team1 != null;
        team0.onRoundStart(match);
        team1.onRoundStart(match);

        match.setupLevel(level);
        GameUtil.assignPlayers(match, players);

        GameUtil.resetBots(players);

        // Voice selection for bots
        RegistryObject<SoundEvent> voiceSound1 = team1.getFaction(match).getVoiceSet().getRandomBotVoice().getHolder();
        RegistryObject<SoundEvent> voiceSound0 = team0.getFaction(match).getVoiceSet().getRandomBotVoice().getHolder();

        // Play deployment audio cues
        BlockPos spawnPos0 = team1.getSpawnPoints().get(0).getPos();
        // get(0) throws if a team has no spawn points.
        BlockPos spawnPos1 = team0.getSpawnPoints().get(0).getPos();
        level.m_5594_(null, spawnPos0, voiceSound1.get(), SoundSource.PLAYERS, 5f, 1f);
        level.m_5594_(null, spawnPos1, voiceSound0.get(), SoundSource.PLAYERS, 5f, 1f);

        // Ambient atmosphere
        BlockPos base = teamManager.getCenter().getPos();
        // Volume 30 here against 5 for the voice lines.
        level.m_5594_(null, base, ModSounds.AMBIENT_LSP_HUMAN_WHISTLE.get(), SoundSource.AMBIENT, 30f, 1f);
    }

    /**
     * Called when the pre-game phase finishes.
     * <p>
     * No additional logic is executed here.
     * </p>
     *
     * @param match   The active match instance.
     * @param level   The level where the match is taking place.
     * @param players Remaining players (unused).
     */
    @Override
    public void onFinish(@Nonnull ConquestMatch match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // No-op
    }

    /**
     * Creates the next stage in the match lifecycle.
     *
     * @param match The active match instance.
     * @return The {@link ConquestMode} phase.
     */
    @Override
    public GameState2<ConquestMatch> createNextStage(@Nonnull ConquestMatch match) {
        // A new ConquestMode is built on every call, so no state carries over from an earlier one.
        return new ConquestMode();
    }

    /**
     * Retrieves the phase type for this round.
     *
     * @return {@link GameState#PRE_GAME}.
     */
    @Override
    public GameState getPhaseType() {
        return GameState.PRE_GAME;
    }

    @Override
    public void onPlayerEvent(@Nonnull ConquestMatch game, @Nonnull ServerPlayer player, @Nonnull UUID event) {

    }

    /**
     * Returns the active countdown timer for this round.
     *
     * @param match The active match instance (unused).
     * @return The pre-game {@link CooldownTimer}.
     */
    @Override
    public CooldownTimer getCountdown(@Nonnull ConquestMatch match) {
        // This returns the live timer, not a copy, so any change a caller makes alters this
        // phase's countdown.
        return this.countdown;
    }
}
