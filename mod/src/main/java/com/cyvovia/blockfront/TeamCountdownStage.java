/*
 * Timed team deathmatch stage that starts play. It plays the start announcement, equips each
 * player with a team loadout, and ticks a countdown. The stage ends as soon as the map provider
 * reports a winner, and TeamActiveStage follows. Players who join meanwhile hear the same
 * announcement, and those joining as NEW are spawned on a team.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TeamCountdownStage extends GameStage<MatchSettings, TeamDeathmatch> implements TimedPhase<MatchSettings, TeamDeathmatch> {
    private static final int COUNTDOWN_SECONDS = 10;

    @NotNull
    private final CountdownTimer timer = new CountdownTimer(COUNTDOWN_SECONDS, 0).setWarningThreshold(20);

    @Override
    public void onStart(@NotNull final PhaseContext<MatchSettings, TeamDeathmatch> ctx) {
        // Every participant gets AnnouncerLine.START_GENERIC through addSoundAfterStop, followed
        // by addDelay(5).
        InteractionRules.sendSoundQueue(ctx.getPlayers(), SoundQueueBuilder.create().addSoundAfterStop(AnnouncerLine.START_GENERIC).addDelay(5));
        // The warmup's end emptied every inventory (MatchRoundPhase): each player takes his team's loadout, as one joining now does.
        for (final UUID uuid : ctx.getPlayers()) {
            final ServerPlayer player = InteractionRules.getPlayer(uuid);
            final Team team = ctx.getMapProvider().getTeam(uuid);
            // Players with no ServerPlayer, or with no team, are skipped.
            if (player != null && team != null) {
                ctx.getMapProvider().onPlayerSpawn(ctx.getManager(), ctx.getPlayerContext(), ctx.getLevel(), player, uuid, team);
            }
        }
    }

    @Override
    public void tick(@NotNull final PhaseContext<MatchSettings, TeamDeathmatch> ctx) {
        this.timer.tick(ctx.getPlayers());
    }

    @Override
    public boolean isFinished(@NotNull final PhaseContext<MatchSettings, TeamDeathmatch> ctx) {
        // With TeamDeathmatch as provider, this becomes true once a team has 50 kills or the timer
        // has expired.
        return ctx.getMapProvider().findWinner(ctx.getLevel(), ctx.getPlayers(), this.timer) != null;
    }

    @Override
    @NotNull
    public GameStage<MatchSettings, TeamDeathmatch> nextStage(@NotNull final MatchSettings settings) {
        return new TeamActiveStage();
    }

    @Override
    @NotNull
    public GamePhase getTimeline() {
        return GamePhase.GAME;
    }

    @Override
    public void onPlayerAction(@NotNull final PhaseContext<MatchSettings, TeamDeathmatch> ctx, @NotNull final TeamJoinReason reason, @NotNull final ServerPlayer player) {
        InteractionRules.sendSoundQueueTo(player.getUUID(), SoundQueueBuilder.create().addSoundAfterStop(AnnouncerLine.START_GENERIC).addDelay(5));
        // Only a NEW join is placed on a team; other reasons get the sound alone.
        if (reason == TeamJoinReason.NEW) {
            ctx.getMapProvider().spawnOnTeam(ctx.getManager(), ctx.getLevel(), player);
        }
    }

    @Override
    @Nullable
    public CountdownTimer getTimer(@NotNull final MatchSettings settings) {
        return this.timer;
    }
}
