/*
 * Warmup before the infected rounds, built on a WarmupPhase given 20. On start it closes every
 * breach door, prepares the game, resets the wave count and activates the first zone. On end it
 * unfreezes and updates players, plays the round-start music and shows a title with the current
 * wave number, then hands over to InfectedRoundPhase.
 */
package com.cyvovia.blockfront;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

public class InfectedWavePhase extends WarmupPhase<InfectedGame, InfectedPlayerManager> {
    public static final int DEFAULT_WAVES = 20;

    public InfectedWavePhase() {
        super(20);
    }

    @Override
    public void onStart(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> context) {
        InfectedGame game = context.getGame();
        ServerLevel level = context.getLevel();

        // Closing sets both the world block and each door's flag, so every match begins with all
        // doors shut.
        game.doors.forEach(target -> target.setDoorOpen(level, false));

        InteractionRules.prepareGame(level, game, context.getMapProvider());
        game.resetWaves();
        // Needs at least one zone, because getFirst on an empty list throws.
        game.activateZone(level, game.zones.getFirst());
    }

    @Override
    public void onPlayerAction(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> context, @NotNull TeamJoinReason joinReason, @NotNull ServerPlayer player) {
    }

    @Override
    public void onEnd(@NotNull PhaseContext<InfectedGame, InfectedPlayerManager> context) {
        InfectedGame session = context.getGame();
        Set players = context.getPlayers();
        ServerLevel level = context.getLevel();
        // The players frozen for the end of the warmup are let go.
        InteractionRules.unfreezePlayers(context.getPlayerContext(), players);
        InteractionRules.updatePlayers(context.getPlayerContext(), players);
        InteractionRules.playSound(session, session.environment.getRoundStartSound().get(), SoundSource.MUSIC);
        // The wave number is drawn red inside the dark red bold title text.
        MutableComponent component = Component.literal(String.valueOf(session.wave)).withStyle(ChatFormatting.RED);
        InteractionRules.sendTitle(session, Component.translatable("bf.message.gamemode.infected.popup.wave", new Object[]{component}).withStyle(ChatFormatting.DARK_RED).withStyle(ChatFormatting.BOLD), 80, "inf.wave");
        InteractionRules.syncPlayers(level, players, context.getPlayerContext());
    }

    @Override
    @NotNull
    public GameStage<InfectedGame, InfectedPlayerManager> nextStage(@NotNull InfectedGame game) {
        return new InfectedRoundPhase();
    }
}
