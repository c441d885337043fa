package com.cyvovia.blockfront;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.Vec3;

/**
 * The Survival Games round. Runs warmup first, then the shrink delay, then the shrinking stage. Only one of the three timers
 * advances per tick, in that order.
 */
public class InGamePhase2 extends GameState2<SurvivalGames> implements CountdownProvider<SurvivalGames> {

    private final Countdown warmupTimer;
    private final Countdown shrinkTimer;
    private final Countdown stageTimer;
    private final Countdown airdropTimer;
    private final Countdown lootRefillTimer;
    private float borderSize = 1000.0F;
    /**
     * This is set once in onStart. Later drops in the player count are measured against it for
     * airdrops.
     */
    private int startingPlayers = 0;

    public InGamePhase2() {
        this.warmupTimer = new Countdown(3, 0).setWarningThreshold(15);
        this.shrinkTimer = new Countdown(1, 0).setWarningThreshold(30);
        this.stageTimer = new Countdown(15, 0).setWarningThreshold(30);
        this.airdropTimer = new Countdown(1, 0);
        this.lootRefillTimer = new Countdown(8, 0);
    }

    @Override
    public void onEnter(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // Starts from the same radius BorderPhase held the border at, so the border does not jump
        // when the game begins.
        this.borderSize = match.borderRadius;

        GameUtil.playEffect(level, Vec3.atBottomCenterOf(match.getSpawns().getSpawn().toBlockPos()));
        GameUtil.playSoundToAll(level, players, SoundEvents.LIGHTNING_BOLT_THUNDER);
        GameUtil.playSoundToAll(level, players, SoundEvents.LIGHTNING_BOLT_IMPACT);

        for (UUID uuid : players) {
            GameUtil.playSound(uuid, Sounds.matchGamemodeSgMusicStart);
            GameUtil.sendMessage(uuid, Component.translatable("bf.message.gamemode.survivalgames.start").withStyle(ChatFormatting.RED));
        }

        this.startingPlayers = players.size();
    }

    @Override
    public void update(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> players) {
        WorldBorder border = level.getWorldBorder();
        if (this.warmupTimer.isRunning()) {
            this.warmupTimer.tick(match, players);
            if (this.warmupTimer.getTicksLeft() <= 0) this.endGracePeriod(match, level, players);
        } else if (this.shrinkTimer.isRunning()) {
            this.shrinkTimer.tick(match, players);
            if (this.shrinkTimer.getTicksLeft() <= 0) this.startBorderShrink(match, level, players);
        } else {
            // The base size shrinks only in the final stage. For example, 1000 falls to 990 after
            // 100 ticks. It is then scaled by the stage timer's progress.
            this.borderSize -= 0.1F;
            this.stageTimer.tick(match, players);
            this.announceRefill(match, level, players);
            // Integer division: 9 starting players give a threshold of 4. Airdrops keep firing on
            // the refill timer while the count stays at or below it.
            if (players.size() <= this.startingPlayers / 2) this.spawnAirdrop(match, level, players);
        }
        // Applied on every tick, including warmup and shrink. During those phases borderSize is
        // unchanged and only the stage timer's progress affects the size.
        border.setSize((this.borderSize * this.stageTimer.getProgress()));
    }

    @Override
    public boolean isReady(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> players) {
        // Ends the game when one or no players remain in the team handler's list.
        return match.getSpawns().getPlayers().size() <= 1;
    }

    @Override
    public void onExit(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> players) {
        Set<UUID> activePlayers = match.getSpawns().getPlayers();
        // With no survivors, the winner is null and is still passed inside the singleton set.
        UUID winner = activePlayers.isEmpty() ? null : activePlayers.iterator().next();
        match.endGame((ServerLevel) level, BlockFrontMod.getInstance().getMatchContext(), MessageKind.MATCH_END, true,
                new TargetContext2(null, Collections.singleton(winner)), activePlayers);

        InteractionRules.resetPlayers(players);
        InteractionRules.playSound(players, Sounds.matchGamemodeSgMusicEnd);
    }

    @Override
    public void onReset(@Nonnull SurvivalGames match, @Nonnull Level level, @Nonnull List<UUID> participants) {

    }

    @Override
    public GameState2<SurvivalGames> nextPhase(@Nonnull SurvivalGames match) {
        return new StagePhase();
    }

    @Override
    public GamePhase getPhaseType() {
        return GamePhase.GAME;
    }

