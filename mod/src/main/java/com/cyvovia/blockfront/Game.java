package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.MatchSettings;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * One game on a host: its name, id, level, map profile and phase, its mode (map provider) and the
 * stage machine that runs it. Concrete games are made by reflection with a {@link MatchContext}.
 *
 * @param <G> the concrete game type
 * @param <P> the map provider (mode) type
 * @param <C> the client-side view type
 */
public abstract class Game<G extends Game<G, P, C>, P extends MapProvider<G>, C> implements ScoredGame {
    /** Blocks around the map origin in which a game's own entities are looked for. */
    private static final double ENTITY_SEARCH_RADIUS = 256.0;
    @NotNull private UUID uuid = UUID.randomUUID();
    @NotNull private String name = "";
    @NotNull private MapProfile profile = new MapProfile(MapProfile.DEFAULT_NAME);
    @NotNull private GamePhase phase = GamePhase.IDLE;
    @Nullable private ServerLevel level;
    @NotNull protected final P map;
    @Nullable private StageManager<G, P> stageManager;
    /** The running stage's countdown as the last state sync carried it (the client copy's timer). */
    @NotNull private final CountdownTimer syncedTimer = new CountdownTimer();
    @NotNull private final Map<UUID, FDSTagCompound> playerData = new Object2ObjectOpenHashMap<>();
    @NotNull private final MatchSettings matchSettings = new MatchSettings();
    @NotNull private final Set<String> mapSelection = new ObjectLinkedOpenHashSet<>();
    @NotNull private final Stats stats = new Stats();
    @NotNull private final GameMatchmaking matchmaking = new GameMatchmaking(this);
    @NotNull private final GameEventListener eventListener = new GameEventListener(this);
    @NotNull private final VoteManager voteManager = new VoteManager();
    @NotNull private final MapVoting mapVoting = new MapVoting();
    @NotNull private final GameNotification.Manager notificationManager = new GameNotification.Manager();
    /** Running radio commands (airstrikes, ambience, reinforcements ...), ticked with the game. */
    @NotNull private final List<RadioCommand> commands = new java.util.ArrayList<>();
    private float damageMultiplier = 1.0F;
    private float reloadTimeMultiplier = 1.0F;
    private int minimumDamage;
    private int healCooldown;

    /**
     * The map provider is created here, before subclass fields are set.
     */
    protected Game(@NotNull MatchContext<?, ?, ?> context) {
        this.map = this.createMapProvider(context.getHost());
    }

    @NotNull
    protected abstract P createMapProvider(@NotNull PlayerContext<?> playerContext);

    /**
     * The stage a fresh or reset game starts in.
     */
    @NotNull
    public abstract GameStage<G, P> createInitialStage();

    @SuppressWarnings("unchecked")
    @NotNull
    private StageManager<G, P> getStageManager() {
        // Made on first use, so createInitialStage can read the subclass fields.
        if (this.stageManager == null) {
            this.stageManager = new StageManager<>((G) this);
        }
        return this.stageManager;
    }

    /**
     * Runs the stage machine once for this game's level, if it has one.
     */
    public void update(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerLevel level) {
        if (this.level == null) {
            this.level = level;
        }
        this.getStageManager().tick(context, context.getHost(), level);
        this.voteManager.tick();
        // A command whose tick answers false is done (ended, or the game left its GAME phase).
        this.commands.removeIf(command -> !command.tick(level, this, this.map.getAllMembers()));
        // The teams' radio cooldowns count down.
        this.map.getTeams().forEach(Team::onUpdate);
        // The map's effects act on the server each tick (weather changes, artillery, fly-bys...).
        this.profile.applyEffects(this, context, level, this.map.getAllMembers());
    }

    /**
     * Adds the player to the game and lets the current stage greet them.
     *
     * @return false if the player is already in the game
     */
    public boolean tryJoin(@NotNull MatchContext<?, ?, ?> context, @NotNull TeamJoinReason reason,
                           @NotNull ServerLevel level, @NotNull ServerPlayer player) {
        final UUID uuid = player.getUUID();
        if (!this.map.addPlayer(uuid)) {
            return false;
        }
        context.putGame(uuid, this);
        this.getStageManager().handleEvent(context, context.getHost(), reason, level, player);
        return true;
    }

