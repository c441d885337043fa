/*
 * On entry it switches off the spawners and resets and starts the round. On exit it refreshes the
 * players, plays the round start music and shows the wave popup. createNextPhase then hands
 * control to WaveSpawnPhase.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

/**
 * Intro stage for an infected wave: disables the spawners, prepares the round and announces the wave number.
 */
public class InfectedWaveIntroPhase extends WarmupStage<Match, MatchEvent> {
    /**
     * Passed to WarmupStage as this stage's duration.
     */
    public static final int DURATION_SECONDS = 20;

    public InfectedWaveIntroPhase() {
        super(DURATION_SECONDS);
    }

    @Override
    public void onEnter(@NotNull PhaseContext<Match, MatchEvent> ctx) {
        Match match = ctx.getMatch();
        ServerLevel level = ctx.getLevel();
        // Spawners are switched off and the match prepared first. The round is then reset and
        // started with the first entry of match.queue.
        match.spawners.forEach(spawner -> spawner.setEnabled(level, false));
        GameUtils.prepareMatch(level, match, ctx.getMatchFinder());
        match.resetRound();
        match.startRound(level, match.queue.getFirst());
    }

    /**
     * Team requests from players are ignored during the intro.
     */
    @Override
    public void onPlayerEvent(
        @NotNull PhaseContext<Match, MatchEvent> ctx, @NotNull TeamRequestType action, @NotNull ServerPlayer player
    ) {}

    @Override
    public void onExit(@NotNull PhaseContext<Match, MatchEvent> ctx) {
        Match match = ctx.getMatch();
        Set<UUID> players = ctx.getPlayers();
        GameUtils.refreshPlayers(ctx.getPlayerList(), players);
        GameUtils.playSound(match, (SoundEvent) match.sounds.getRoundStartSound().get(), SoundSource.MUSIC);
        // The wave number is red inside a dark red, bold popup. The values 80 and inf.wave go
        // straight to showPopup.
        MutableComponent waveNumber = Component.literal(String.valueOf(match.waveNumber)).withStyle(ChatFormatting.RED);
        GameUtils.showPopup(match, Component.translatable("bf.message.gamemode.infected.popup.wave", waveNumber)
            .withStyle(ChatFormatting.DARK_RED)
            .withStyle(ChatFormatting.BOLD), 80, "inf.wave");
        GameUtils.updatePlayers(ctx.getLevel(), players, ctx.getPlayerList());
    }

    @NotNull
    @Override
    public GameStage<Match, MatchEvent> createNextPhase(@NotNull Match ctx) {
        return new WaveSpawnPhase();
    }
}