    @Override
    public void onPlayerJoin(@Nonnull SurvivalGames match, @Nonnull ServerPlayer player, @Nonnull UUID playerId) {

    }

    private void refillLoot(SurvivalGames match, Level level, List<UUID> players) {
        GameUtil.playEffect(level, Vec3.atBottomCenterOf(match.getSpawns().getSpawn().toBlockPos()));

        for (UUID uuid : players) {
            Component message = Component.translatable("bf.message.gamemode.survivalgames.loot.refill").withStyle(ChatFormatting.RED);
            GameUtil.sendMessage(uuid, message);
        }

        // Cleared after the messages are sent, so the refill is announced before the loot state
        // resets.
        match.lootPositions.clear();
    }

    private void spawnAirdrop(SurvivalGames match, Level level, List<UUID> players) {
        this.airdropTimer.tick(match, players);
        // The effects play only when the timer has just run out, then the timer restarts.
        if (this.airdropTimer.isRunning()) return;

        this.airdropTimer.reset();

        for (UUID uuid : players) {
            ServerPlayer player = InteractionRules.getPlayer(uuid);
            if (player == null) continue;
            GameUtil.playEffect(level, player.getPosition(1.0F));
        }
    }

    private void announceRefill(SurvivalGames match, Level level, List<UUID> players) {
        this.lootRefillTimer.tick(match, players);

        if (!this.lootRefillTimer.isRunning()) {
            this.refillLoot(match, level, players);
            this.lootRefillTimer.reset();
        } else {
            int secondsLeft = this.lootRefillTimer.getTicksLeft();
            // Any value of 5 or less is broadcast on each call. Above 5, only exact multiples of
            // 60 are broadcast as minutes. For example, 120 is announced as 2.
            if (secondsLeft <= 5) {
                MutableComponent seconds = Component.literal(String.valueOf(secondsLeft)).withStyle(ChatFormatting.GREEN);
                InteractionRules.broadcast(players, Component.translatable("bf.message.gamemode.survivalgames.loot.refill.countdown.seconds", new Object[]{seconds}).withStyle(ChatFormatting.GRAY));
            } else if (secondsLeft % 60 == 0) {
                MutableComponent minutes = Component.literal(String.valueOf(secondsLeft / 60)).withStyle(ChatFormatting.GREEN);
                InteractionRules.broadcast(players, Component.translatable("bf.message.gamemode.survivalgames.loot.refill.countdown.minutes", new Object[]{minutes}).withStyle(ChatFormatting.GRAY));
            }
        }
    }

    private void startBorderShrink(SurvivalGames match, Level level, List<UUID> players) {
        SurvivalGamesMode spawns = match.getSpawns();
        PositionRotation spawnPoint = spawns.getSpawn();

        GameUtil.playSoundToAll(level, players, SoundEvents.LIGHTNING_BOLT_THUNDER);
        GameUtil.playSoundToAll(level, players, SoundEvents.LIGHTNING_BOLT_IMPACT);
        GameUtil.playEffect(level, Vec3.atBottomCenterOf(spawnPoint.toBlockPos()));

        for (UUID uuid : players)
            GameUtil.sendMessage(uuid, Component.translatable("bf.message.gamemode.survivalgames.border.shrink.start").withStyle(ChatFormatting.RED));
    }

    private void endGracePeriod(SurvivalGames match, Level level, List<UUID> players) {
        SurvivalGamesMode spawns = match.getSpawns();
        PositionRotation point = spawns.getSpawn();

        GameUtil.playSoundToAll(level, players, SoundEvents.LIGHTNING_BOLT_THUNDER);
        GameUtil.playSoundToAll(level, players, SoundEvents.LIGHTNING_BOLT_IMPACT);
        GameUtil.playEffect(level, Vec3.atBottomCenterOf(point.toBlockPos()));

        for (UUID uuid : players)
            GameUtil.sendMessage(uuid, Component.translatable("bf.message.gamemode.survivalgames.grace.period.end").withStyle(ChatFormatting.RED));

        // Ending the grace period is what enables allowDamage in SurvivalGamesMode.
        match.open = false;
    }

    @Override
    public Countdown getCountdown(@Nonnull SurvivalGames match) {
        if (this.warmupTimer.isRunning()) return this.warmupTimer;
        if (this.shrinkTimer.isRunning()) return this.shrinkTimer;
        return this.stageTimer;
    }
}