    /**
     * Takes the player out of the game and of the host's player map; the match's record drops his totals.
     */
    public void removePlayer(@NotNull MatchContext<?, ?, ?> context, @NotNull UUID uuid) {
        this.map.removePlayer(uuid);
        context.removeGame(uuid);
        context.getStats().forget(uuid);
    }

    /**
     * The countdown of the running stage, if it is timed; on a client, the copy the last sync carried.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public CountdownTimer getTimer() {
        if (this.stageManager != null && this.stageManager.getStage() instanceof TimedPhase<?, ?> timed) {
            final CountdownTimer timer = ((TimedPhase<G, P>) timed).getTimer((G) this);
            if (timer != null) return timer;
        }
        return this.syncedTimer;
    }

    /**
     * Ends the current stage on the next update.
     */
    public void endStage() {
        this.getStageManager().requestEnd();
    }

    /**
     * Puts the stage machine back to its first stage.
     */
    public void reset(@NotNull MatchContext<?, ?, ?> context) {
        this.getStageManager().reset();
        this.phase = GamePhase.IDLE;
        this.playerData.clear();
        this.map.getTeams().forEach(Team::resetResources);
    }

    /**
     * The values this game keeps per player (stats, scores, trigger flags), made on first request.
     */
    @NotNull
    public FDSTagCompound getPlayerData(@NotNull UUID uuid) {
        return this.playerData.computeIfAbsent(uuid, id -> new FDSTagCompound());
    }

    /** One player's per-match values, read by key. */
    @NotNull
    public PlayerValues getStats(@NotNull UUID uuid) {
        return new PlayerValues(this.getPlayerData(uuid));
    }

    public record PlayerValues(@NotNull FDSTagCompound data) {
        /** The value under the key, 0 when unset. */
        public int get(@NotNull String key) {
            return this.data.getInteger(key, 0);
        }
    }

    /**
     * Records the soldier class (and its level) a player picked, in the player's game values.
     */
    public void selectClass(@NotNull ServerPlayer player, @NotNull UUID uuid, @NotNull SoldierClass soldierClass, int level) {
        this.getPlayerData(uuid).setInteger(ScoreType.CLASS.getKey(), soldierClass.ordinal());
        this.getPlayerData(uuid).setInteger(ScoreType.SELECTED_CLASS_LEVEL.getKey(), level);
    }

    /**
     * Countdowns hold while the game is idle (not yet started or already reset).
     */
    public boolean isPaused() {
        return this.phase == GamePhase.IDLE;
    }

    /**
     * Ends the match: the game moves to its post-game phase, each member of the game is told whether
     * his side won (the result's recipients, else its team's players) and, when {@code record} is set,
     * each winner still among {@code players} gets the result stat once.
     */
    public void endGame(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Scoreboard result,
                        boolean record, @NotNull TargetContext2 winners, @NotNull Set<UUID> players) {
        this.phase = GamePhase.POST_GAME;
        final Set<UUID> won = winners.recipients != null ? winners.recipients
                : winners.target != null ? winners.target.getPlayers() : Set.of();
        for (UUID uuid : this.getMap().getAllMembers()) {
            final ServerPlayer player = InteractionRules.getPlayer(uuid);
            if (player != null) {
                PacketDispatcher.sendToPlayer(new PlayVictoryPayload(this.getDisplayName(), won.contains(uuid)), player);
            }
        }
        if (!record) {
            return;
        }
        for (UUID uuid : won) {
            if (players.contains(uuid)) {
                InteractionRules.addStat(context, this, uuid, result, 1);
            }
        }
    }

    /**
     * The fewest players a match of this game starts with; games override it.
     */
    public int getMinPlayers() {
        return MatchLimits.MIN_PLAYERS;
    }

    public boolean hasEnoughPlayers(@NotNull Collection<UUID> players) {
        return players.size() >= this.getMinPlayers();
    }

    /**
     * Whether players may join as spectators at all; the match settings then limit how many.
     * Games that cannot be watched override it.
     */
    public boolean isSpectatable() {
        return true;
    }

