package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.NotNull;

/**
 * The rules of the infected game: the players hold out together against the infected.
 */
public final class InfectedPlayerManager extends GameState<InfectedGame> {
    public InfectedPlayerManager(@NotNull InfectedGame game, @NotNull PlayerContext<?> playerContext) {
        super(game, playerContext);
    }

    /**
     * The game is decided when no player is left standing (the infected win: nobody is named), or
     * when the last wave is survived: its queue all entered and fallen (the survivors win).
     */
    @Override
    @Nullable
    public TargetContext2 findWinner(@NotNull ServerLevel level, @NotNull Set<UUID> players, @Nullable CountdownTimer timer) {
        final Set<UUID> standing = new ObjectLinkedOpenHashSet<>();
        for (UUID uuid : players) {
            final ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player != null && player.isAlive() && !player.isSpectator()) {
                standing.add(uuid);
            }
        }
        if (standing.isEmpty()) {
            return new TargetContext2(null, null);
        }
        if (this.game.wave >= InfectedWavePhase.DEFAULT_WAVES && this.game.queuedInfectedCount == 0 && this.game.getLivingInfected(level).isEmpty()) {
            return new TargetContext2(null, standing);
        }
        return null;
    }

    /**
     * Players fight on one side: they never hurt each other, only themselves.
     */
    @Override
    public boolean allowDamage(@NotNull Player player, @NotNull UUID uuid, @NotNull DamageSource source, @Nullable Entity attacker) {
        return !(attacker instanceof Player other) || other.getUUID().equals(uuid);
    }

    /** A fallen player stays out until the next match. */
    @Override
    protected boolean canRespawn(@NotNull ServerPlayer player) {
        return false;
    }

    /** He watches the others hold out. */
    @Override
    public void handleLifeLoss(@NotNull ServerPlayer player, @NotNull PlayerData<?, ?, ?, ?> data) {
        InteractionRules.resetPlayer(this.getPlayerContext(), player.serverLevel(), player);
        player.setGameMode(GameType.SPECTATOR);
    }
}
