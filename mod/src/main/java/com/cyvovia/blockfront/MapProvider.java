package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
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
    /** Whom each spectator watches. */
    @NotNull private final Map<UUID, UUID> spectateTargets = new Object2ObjectOpenHashMap<>();
    /** The downed players who come back, and the ticks each still waits. */
    @NotNull private final Object2IntMap<UUID> respawns = new Object2IntOpenHashMap<>();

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
        this.respawns.removeInt(uuid);
        this.clearPlayer(uuid);
    }

    // ==================== Spectating ====================

    /**
     * Takes the spectator to a player of this game who is still in play.
     */
    public void spectate(@NotNull ServerPlayer spectator, @NotNull UUID target) {
        final ServerPlayer player = spectator.getServer().getPlayerList().getPlayer(target);
        if (player == null || target.equals(spectator.getUUID()) || !this.players.contains(target) || player.isSpectator()) return;
        this.spectateTargets.put(spectator.getUUID(), target);
        spectator.teleportTo(player.getX(), player.getY(), player.getZ());
    }

    /**
     * Moves the spectator to the next (step 1) or previous (step -1) player in play.
     */
    public void cycleSpectateTarget(@NotNull ServerPlayer spectator, int step) {
        final List<UUID> candidates = new ObjectArrayList<>();
        for (UUID uuid : this.players) {
            final ServerPlayer player = spectator.getServer().getPlayerList().getPlayer(uuid);
            if (player != null && !uuid.equals(spectator.getUUID()) && !player.isSpectator()) candidates.add(uuid);
        }
        if (candidates.isEmpty()) return;
        final int current = candidates.indexOf(this.spectateTargets.get(spectator.getUUID()));
        final int next = current < 0 ? (step >= 0 ? 0 : candidates.size() - 1) : Math.floorMod(current + step, candidates.size());
        this.spectate(spectator, candidates.get(next));
    }

    public void stopSpectating(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerPlayer spectator) {
        this.spectateTargets.remove(spectator.getUUID());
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

    /** The allied side's team (named "Allies"), or null when the mode has none. */
    @Nullable
    public Team getAlliesTeam() {
        return this.getTeam("Allies");
    }

    /** The teams, under the name the game snapshot uses. */
    @NotNull
    public List<Team> getRoles() {
        return this.getTeams();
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

    @Nullable
    public Team getTeamOf(@NotNull UUID uuid) { return this.getTeam(uuid); }

    /** Every player on a team, with its team. */
    @NotNull
    public java.util.Map<UUID, Team> getMembers() {
        final java.util.Map<UUID, Team> members = new java.util.HashMap<>();
        for (Team team : this.teams) {
            for (UUID player : team.getPlayers()) members.put(player, team);
        }
        return members;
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

    /** The team a newcomer goes to: the one with room and the fewest players, or null when all are full. */
    @Nullable
    public Team getAvailableTeam() {
        Team best = null;
        for (Team team : this.getTeams()) {
            if (!team.isFull() && (best == null || team.getPlayerCount() < best.getPlayerCount())) {
                best = team;
            }
        }
        return best;
    }

    public boolean canJoinTeam(@NotNull ServerPlayer player, @NotNull Team team) {
        return !team.isFull() || team.hasPlayer(player.getUUID());
    }

    /**
     * A joined player without a team goes to the {@link #getAvailableTeam available team}; the mode
     * equips him ({@link #onPlayerSpawn}) and he goes to a spawn of his team.
     */
    public void spawnOnTeam(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        final UUID uuid = player.getUUID();
        Team team = this.getTeam(uuid);
        if (team == null) {
            team = this.getAvailableTeam();
            if (team == null || !this.canJoinTeam(player, team) || !team.tryAddPlayer(uuid)) return;
        }
        this.onPlayerSpawn(context, this.playerContext, level, player, uuid, team);
        InteractionRules.placeAtSpawn(level, player, this.game, team);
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
     * The player respawned (the match context passes his action on): the mode resets, equips and places him.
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
     * Every server tick of a player in this game (the matchmaking tick, after his state and profile ticked).
     */
    public void tickPlayer(@NotNull ServerPlayer player, @NotNull String name, @NotNull UUID uuid, boolean connected,
                           @NotNull PlayerProfile profile, @NotNull PlayerState state) {
        // The cooldown of a war cry runs out by the tick.
        if (this.game instanceof WarCryGame && InteractionRules.getStat(this.game, uuid, EndReason.WARCRY) > 0) {
            InteractionRules.addStat(this.game, uuid, EndReason.WARCRY, -1);
        }
        // A downed player whose wait is over is up again, and the mode places him (handlePlayerAction).
        if (this.respawns.containsKey(uuid) && this.respawns.put(uuid, this.respawns.getInt(uuid) - 1) <= 0) {
            this.respawns.removeInt(uuid);
            this.playerContext.getPlayerData(player).setImmobile(false);
            final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
            if (context != null) context.onPlayerAction(context, this.playerContext, player.serverLevel(), player, uuid);
        }
    }

    /**
     * The player died in this game and the death handler kept him up (down, his items dropped): one
     * who {@link #canRespawn can respawn} comes back after his {@link #getRespawnDelay delay}, any
     * other loses his life ({@link #handleLifeLoss}).
     */
    public void onPlayerDown(@NotNull ServerPlayer player, @NotNull PlayerData<?, ?, ?, ?> data) {
        if (this.canRespawn(player)) {
            this.respawns.put(player.getUUID(), this.getRespawnDelay(player));
        } else {
            this.handleLifeLoss(player, data);
        }
    }

    /**
     * The player lost a life (his data already says so).
     */
    public void handleLifeLoss(@NotNull ServerPlayer player, @NotNull PlayerData<?, ?, ?, ?> data) {
    }

    /**
     * The player was killed (by no player when killer is null); assists are the players who helped the killer.
     */
    public void onPlayerKilled(@NotNull MatchContext context, @NotNull ServerLevel level, @NotNull ServerPlayer player,
                               @NotNull UUID uuid, @Nullable ServerPlayer killer, @Nullable UUID killerUuid,
                               @NotNull DamageSource source, @NotNull Set<UUID> assists) {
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
     * The drops that stay in the world on death (all of them by default); null or empty drops nothing.
     */
    @Nullable
    public List<ItemEntity> filterDrops(@NotNull Player player, @NotNull List<ItemEntity> drops) {
        return drops;
    }

    /**
     * Whether the player may drop (throw away) the stack; false keeps it in his hand.
     */
    public boolean canUseItem(@NotNull Player player, @NotNull ItemStack stack) {
        return true;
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

    public boolean canRightClickBlock(@NotNull PlayerContext<?> context, @NotNull Level level, @NotNull Player player,
                                      @NotNull Block block, @NotNull BlockPos pos) {
        return true;
    }

    /**
     * The second right-click rule, for the player acting under the given id.
     */
    public boolean canRightClickBlockAs(@NotNull PlayerContext<?> context, @NotNull Level level, @NotNull Player player,
                                        @NotNull UUID uuid, @NotNull Block block, @NotNull BlockPos pos) {
        return true;
    }

    /**
     * Whether players may buy now.
     */
    /** Whether the player may act (go prone ...) in this game: a member that is not spectating. */
    public boolean canAct(@NotNull Player player) {
        return this.hasPlayer(player.getUUID()) && !this.getSpectators().contains(player.getUUID());
    }

    /** Whether players of this game may open the vanilla inventory (the client cancels it otherwise). */
    public boolean allowsInventory() {
        return true;
    }

    public boolean isBuyPhaseActive() {
        return false;
    }

    /** The name of the map this game plays on: its profile's. */
    @NotNull
    public String getName() {
        return this.game.getProfile().getName();
    }

    /** The map's description from its map data, or empty while that data is not loaded. */
    @NotNull
    public String getDescription() {
        final DataWriter data = this.game.getDataWriter();
        return data != null ? data.getDescription() : "";
    }

    /** Where the map lies: the first spawn of the first team that has one, or null while no team has any. */
    @Nullable
    public PositionRotation getMapData() {
        for (Team team : this.teams) {
            if (!team.getSpawns().isEmpty()) return team.getSpawns().getFirst();
        }
        return null;
    }

    @Nullable
    public PositionRotation getOrigin() {
        return this.getMapData();
    }

    // ==================== Names the match (013/014) callers use ====================

    /** The player's team (the match code calls a team a style), or null. */
    @Nullable
    public Team getStyle(@NotNull UUID uuid) {
        return this.getTeam(uuid);
    }

    @Nullable
    public Team getTeamStyle(@NotNull UUID uuid) {
        return this.getTeam(uuid);
    }

    /** The team whose styles the chat line of the player takes, or null. */
    @Nullable
    public Team getPlayerStats(@NotNull UUID uuid) {
        return this.getTeam(uuid);
    }

    /** {@link #getTeam(UUID)} under the names the 012, 017 and 019 callers use. */
    @Nullable
    public Team getPlayerTeam(@NotNull UUID uuid) {
        return this.getTeam(uuid);
    }

    @Nullable
    public Team getRole(@NotNull UUID uuid) {
        return this.getTeam(uuid);
    }

    /**
     * Why the player may not take this class loadout, or null: a class level asks for the class
     * experience its loadout names (the class picker marks the levels the player lacks it for).
     */
    @Nullable
    public MutableComponent validateLoadout(@NotNull UUID uuid, @NotNull Team team, @NotNull SoldierClass type, @NotNull LoadOut loadout) {
        final int exp = PlayerDataManager.getProfile(uuid).getExpForClass(type.ordinal());
        return exp < loadout.getExp() ? Component.translatable("bf.message.select.class.exp", loadout.getExp()) : null;
    }

    @Nullable
    public Team getTeamByName(@NotNull String name) {
        return this.getTeam(name);
    }

    /** The players in join order, as a list. */
    @NotNull
    public List<UUID> getPlayerUUIDs() {
        return new ObjectArrayList<>(this.players);
    }

    /** Every player of the game, spectators included (whom the game's packets go to). */
    @NotNull
    public Set<UUID> getPlayerIds() {
        return this.getAllMembers();
    }

    public boolean canInteract(@NotNull Level level, @NotNull Player player, @NotNull UUID uuid, @NotNull Block block, @NotNull BlockPos pos) {
        return this.canRightClickBlockAs(this.playerContext, level, player, uuid, block, pos);
    }

    /**
     * The map part of the game state a joining client gets once: the mode's class and its teams
     * (name, size, spawns) in order.
     */
    public void writeMapType(@NotNull FDSTagCompound data) {
        data.setString("mode", this.getClass().getSimpleName());
        final List<String> names = new ObjectArrayList<>();
        for (Team team : this.teams) {
            names.add(team.getName());
            data.setInteger("team." + team.getName() + ".size", team.getMaxSize());
            data.setInteger("team." + team.getName() + ".spawns", team.getSpawns().size());
        }
        data.setStringArrayList("teams", names);
    }

    // ==================== Deaths (DeathHandler) ====================

    /**
     * Whether the mode takes this death over (the player stays up); the base lets him die.
     */
    public boolean cancelDeath(@NotNull ServerPlayer player, @NotNull DamageSource source) {
        return false;
    }

    /**
     * The shield points a player starts with after dying; the base gives none.
     */
    public int getShieldPoints(@NotNull ServerPlayer player) {
        return 0;
    }

    /**
     * The players the mode itself credits with an assist on the death being handled (a fresh set;
     * the base credits none: {@link #onDeath} adds who damaged the victim).
     */
    @NotNull
    public Set<Player> getAssists() {
        return new ObjectLinkedOpenHashSet<>();
    }

    /**
     * A player of the game died: the assists are the given players and everyone else who damaged
     * him, the killer and the victim left out; the mode's {@link #onPlayerKilled} takes it from there.
     */
    public void onDeath(@NotNull MatchContext context, @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull UUID uuid,
                        @Nullable ServerPlayer killer, @Nullable UUID killerUuid, @NotNull DamageSource source, @NotNull Set<Player> assists) {
        final Set<UUID> helpers = new ObjectLinkedOpenHashSet<>();
        assists.forEach(helper -> helpers.add(helper.getUUID()));
        helpers.addAll(this.playerContext.getPlayerData(uuid).getDamageByPlayer().keySet());
        helpers.remove(uuid);
        if (killerUuid != null) helpers.remove(killerUuid);
        this.onPlayerKilled(context, level, player, uuid, killer, killerUuid, source, helpers);
    }

    /**
     * The player died: the mode forgets whom he watched, and his watchers stop following him.
     */
    public void clearPlayer(@NotNull UUID uuid) {
        this.spectateTargets.remove(uuid);
        this.spectateTargets.values().removeIf(uuid::equals);
    }

    /** The players a heal item may treat: those in play. */
    @NotNull
    public Set<UUID> getHealedPlayers() {
        return this.getPlayers();
    }

    /** The set the skin lookup takes as its seeds: the players in play. */
    @NotNull
    public Set<UUID> getSeeds() {
        return this.getPlayers();
    }

    /** The players (not the spectators), under the name the bot goals use. */
    @NotNull
    public Set<UUID> getPlayerUuids() {
        return this.getPlayers();
    }

    /** The game, under the name the capture points use. */
    @NotNull
    public G getSession() {
        return this.game;
    }

    /** The team's players, the spectators watching one of them, or both. */
    @NotNull
    public Set<UUID> select(@NotNull Team team, @NotNull TargetFilter filter) {
        final Set<UUID> result = new ObjectLinkedOpenHashSet<>();
        if (filter != TargetFilter.SPECTATORS_ONLY) {
            result.addAll(team.getPlayers());
        }
        if (filter != TargetFilter.PLAYERS_ONLY) {
            for (Map.Entry<UUID, UUID> entry : this.spectateTargets.entrySet()) {
                if (team.hasPlayer(entry.getValue())) result.add(entry.getKey());
            }
        }
        return result;
    }
}