    /** Whether the game's players see its deaths in their kill feed; games that keep deaths secret override it. */
    public boolean hasKillFeed() {
        return true;
    }

    /**
     * Whether a player of the game may chat at all; games that mute players override it.
     */
    public boolean canSendMessage(@NotNull ServerPlayer player, @NotNull Component message) {
        return true;
    }

    /**
     * Whether a game member gets a chat line: a team line reaches the sender's team only, and the
     * line of a sender out of play reaches only members who are out of play too.
     */
    public boolean canReceiveMessage(@NotNull UUID sender, @NotNull ServerPlayer recipient, @NotNull UUID recipientId, boolean teamMessage, boolean senderDead) {
        if (senderDead && !InteractionRules.isRestricted(recipient)) {
            return false;
        }
        final Team team = this.map.getTeam(sender);
        return !teamMessage || team != null && team.hasPlayer(recipientId);
    }

    @NotNull
    public MatchSettings getMatchSettings() {
        return this.matchSettings;
    }

    /**
     * The arena a game is played in is its map profile.
     */
    @NotNull
    public String getArenaId() {
        return this.profile.getName();
    }

    /**
     * The names of the maps this game may rotate to.
     */
    @NotNull
    public Set<String> getMapSelection() {
        return this.mapSelection;
    }

    @NotNull
    public P getMap() {
        return this.map;
    }

    /** The map provider under the names the match callers (013/014 rules, EntitySpawner, tabs) use. */
    @NotNull
    public P getGameMode() {
        return this.map;
    }

    @NotNull
    public P getRules() {
        return this.map;
    }

    @NotNull
    public P getMapInfo() {
        return this.map;
    }

    @NotNull
    public UUID getId() {
        return this.uuid;
    }

    @NotNull
    public UUID getUuid() {
        return this.uuid;
    }

    /** The map provider under the names the 017 callers use. */
    @NotNull
    public P getState() {
        return this.map;
    }

    @NotNull
    public P getPlayerManager() {
        return this.map;
    }

    @NotNull
    public P getTeamManager() {
        return this.map;
    }

    @NotNull
    public P getPlayerTeams() {
        return this.map;
    }

    @NotNull
    public P getTeams() {
        return this.map;
    }

    @NotNull
    public GamePhase getCategory() {
        return this.phase;
    }

    /**
     * The player left the server: he leaves this game, its mode and the host's player map.
     */
    public void removePlayer(@NotNull ServerPlayer player) {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        this.map.onPlayerLeave(player);
        if (context != null) {
            this.removePlayer(context, player.getUUID());
        }
    }

    @NotNull
    public Stats getStats() {
        return this.stats;
    }

    @NotNull
    public GameMatchmaking getMatchmaking() {
        return this.matchmaking;
    }

    @NotNull
    public GameEventListener getEventListener() {
        return this.eventListener;
    }

    // ==================== Votes (kick ...) ====================

    @NotNull
    public MapVoting getMapVoting() {
        return this.mapVoting;
    }

    @NotNull
    public GameNotification.Manager getNotificationManager() {
        return this.notificationManager;
    }

    /** The mode, under the name the corpses use. */
    @NotNull
    public P getSession() {
        return this.map;
    }

    /** The game's mode (its map provider), as the payload handlers name it. */
    public P getGame() {
        return this.getRules();
    }

    @NotNull
    public VoteManager getVoteManager() {
        return this.voteManager;
    }

    @NotNull
    public VoteManager getVoteSession() {
        return this.voteManager;
    }

    @Nullable
    public Vote getActiveVote() {
        return this.voteManager.getActiveVote();
    }

    public void startVote(@NotNull Vote vote, @NotNull List<UUID> players) {
        this.voteManager.startVote(vote, players);
    }

    /** Scales firearm damage dealt in this game (1 leaves it as it is). */
    public float getDamageMultiplier() {
        return this.damageMultiplier;
    }

    public void setDamageMultiplier(float damageMultiplier) {
        this.damageMultiplier = damageMultiplier;
    }

    /** Scales the reload time of guns in this game (1 leaves it as it is). */
    public float getReloadTimeMultiplier() {
        return this.reloadTimeMultiplier;
    }

