package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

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
    @NotNull private final List<Team> teams = new ObjectArrayList<>();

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
        this.teams.forEach(team -> team.removePlayer(uuid));
    }

    @NotNull
    public PlayerContext<?> getPlayerContext() {
        return this.playerContext;
    }

    // ==================== Teams ====================

    public void addTeam(@NotNull Team team) {
        this.teams.add(team);
    }

    @NotNull
    public List<Team> getTeams() {
        return this.teams;
    }

    /**
     * The team the player is on, or null.
     */
    @Nullable
    public Team getTeam(@NotNull UUID uuid) {
        for (Team team : this.teams) {
            if (team.hasPlayer(uuid)) return team;
        }
        return null;
    }

    /**
     * The team of that name (case ignored), or null.
     */
    @Nullable
    public Team getTeam(@NotNull String name) {
        for (Team team : this.teams) {
            if (team.getName().equalsIgnoreCase(name)) return team;
        }
        return null;
    }

    // ==================== Mode hooks (the base allows everything and adds nothing) ====================

    /**
     * Whether a dead player comes back by himself.
     */
    protected boolean canRespawn(@NotNull ServerPlayer player) {
        return true;
    }

    /**
     * Ticks a dead player waits before respawning.
     */
    public int getRespawnDelay(@NotNull ServerPlayer player) {
        return 0;
    }

    /**
     * A player was put on a team: the mode equips and places him.
     */
    public void onPlayerSpawn(@NotNull MatchContext context, @NotNull PlayerContext<?> playerContext,
                              @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull UUID uuid, @NotNull Team team) {
    }

    /**
     * A player action (such as a respawn) reached the mode.
     */
    public void handlePlayerAction(@NotNull MatchContext context, @NotNull PlayerContext<?> playerContext,
                                   @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull UUID uuid) {
    }

    /**
     * The player left the game: the mode forgets him.
     */
    public void onPlayerLeave(@NotNull ServerPlayer player) {
        this.removePlayer(player.getUUID());
    }

    /**
     * The player lost a life (his data already says so).
     */
    public void handleLifeLoss(@NotNull ServerPlayer player, @NotNull PlayerData<?, ?, ?, ?> data) {
    }

    public void onPlayerKilled(@NotNull MatchContext context, @NotNull ServerLevel level, @NotNull ServerPlayer player,
                               @NotNull UUID uuid, @Nullable ServerPlayer killer, @Nullable UUID killerUuid,
                               @NotNull DamageSource source, @NotNull Set<UUID> alive) {
    }

    /**
     * Whether the attacker entity may hurt the player.
     */
    public boolean allowDamage(@NotNull Player player, @NotNull UUID uuid, @NotNull DamageSource source, @Nullable Entity attacker) {
        return true;
    }

    /**
     * Whether the entity may be hurt at all.
     */
    public boolean allowDamage(@NotNull LivingEntity entity, @NotNull DamageSource source) {
        return true;
    }

    /**
     * The drops that stay in the world on death, or null to keep them all.
     */
    @Nullable
    public List<ItemEntity> filterDrops(@NotNull Player player, @NotNull List<ItemEntity> drops) {
        return null;
    }

    /**
     * Whether the stack belongs to the mode (and so may not be dropped).
     */
    public boolean isGamemodeItem(@NotNull Player player, @NotNull ItemStack stack) {
        return false;
    }

    /**
     * Whether the host may pick up the item for the player; false cancels the host's pickup.
     */
    public boolean canPickUp(@NotNull Player player, @NotNull ItemEntity entity, @NotNull ItemStack stack) {
        return true;
    }

    public boolean canBreakBlock(@NotNull Player player, @NotNull Block block) {
        return true;
    }

    public boolean canPlaceBlock(@NotNull Player player, @NotNull Block block) {
        return true;
    }

    public boolean canInteractBlock(@NotNull PlayerContext<?> context, @NotNull Level level, @NotNull Player player,
                                    @NotNull Block block, @NotNull BlockPos pos) {
        return true;
    }

    /**
     * Whether players may buy now.
     */
    public boolean isBuyPhaseActive() {
        return false;
    }
}
