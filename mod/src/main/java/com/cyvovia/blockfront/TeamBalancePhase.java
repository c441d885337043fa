package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;

public class TeamBalancePhase extends GameState2<SurvivalGames> implements CountdownProvider<SurvivalGames> {

    private final Countdown phaseTimer;

    /**
     * Shared by onEnter and later joins, so late joiners continue the same rotation. WaitingPhase
     * builds a new TeamBalancePhase each time, so the rotation starts at zero for that instance.
     */
    private final AtomicInteger spawnIndex;

    public TeamBalancePhase() {
        this.phaseTimer = new Countdown(1, 0).setWarningThreshold(15);
        this.spawnIndex = new AtomicInteger();
    }

    @Override
    public void onPlayerJoin(@Nonnull SurvivalGames mode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        GameUtil.preparePlayer(uuid);
        GameUtil.giveKit(player, SurvivalGamesMode.DEFAULT_KIT);
        // Late joiners get the same preparation, default kit and spawn rotation as the players
        // present at onEnter.
        this.assignSpawnPoint(mode, uuid);
    }

    @Override
    public void onEnter(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {
        GameUtil.preparePlayers(participantSnapshot);

        // Assign spawns and give defaults
        for (UUID participant : participantSnapshot) {
            this.assignSpawnPoint(mode, participant);
            GameUtil.giveKitById(participant, SurvivalGamesMode.DEFAULT_KIT);
        }
    }

    @Override
    public void update(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {
        this.phaseTimer.tick(mode, participantSnapshot);

        // Keep the world border centred on the map
        final PositionRotation point = mode.getSpawns().getCenter();
        final WorldBorder worldBorder = world.getWorldBorder();
        worldBorder.setCenter(point.getX(), point.getZ());
        worldBorder.setSize(mode.borderRadius);
    }

    @Override
    public boolean isReady(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {
        // The phase ends once the countdown stops running, so the countdown's length sets how long
        // players stay here.
        return !this.phaseTimer.isRunning();
    }

    @Override
    public void onExit(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {
        GameUtil.resetPlayers(participantSnapshot);
    }

    @Override
    public void onReset(@Nonnull SurvivalGames mode, @Nonnull Level world, @Nonnull List<UUID> participantSnapshot) {

    }

    @Override
    public GameState2<SurvivalGames> nextPhase(@Nonnull SurvivalGames mode) {
        return new InGamePhase2();
    }

    @Override
    public GamePhase getPhaseType() {
        return GamePhase.PRE_GAME;
    }

    @Override
    public Countdown getCountdown(@Nonnull SurvivalGames mode) {
        return this.phaseTimer;
    }

    /**
     * Assigns a spawn point to the specified player based on the current spawn index.
     * If the spawn index exceeds the number of available spawn points, it resets to zero.
     * @param mode  The SurvivalGames mode.
     * @param uuid  The unique identifier of the player.
     */
    public void assignSpawnPoint(SurvivalGames mode, UUID uuid) {
        // Spawns are handed out in rotation. With 3 spawn points, successive calls use indexes 0,
        // 1 and 2. The index then reaches 3, is reset, and the fourth player gets spawn 0 again.
        final List<PositionRotation> spawnPoints = mode.getSpawns().spawnPoints;
        // Without spawn points the player stays where he stands.
        if (spawnPoints.isEmpty()) return;

        // Reset spawn index if it exceeds the size of the spawn points list
        if (this.spawnIndex.intValue() >= spawnPoints.size()) {
            this.spawnIndex.set(0);
        }

        // Assign the next spawn point to the player and increment the spawn index
        InteractionRules.teleportPlayer(uuid, spawnPoints.get(this.spawnIndex.getAndIncrement()));
    }

}