    public void setReloadTimeMultiplier(float reloadTimeMultiplier) {
        this.reloadTimeMultiplier = Math.max(0.0F, reloadTimeMultiplier);
    }

    public int getMinimumDamage() {
        return this.minimumDamage;
    }

    public void setMinimumDamage(int minimumDamage) {
        this.minimumDamage = Math.max(0, minimumDamage);
    }

    /** Ticks before a medic bag may heal the same player again; 0 means no cooldown. */
    public int getHealCooldown() {
        return this.healCooldown;
    }

    public int getHealCooldownTicks() { return this.getHealCooldown(); }

    public void setHealCooldown(int healCooldown) {
        this.healCooldown = Math.max(0, healCooldown);
    }

    public long getVoteCooldown() {
        return this.voteManager.getCooldown();
    }

    /** Players may call votes while a match is on (before it and during it), not in the post-game. */
    public boolean isVotingAllowed() {
        return this.phase == GamePhase.PRE_GAME || this.phase == GamePhase.GAME;
    }

    /**
     * After a match, before the reset: what the game left in the level goes (games with level
     * leftovers override it and call this). The base drops the players' per-match values.
     */
    public void cleanUp(@NotNull ServerLevel level) {
        this.stats.reset();
    }

    // ==================== Client sync (GameStatePacket) ====================

    /**
     * Writes what a client's copy of this game shows: its type, id, name, phase and map profile,
     * its players and spectators, each team (its members and resources) and the players' values.
     * Games write their own state after calling this.
     */
    public void writeData(@NotNull FDSTagCompound data) {
        final GameAssetType type = GameAssetType.of(this);
        if (type != null) data.setString("type", type.getName());
        data.setUUID("uuid", this.uuid);
        data.setString("name", this.name);
        data.setString("phase", this.phase.name());
        data.setString("profile", this.profile.getName());
        data.setUUIDArrayList("players", this.map.getPlayers());
        data.setUUIDArrayList("spectators", this.map.getSpectators());
        for (Team team : this.map.getTeams()) {
            // Each team in its own wire form (spawns, members, resources such as its score).
            final ByteBuf buffer = Unpooled.buffer();
            try {
                team.encode(buffer);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setString("team." + team.getName(), Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(buffer)));
        }
        final FDSTagCompound players = new FDSTagCompound("playerData");
        this.playerData.forEach((uuid, values) -> players.setTagCompound(uuid.toString(), values.copy()));
        data.setTagCompound("playerData", players);
        data.setFloat("damageMultiplier", this.damageMultiplier);
        data.setInteger("minimumDamage", this.minimumDamage);
        data.setInteger("healCooldown", this.healCooldown);
        data.setInteger("timer", this.getTimer().getTicksLeft());
        this.mapVoting.writeData(data);
    }

    /**
     * Writes, after {@link #writeData}, what only this player's client may learn of the game (the
     * state he is sent alone); nothing by default. {@link #readData} reads it.
     */
    public void writePrivateData(@NotNull FDSTagCompound data, @NotNull UUID viewer) {
    }

