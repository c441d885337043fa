/*
 * Warmup round before the conquest fight, built on MatchRoundPhase with a duration constant of 45.
 * On start it prepares the match's warmup and spawns each player with false as the last
 * spawnPlayer argument. When the round starts, the match begins its round and round sounds play.
 * The next stage is ConquestGame, which spawns players again with true.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class WarmupGame extends MatchRoundPhase<ConquestMatch, ConquestSession> {
    public static final int DURATION_SECONDS = 45;
    public WarmupGame() {
        super(DURATION_SECONDS);
    }

    @Override
    public void onStart(@NotNull PhaseContext<ConquestMatch, ConquestSession> context) {
        // The base phase's start runs before the warmup is prepared and before players spawn.
        super.onStart(context);
        ConquestMatch match = context.getGame();
        match.prepareWarmup((Level) context.getLevel());
        Set<UUID> members = context.getPlayers();
        for (UUID uuid : members) {
            ConquestMatch.spawnPlayer(match, context.getManager(), uuid, false);
        }
    }

    @Override
    protected void onRoundStart(@NotNull PhaseContext<ConquestMatch, ConquestSession> context) {
        ConquestMatch match = context.getGame();
        match.startRound(context.getLevel());
        this.playRoundSounds(context);
    }

    @Override
    @NotNull
    public GameStage<ConquestMatch, ConquestSession> nextStage(@NotNull ConquestMatch match) {
        return new ConquestGame();
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<ConquestMatch, ConquestSession> context, @NotNull TeamJoinReason reason, @NotNull ServerPlayer player) {
        // Only NEW joins are spawned and get the repeating warmup announcer line.
        if (reason == TeamJoinReason.NEW) {
            ConquestMatch match = context.getGame();
            ConquestMatch.spawnPlayer(match, context.getManager(), player.getUUID(), false);
            InteractionRules.sendSoundQueueTo(player.getUUID(),
                    SoundQueueBuilder.create()
                            .addRepeatingSound(AnnouncerLine.WARMUP));
        }
    }
}
