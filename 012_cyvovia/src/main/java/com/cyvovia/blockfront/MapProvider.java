package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.NotNull;

/**
 * The rules side of one game (its mode): who plays, who watches, and who has won.
 *
 * @param <G> the game this mode runs
 */
public abstract class MapProvider<G extends Game<G, ?, ?>> {
    @NotNull protected final G game;
    @NotNull protected final PlayerContext<?> playerContext;
    @NotNull private final Set<UUID> players = new ObjectLinkedOpenHashSet<>();
    @NotNull private final Set<UUID> spectators = new ObjectLinkedOpenHashSet<>();

    protected MapProvider(@NotNull G game, @NotNull PlayerContext<?> playerContext) {
        this.game = game;
        this.playerContext = playerContext;
    }

    /**
     * Decides the winner for the given players, or null while the game goes on.
     */
    @Nullable
    public abstract TargetContext2 findWinner(@NotNull ServerLevel level, @NotNull Set<UUID> players, @Nullable CountdownTimer timer);

    @NotNull
    public G getGame() {
        return this.game;
    }

    @NotNull
    public Set<UUID> getPlayers() {
        return this.players;
    }

    @NotNull
    public Set<UUID> getSpectators() {
        return this.spectators;
    }

    /**
     * Players first, then spectators.
     */
    @NotNull
    public Set<UUID> getAllMembers() {
        final Set<UUID> all = new ObjectLinkedOpenHashSet<>(this.players);
        all.addAll(this.spectators);
        return all;
    }

    public boolean hasPlayer(@NotNull UUID uuid) {
        return this.players.contains(uuid);
    }

    public boolean addPlayer(@NotNull UUID uuid) {
        this.spectators.remove(uuid);
        return this.players.add(uuid);
    }

    public boolean addSpectator(@NotNull UUID uuid) {
        return !this.players.contains(uuid) && this.spectators.add(uuid);
    }

    public void removePlayer(@NotNull UUID uuid) {
        this.players.remove(uuid);
        this.spectators.remove(uuid);
    }
}