    /**
     * Reads what {@link #writeData} wrote into this (client) copy; absent values stay as they are.
     */
    public void readData(@NotNull FDSTagCompound data) {
        this.uuid = data.getUUID("uuid", this.uuid);
        this.name = data.getString("name", this.name);
        this.phase = GamePhase.valueOf(data.getString("phase", this.phase.name()));
        this.damageMultiplier = data.getFloat("damageMultiplier", this.damageMultiplier);
        this.minimumDamage = data.getInteger("minimumDamage", this.minimumDamage);
        this.healCooldown = data.getInteger("healCooldown", this.healCooldown);
        this.syncedTimer.setTicksLeft(data.getInteger("timer", this.syncedTimer.getTicksLeft()));
        this.mapVoting.readData(data);
        final String profile = data.getString("profile", this.profile.getName());
        if (!profile.equals(this.profile.getName())) this.profile = new MapProfile(profile);
        if (data.hasTag("players")) {
            this.map.getPlayers().clear();
            this.map.getPlayers().addAll(data.getUUIDArrayList("players"));
        }
        if (data.hasTag("spectators")) {
            this.map.getSpectators().clear();
            this.map.getSpectators().addAll(data.getUUIDArrayList("spectators"));
        }
        for (Team team : this.map.getTeams()) {
            if (!data.hasTag("team." + team.getName())) continue;
            try {
                team.decode(Unpooled.wrappedBuffer(Base64.getDecoder().decode(data.getString("team." + team.getName()))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (data.hasTag("playerData")) {
            this.playerData.clear();
            data.getTagCompound("playerData").getValue().forEach((key, values) -> {
                if (values instanceof FDSTagCompound compound) this.playerData.put(UUID.fromString(key), compound);
            });
        }
    }

    /**
     * The players' per-match values (stats, scores), kept in their {@link #getPlayerData player data}.
     */
    public final class Stats {
        public void incrementStat(@NotNull UUID uuid, @NotNull String key, int amount) {
            final FDSTagCompound data = Game.this.getPlayerData(uuid);
            data.setInteger(key, data.getInteger(key, 0) + amount);
        }

        /** Forgets every player's values (a new round or match starts from zero). */
        public void reset() {
            Game.this.playerData.clear();
        }
    }

    // ==================== Map data (the game's asset file) and its commands ====================

    /**
     * The game's edit commands (under the asset command root): {@code spawn add <team>} stores the
     * sender's position as a spawn of that team, {@code spawn clear <team>} drops the team's spawns.
     * Games add their own with {@link AssetCommand#addChild}.
     */
    @NotNull
    public AssetCommand getCommandTree() {
        return new AssetCommand().subCommand("spawn", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> {
                    final Team team = this.map.getTeam(args[0]);
                    if (team == null) {
                        MessageUtils.sendInfo(ctx.getSource(), Component.literal("Team " + args[0] + " was not found!"));
                        return;
                    }
                    team.addSpawn(new PositionRotation((net.minecraft.world.entity.player.Player) ctx.getSource().getEntity()));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal(team.getName() + " team spawn added. (" + team.getSpawns().size() + ")"));
                }).withArguments(CommandArguments.of("team")))
                .subCommand("clear", new AssetCommand((ctx, args) -> {
                    final Team team = this.map.getTeam(args[0]);
                    if (team == null) {
                        MessageUtils.sendInfo(ctx.getSource(), Component.literal("Team " + args[0] + " was not found!"));
                        return;
                    }
                    team.clearSpawns();
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal(team.getName() + " team's spawns cleared."));
                }).withArguments(CommandArguments.of("team"))));
    }

    /**
     * Writes the game's map data: per team a compound under the team's name holding
     * {@code spawnSize} and {@code spawn<i>}, then what the game adds ({@link #onSaveData}).
     */
    public void saveData(@NotNull FDSTagCompound data) {
        for (Team team : this.map.getTeams()) {
            final FDSTagCompound spawns = new FDSTagCompound(team.getName());
            savePoints(team.getSpawns(), "spawn", spawns);
            data.setTagCompound(team.getName(), spawns);
        }
        this.onSaveData(data);
    }

    /**
     * Reads what {@link #saveData} wrote; the spawns read replace the teams' spawns.
     */
    public void loadData(@NotNull FDSTagCompound data) {
        for (Team team : this.map.getTeams()) {
            final FDSTagCompound spawns = data.getTagCompound(team.getName());
            if (spawns == null) continue;
            team.clearSpawns();
            loadPoints("spawn", spawns).forEach(team::addSpawn);
        }
        this.onLoadData(data);
    }

    /** The game's own map data is read out of it into the compound; nothing by default. */
    public void onSaveData(@NotNull FDSTagCompound data) {
    }

    /** The game's own map data is written into it from the compound; nothing by default. */
    public void onLoadData(@NotNull FDSTagCompound data) {
    }

    /** Stores the points as {@code <key>Size} and {@code <key><i>} (each point's X, Y, Z, Pitch, Yaw). */
    public static void savePoints(@NotNull List<PositionRotation> points, @NotNull String key, @NotNull FDSTagCompound data) {
        data.setInteger(key + "Size", points.size());
        for (int i = 0; i < points.size(); i++) {
            PointPath.savePoint(points.get(i), key + i, data);
        }
    }

    @NotNull
    public static List<PositionRotation> loadPoints(@NotNull String key, @NotNull FDSTagCompound data) {
        final List<PositionRotation> points = new java.util.ArrayList<>();
        for (int i = 0, size = data.getInteger(key + "Size", 0); i < size; i++) {
            points.add(PointPath.loadPoint(key + i, data));
        }
        return points;
    }

    public void addCommand(@NotNull RadioCommand command) {
        this.commands.add(command);
    }

    @NotNull
    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(@NotNull UUID uuid) {
        this.uuid = uuid;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public MapProfile getProfile() {
        return this.profile;
    }

    public void setProfile(@NotNull MapProfile profile) {
        this.profile = profile;
    }

    @NotNull
    public GamePhase getPhase() {
        return this.phase;
    }

    public void setPhase(@NotNull GamePhase phase) {
        this.phase = phase;
    }

    @Nullable
    public ServerLevel getLevel() {
        return this.level;
    }

    public void setLevel(@Nullable ServerLevel level) {
        this.level = level;
    }

    // ==================== Map environment (asset reloads) ====================

    /** Bumped each time the map's environment is rebuilt; entities tagged with an older one are stale. */
    private int environmentVersion;

    /** The map's effects (the profile the game plays on). */
    @NotNull
    public MapProfile getMapEnvironment() {
        return this.getProfile();
    }

    public MapProfile getMapEffects() { return this.getMapEnvironment(); }

    /** The map asset this game plays on (named like its profile), or null when no such map is loaded. */
    @Nullable
    public DataWriter getDataWriter() {
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        return context == null ? null : context.getContentRegistry().getRegistry(DataWriter.class).get(this.profile.getName());
    }

    /** The skin the allies wear on this game's map. */
    @NotNull
    public Appearance getAlliesAppearance() {
        final DataWriter map = this.getDataWriter();
        return map != null ? map.getAlliesAppearance() : DataWriter.appearance(DataWriter.DEFAULT_ALLIES, DataWriter.DEFAULT_ALLIES);
    }

    /** The skin the axis wears on this game's map. */
    @NotNull
    public Appearance getAxisAppearance() {
        final DataWriter map = this.getDataWriter();
        return map != null ? map.getAxisAppearance() : DataWriter.appearance(DataWriter.DEFAULT_AXIS, DataWriter.DEFAULT_AXIS);
    }

    /** The allies' skin (faction and variant), under the name the older bots use. */
    @NotNull
    public Appearance getAlliesFaction() {
        return this.getAlliesAppearance();
    }

    /** The axis' skin (faction and variant), under the name the older bots use. */
    @NotNull
    public Appearance getAxisFaction() {
        return this.getAxisAppearance();
    }

    /** The class types this game offers: those either side's skin has loadouts for. */
    @NotNull
    public Set<Faction> getFactions() {
        final Set<Faction> factions = new ObjectLinkedOpenHashSet<>(this.getAlliesAppearance().getLoadouts().keySet());
        factions.addAll(this.getAxisAppearance().getLoadouts().keySet());
        return factions;
    }

    /** The soldier classes this game does not offer: those no side's skin has loadouts for. */
    @NotNull
    public Set<SoldierClass> getDisabledClasses() {
        final Set<SoldierClass> disabled = java.util.EnumSet.allOf(SoldierClass.class);
        for (Faction faction : this.getFactions()) {
            disabled.removeIf(soldierClass -> soldierClass.getKey().equals(faction.getKey()));
        }
        return disabled;
    }

    /** The id entities spawned for this game carry in their "matchId" tag. */
    @NotNull
    public UUID getMatchId() {
        return this.getUUID();
    }

    public int getEnvironmentVersion() {
        return this.environmentVersion;
    }

    public int getEnvVersion() {
        return this.getEnvironmentVersion();
    }

    /** After the map was reloaded: a new environment version, so what was spawned for the old one is stale. */
    public void resetMapState() {
        this.environmentVersion++;
    }

    /** The weapon slot each player stands on (games that are {@link SlotProvider}s move killers on). */
    @NotNull private final SlotMachine slots = new SlotMachine();
    /** The announcer region of the game's voice lines: the one maps use unless they name another. */
    private static final String ANNOUNCER_REGION = "europe";

    @NotNull
    public SlotMachine getSlots() {
        return this.slots;
    }

    /** The announcer voice lines of this game, or null when the region has none registered. */
    @Nullable
    public AnnouncerVoiceSet getAnnouncerVoices() {
        return AnnouncerRegistry.REGIONAL_VOICES.get(ANNOUNCER_REGION);
    }

    /** What the HUD entry list shows a creative player: the map's effects near him. */
    @NotNull
    public EntryCatalog.Provider getEntryProvider() {
        return (minecraft, mods, player, level) -> EntryCatalog.nearbyEffects(this.getMapEnvironment(), minecraft, mods, player, level);
    }

    /** A spectator of this game sees the spectator HUD when the game's settings allow spectators. */
    public boolean isSpectatorHudAllowed() {
        return this.getMatchSettings().allowsSpectators();
    }

    /** The match settings, under the name the teams use. */
    @NotNull
    public MatchSettings getSettings() {
        return this.getMatchSettings();
    }

    /** Where players go when their team has no spawn of its own. */
    @NotNull
    public SpawnData getSpawnData() {
        return new SpawnData(this.getLevel());
    }

    /** The game's fallback spawn: the level's shared spawn point, or the origin while the game has no level. */
    public static final class SpawnData {
        @Nullable private final ServerLevel level;

        private SpawnData(@Nullable ServerLevel level) {
            this.level = level;
        }

        @NotNull
        public PositionRotation getDefaultPosition() {
            return this.level != null ? new PositionRotation(this.level.getSharedSpawnPos(), 0.0F, 0.0F) : new PositionRotation();
        }
    }

    /** The map profile, under the name the client and mixins use. */
    @NotNull
    public MapProfile getMapProfile() {
        return this.getProfile();
    }

    /** The shown title of the game: its name. */
    @NotNull
    public String getTitle() {
        return this.getName();
    }

    /** The name of this game's mode (its registered type), or the game's own name for an unregistered class. */
    @NotNull
    public String getModeName() {
        final GameAssetType type = this.getMode();
        return type != null ? type.getName() : this.getName();
    }

    /** The shown title of the game as text. */
    @NotNull
    public Component getDisplayName() {
        return Component.literal(this.getTitle());
    }

    /** The kind of game this is, or null for a game class no type names. */
    @Nullable
    public GameAssetType getMode() {
        return GameAssetType.of(this);
    }

    /** How long a player-interaction item's hit stays recorded on its target: the heal cooldown. */
    public int getCooldownTicks() {
        return this.getHealCooldownTicks();
    }

    /** The mode, which answers each player's role. */
    @NotNull
    public P getRoleManager() {
        return this.map;
    }

    /** The allied side's team of the mode (named "Allies"), or null. */
    @Nullable
    public Team getAlliesTeam() {
        return this.map.getTeam("Allies");
    }

    /** The axis side's team of the mode (named "Axis"), or null. */
    @Nullable
    public Team getAxisTeam() {
        return this.map.getTeam("Axis");
    }

    /** How far (blocks) from the map origin this game's own entities are looked for; games with larger maps override it. */
    public double getSearchRadius() {
        return ENTITY_SEARCH_RADIUS;
    }

    /** The kind of game this is (its registered type), or null for an unregistered game class. */
    @Nullable
    public GameAssetType getGameType() {
        return GameAssetType.of(this);
    }

    /** A match is active from its pre-game until it ends. */
    public boolean isActive() {
        return this.phase == GamePhase.PRE_GAME || this.phase == GamePhase.GAME;
    }

    /** Jumps cost stamina for the players on a team while the match is active (spectators jump freely). */
    public boolean isJumpLimited(@NotNull net.minecraft.world.entity.player.Player player) {
        return this.isActive() && this.map.getTeam(player.getUUID()) != null;
    }

    /** Players may swap items into the offhand only while the match is active. */
    public boolean isOffhandSwapAllowed() {
        return this.isActive();
    }

    /** Whether the player's SHIELD score is still up; it is cleared when they attack a player. */
    @Override
    public boolean hasShield(@NotNull UUID uuid) {
        return InteractionRules.getStat(this, uuid, MessageKind.SHIELD) > 0;
    }
}
