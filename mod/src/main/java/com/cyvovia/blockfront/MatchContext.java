package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.MatchSettings;
import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.connection.ConnectionStatusContext;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Shared match context for one host. It owns the content registry, the cloud registry, the
 * player-to-game map and the game caches by name and by id.
 */
public abstract class MatchContext<H extends PlayerContext<?>, C extends AbstractCloudClient<?>, AC> {

    @NotNull protected final H host;
    /**
     * The factory reads the host each time it runs, not at field setup. Field initializers run
     * before the constructor assigns host.
     */
    @NotNull private final TickScheduler<ServerLevel, LivingEntity, H, MatchContext<H, ?, ?>, TickTask<H>> tickers =
            new TickScheduler<>(level -> new TickTask<>(this.getHost(), level));
    @NotNull private final UUID instanceId = UUID.randomUUID();
    /**
     * This component is mutable under its declared type, so any code that styles it must copy it
     * first. Line 194 does this.
     */
    private static final Component prefix =
            Component.literal(String.valueOf('\ue011')).append(" ").withColor(0xFFFFFF);
    private static final int LATENCY_INTERVAL = 120;
    /**
     * Starts at 20, so the first broadcast comes on the 101st tick. After that, one comes every
     * 121 ticks.
     */
    private int latencyTicks = LATENCY_INTERVAL / 6;
    /**
     * This flag is set once for the whole context, not once per level. Only the first level that
     * reaches applyWorldRules gets the rules.
     */
    private boolean rulesApplied = false;

    @NotNull protected final AC config;
    @NotNull protected final C state;
    @NotNull private final ContentRegistry contentRegistry;

    @NotNull protected final CloudRegistry cloudRegistry;
    @NotNull private final StatsTracker stats = new StatsTracker();

    /**
     * Maps a player UUID to the game that player is in. It is a plain map, unlike the two
     * concurrent caches below.
     */
    @NotNull private final Map<UUID, Game<?, ?, ?>> playerGames = new Object2ObjectOpenHashMap<>();
    /**
     * Keys are names lowercased with Locale.ROOT. Lookups must lowercase in the same way.
     */
    @NotNull private final Map<String, Game<?, ?, ?>> gamesByName = new ConcurrentHashMap<>();
    @NotNull private final Map<UUID, Game<?, ?, ?>> gamesById = new ConcurrentHashMap<>();

    /**
     * Order matters here. The subclass hooks run before subclass fields are set. State is created
     * only after the three asset types are registered. Achievements and items go into a fresh
     * cloud registry for each context.
     */
    public MatchContext(@NotNull H host) {
        this.host = host;
        host.bindMatch(this);
        this.config = this.createMode();
        this.contentRegistry = this.createRegistry();
        this.contentRegistry.init();
        this.contentRegistry.register(EmptyGameAsset.class, "templates", NullGameAssetFactory::new);
        this.contentRegistry.register(DataWriter.class, "maps", DataWriterAssetFactory::new);
        this.contentRegistry.register(GameDefinition.class, "games", ReflectiveGameAssetFactory::new);
        this.contentRegistry.register(FogSettings.class, "fog", FogSettings.Factory::new);
        this.state = this.createState();
        this.cloudRegistry = new CloudRegistry();
        CloudAchievements.registerAchievements(this.cloudRegistry);
        CloudItems.registerItems(this.cloudRegistry);
    }

    @NotNull
    protected abstract ContentRegistry createRegistry();

    protected abstract AC createMode();

    /**
     * Gets the game mode configuration.
     *
     * @return The game mode instance
     */
    @NotNull
    public final AC getConfig() {
        return this.config;
    }

    /**
     * Gets the current game state.
     *
     * @return The current state (never null)
     */
    @NotNull
    public C getState() {
        return this.state;
    }

    /**
     * Gets the stats tracker.
     *
     * @return The stats tracker
     */
    @NotNull
    public StatsTracker getStats() {
        return this.stats;
    }

    /**
     * Creates the default state for this context.
     * Called once during construction.
     *
     * @return The initial state
     */
    @NotNull
    protected abstract C createState();

    /**
     * Overrides must call super, or game updates and latency broadcasts stop.
     */
    @OverridingMethodsMustInvokeSuper
    public void tick(@Nullable MinecraftServer server, @NotNull ServerLevel level) {
        this.initGames(server, level);
        this.broadcastLatency(level);
    }

    @NotNull
    public TickScheduler<ServerLevel, LivingEntity, H, MatchContext<H, ?, ?>, TickTask<H>> getTickers() {
        return this.tickers;
    }

    public void tickLevel(@NotNull ServerLevel level) {
        this.tickers.tick(this, level, level.getGameTime());
    }

    private void broadcastLatency(@NotNull ServerLevel level) {
        // The post-increment means the counter hits 120 and then 121 before it resets to 0.
        if (this.latencyTicks++ >= LATENCY_INTERVAL) {
            this.latencyTicks = 0;

            List<ServerPlayer> players = level.players();
            if (!players.isEmpty()) {
                ClientboundPlayerInfoUpdatePacket packet = new ClientboundPlayerInfoUpdatePacket(
                        EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY), players);
                // The packet lists only this level's players, but it is sent to every player on
                // the server.
                level.getServer().getPlayerList().broadcastAll(packet);
            }
        }
    }

    /**
     * Applies the world rules once any game definitions exist and then updates every enabled game.
     */
    private void initGames(@Nullable MinecraftServer server, @NotNull ServerLevel level) {
        Map<String, GameDefinition> definitions = this.contentRegistry.getRegistry(GameDefinition.class).getEntries();
        // With no definitions, world rules stay unapplied and no game updates. The latency
        // broadcast in tick still runs.
        if (definitions.isEmpty()) {
            return;
        }

        // Only the first call has any effect. See rulesApplied.
        this.applyWorldRules(level, server);
        this.getEnabledDefinitions().values().forEach(definition -> {
            Game<?, ?, ?> game = definition.getGame();
            if (game != null) {
                game.update(this, level);
            }
        });
    }

    /**
     * Adds a player to the specified game. On success, a join message is sent to the other players in the game and the
     * initial game packet is sent to the player.
     *
     * @param player The player to be added to the game.
     * @param game   The game to which the player will be assigned.
     * @return True if the player is successfully assigned to the game, false otherwise.
     */
    public boolean assignPlayer(@NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game) {
        ModLogger.log("Attempting to assign player '%s' to game '%s'.", player.getScoreboardName(), game.getUUID());

        UUID uuid = player.getUUID();

        // A refused join sends nothing and leaves messaging and sync untouched.
        if (!game.tryJoin(this, TeamJoinReason.NEW, level, player)) {
            return false;
        }

        MapProvider provider = game.getMap();
        Set<UUID> players = provider.getPlayers();
        Team role = provider.getTeam(uuid);

        MutableComponent playerName = Component.literal(player.getScoreboardName());
        Component joinPrefix = prefix;
        // Without a role, the name is unstyled and the shared prefix is used as is.
        if (role != null) {
            playerName = playerName.withStyle(role.getStyle());
            // The copy keeps the role style off the static prefix.
            joinPrefix = joinPrefix.copy().withStyle(role.getSecondaryStyle());
        }

        MutableComponent joinMessage = Component
                .translatable("bf.message.gamemode.player.join", playerName)
                .withStyle(ChatFormatting.GRAY);
        // The joiner is already in the player set after tryJoin, so they are skipped here.
        for (UUID member : players) {
            if (member.equals(uuid)) continue;
            InteractionRules.sendMessage(member, joinPrefix, joinMessage);
        }

        ModLogger.log("Sending initial game packet to player '%s'.", player.getScoreboardName());
        // The state packet must reach the player before syncMatch.
        PacketDispatcher.sendToPlayer(new GameStatePacket(game, true, player.getUUID()), player);
        AssetReloader.syncMatch(game, level, player);

        return true;
    }

    public boolean addSpectator(@NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull Game<?, ?, ?> game) {
        ModLogger.log("Attempting to assign spectator '%s' to game '%s'.", player.getScoreboardName(), game.getUUID());

        MapProvider<?> provider = game.getMap();
        MatchSettings settings = game.getMatchSettings();
        // A match whose players have all left takes no spectators, even if spectating is allowed.
        if (provider.getPlayers().isEmpty()) {
            ModLogger.log(
                    "Rejected spectator '%s' for game '%s' (match is empty, all players left).",
                    player.getScoreboardName(), game.getUUID());
            return false;
        }

        if (!game.isSpectatable()
                || !settings.allowsSpectators()
                || provider.getSpectators().size() >= settings.getMaxSpectators()) {
            ModLogger.log(
                    "Rejected spectator '%s' for game '%s' (spectating disabled or at capacity).",
                    player.getScoreboardName(), game.getUUID());
            return false;
        }

        provider.addSpectator(player.getUUID());
        PacketDispatcher.sendToPlayer(new GameStatePacket(game, true, player.getUUID()), player);

        MutableComponent playerName = Component.literal(player.getScoreboardName());
        MutableComponent joinMessage = Component
                .translatable("bf.message.gamemode.player.join.spectator", playerName)
                .withStyle(ChatFormatting.GRAY);
        // Every member, spectators included, is told except the newcomer. The shared prefix is not
        // modified here, so no copy is needed.
        for (UUID member : provider.getAllMembers()) {
            if (member.equals(player.getUUID())) continue;
            InteractionRules.sendMessage(member, prefix, joinMessage);
        }

        AssetReloader.syncMatch(game, level, player);

        return true;
    }

    private void applyWorldRules(@NotNull Level level, @Nullable MinecraftServer server) {
        // The flag is set before any rule changes, so a failure partway through is not retried.
        if (this.rulesApplied) {
            return;
        }

        this.rulesApplied = true;

        GameRules gameRules = level.getGameRules();

        // Saving is turned off only when this context is also an enabled ActiveGameState, and only
        // for a ServerLevel.
        if (this instanceof ActiveGameState activeGameState && activeGameState.isEnabled()) {
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.noSave = true;
            }
        }

        gameRules.getRule(GameRules.RULE_DAYLIGHT).set(false, server);
        gameRules.getRule(GameRules.RULE_DISABLE_RAIDS).set(true, server);
        gameRules.getRule(GameRules.RULE_NATURAL_REGENERATION).set(false, server);
        gameRules.getRule(GameRules.RULE_DOBLOCKDROPS).set(false, server);
        gameRules.getRule(GameRules.RULE_DOENTITYDROPS).set(false, server);
        gameRules.getRule(GameRules.RULE_DOMOBSPAWNING).set(false, server);
        gameRules.getRule(GameRules.RULE_WEATHER_CYCLE).set(false, server);
        gameRules.getRule(GameRules.RULE_SPECTATORSGENERATECHUNKS).set(true, server);
        gameRules.getRule(GameRules.RULE_DOFIRETICK).set(false, server);
        gameRules.getRule(GameRules.RULE_ANNOUNCE_ADVANCEMENTS).set(false, server);
        gameRules.getRule(GameRules.RULE_LOGADMINCOMMANDS).set(false, server);
        gameRules.getRule(GameRules.RULE_DO_TRADER_SPAWNING).set(false, server);
        gameRules.getRule(GameRules.RULE_SHOWDEATHMESSAGES).set(false, server);
        // A random tick speed of 0 stops random block ticks such as crop growth and leaf decay.
        gameRules.getRule(GameRules.RULE_RANDOMTICKING).set(0, server);
    }

    /**
     * Returns the instance of H for this context.
     */
    @NotNull
    public H getHost() {
        return this.host;
    }

    /** The player data registry: the host, under the name the mixins and packet listeners use. */
    @NotNull
    public H getPlayerDataRegistry() {
        return this.host;
    }

    /**
     * @return The entity cache.
     */
    @NotNull
    public abstract EntityCache getEntityCache();

    /**
     * Retrieves the game associated with the given player.
     *
     * @param player The player whose associated game is to be retrieved.
     * @return The game associated with the given player, or null if no game is found containing the player.
     */
    @Deprecated(forRemoval = true)
    @Nullable
    public Game<?, ?, ?> getGame(@NotNull Player player) {
        return this.getGame(player.getUUID());
    }

    /**
     * Retrieves the game associated with the given player UUID.
     *
     * @param player The UUID of the player whose associated game is to be retrieved.
     * @return The game associated with the given player UUID, or null if no game is found.
     */
    @Nullable
    public Game<?, ?, ?> getGame(@NotNull UUID player) {
        return this.playerGames.get(player);
    }

    /** {@link #getGame(UUID)} under the name the 017 callers use. */
    @Nullable
    public Game<?, ?, ?> getGameByPlayer(@NotNull UUID player) {
        return this.getGame(player);
    }

    public void putGame(@NotNull UUID player, @NotNull Game<?, ?, ?> game) {
        this.playerGames.put(player, game);
    }

    public void removeGame(@NotNull UUID player) {
        this.playerGames.remove(player);
    }

    public void onPlayerAction(
            @NotNull MatchContext<?, ?, ?> context,
            @NotNull PlayerContext<?> playerActionContext,
            @NotNull ServerLevel level,
            @NotNull ServerPlayer player,
            @NotNull UUID playerUUID) {

        // The lookup uses playerUUID, not player.getUUID(). A UUID with no game does nothing.
        Game game = this.getGame(playerUUID);
        if (game == null) {
            return;
        }
        if (game instanceof TrackedGame trackedGame) {
            // Tracked games record the action before the map provider handles it.
            InteractionRules.applyAction(game, playerUUID, ActionType.PLAYER_ACTION, trackedGame.getTrackedValue());
        }
        game.getMap()
                .handlePlayerAction(context, playerActionContext, level, player, playerUUID);
    }

    /**
     * Checks if a player is associated with a game.
     *
     * @param player The UUID of the player to check.
     * @return True if the player is in a game, false otherwise
     */
    public boolean hasGame(@NotNull UUID player) {
        return this.getGame(player) != null;
    }

    /**
     * Checks if a target player is in the same game as the given player.
     *
     * @param playerUUID The UUID of the player whose game instance is being checked.
     * @param targetUUID The UUID of the target player to verify membership in the same game context.
     * @return True if the target player is in the same game as the player; false otherwise.
     */
    public boolean isPlayerInGame(@NotNull UUID playerUUID, @NotNull UUID targetUUID) {
        Game<?, ?, ?> game = this.getGame(playerUUID);
        // Returns false when the first player has no game, even if the target is in some game.
        return game != null && game.getMap().hasPlayer(targetUUID);
    }

    // ==================== Game Registry ====================

    /**
     * Retrieves a game associated with the given name. The search is case-insensitive. If no game is found with the
     * given name, null is returned.
     *
     * @param name The name of the game to be retrieved.
     * @return The game associated with the given name, or null if no game is found.
     */
    @Nullable
    public Game<?, ?, ?> getGameByName(@NotNull String name) {
        // Locale.ROOT keeps case folding independent of the default locale. For example, "I" does
        // not become a dotless i.
        return this.gamesByName.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Retrieves a game by its unique identifier.
     *
     * @param uuid The UUID of the game to retrieve.
     * @return The game associated with the given UUID, or null if none is registered.
     */
    @Nullable
    public Game<?, ?, ?> getGameById(@NotNull UUID uuid) {
        return this.gamesById.get(uuid);
    }

    /**
     * Registers a game in this context by adding it to the id/name cache maps.
     *
     * @param game The game to register.
     */
    public void registerGame(@NotNull Game<?, ?, ?> game) {
        // Names that differ only in case share one key, so the last registered game replaces the
        // earlier one in the name cache.
        this.gamesByName.put(game.getName().toLowerCase(Locale.ROOT), game);
        this.gamesById.put(game.getUUID(), game);
    }

    /**
     * Unregisters a game from this context, removing it from the id/name cache maps.
     *
     * @param game The game to unregister.
     */
    public void unregisterGame(@NotNull Game<?, ?, ?> game) {
        // The two-argument removes drop an entry only if it still maps to this game. A newer game
        // under the same name or id stays.
        this.gamesByName.remove(game.getName().toLowerCase(Locale.ROOT), game);
        this.gamesById.remove(game.getUUID(), game);
    }

    public void rekeyGame(@NotNull Game<?, ?, ?> game, @NotNull UUID previousId, @NotNull UUID nextId) {
        // The id moves only if previousId still maps to this game. The name cache is left
        // unchanged.
        if (this.gamesById.remove(previousId, game)) {
            this.gamesById.put(nextId, game);
        }
    }

    @NotNull
    public Map<String, GameDefinition> getGameDefinitions() {
        return this.contentRegistry.getRegistry(GameDefinition.class).getEntries();
    }

    /**
     * Returns all enabled game definitions, keyed by name.
     * Filters out disabled definitions.
     *
     * @return Map of name -> enabled GameDefinition instances
     */
    @NotNull
    public Map<String, GameDefinition> getEnabledDefinitions() {
        DefinitionRegistry<GameDefinition> registry = this.contentRegistry.getRegistry(GameDefinition.class);
        // Builds a new map on every call. Changing it does not affect the registry.
        Map<String, GameDefinition> enabled = new Object2ObjectOpenHashMap<>();
        for (Map.Entry<String, GameDefinition> entry : registry.getEntries().entrySet()) {
            String key = entry.getKey();
            GameDefinition definition = entry.getValue();
            if (definition.isEnabled()) {
                enabled.put(key, definition);
            }
        }
        return enabled;
    }

    /**
     * Finds the nearest game to the given position within a maximum distance. Only considers games that are in the GAME
     * phase and have map data available.
     *
     * @param pos         The position to search from
     * @param maxDistance The maximum distance to search within
     * @return The nearest game, or null if no game is found within the distance
     */
    @Nullable
    public Game<?, ?, ?> findNearestGame(@NotNull BlockPos pos, double maxDistance) {
        Map<String, GameDefinition> definitions = this.contentRegistry.getRegistry(GameDefinition.class).getEntries();
        Game<?, ?, ?> nearest = null;
        // -1 means no candidate has been found yet.
        double nearestDist = -1;

        for (GameDefinition def : definitions.values()) {
            Game<?, ?, ?> game = def.getGame();
            if (game == null || game.getPhase() != GamePhase.GAME) continue;

            PositionRotation data = game.getMap().getMapData();
            if (data == null) continue;

            double dist = data.distanceToBlock(pos);
            // maxDistance is inclusive. On equal distances, the game seen first in map iteration
            // is kept.
            if (dist <= maxDistance && (nearestDist < 0 || dist < nearestDist)) {
                nearest = game;
                nearestDist = dist;
            }
        }

        return nearest;
    }

    /**
     * Gets the games of enabled definitions that match the given asset type's arena and whose map name is not taken by
     * another game.
     *
     * @param assetType   The asset type whose arena id is matched
     * @param excludeGame The game to ignore when checking whether a map name is taken
     * @return List of matching games
     */
    @NotNull
    public List<Game<?, ?, ?>> getGamesForArena(@NotNull GameAssetType assetType, @Nullable Game<?, ?, ?> excludeGame) {
        List<Game<?, ?, ?>> result = new ObjectArrayList<>();
        String arenaId = assetType.getId();
        for (GameDefinition def : this.getEnabledDefinitions().values()) {
            Game<?, ?, ?> game = def.getGame();
            // The arena id is compared without case. The candidate itself and excludeGame are
            // ignored when checking whether the map name is taken.
            if (game != null
                    && game.getArenaId().equalsIgnoreCase(arenaId)
                    && !this.isNameTaken(game.getMap().getName(), excludeGame, game)) {
                result.add(game);
            }
        }
        return result;
    }

    public boolean isNameTaken(@NotNull DataWriter writer, @Nullable Game<?, ?, ?> excludeGame) {
        return this.isNameTaken(writer.getName(), excludeGame);
    }

    public boolean isNameTaken(@NotNull String name, @Nullable Game<?, ?, ?> excludeGame) {
        return this.isNameTaken(name, excludeGame, excludeGame);
    }

    private boolean isNameTaken(
            @NotNull String name, @Nullable Game<?, ?, ?> excludeGame, @Nullable Game<?, ?, ?> otherExcluded) {
        for (GameDefinition def : this.contentRegistry.getRegistry(GameDefinition.class).getEntries().values()) {
            Game<?, ?, ?> game = def.getGame();
            // Definitions with no game, and the excluded games themselves, are skipped.
            if (game == null || game.equals(excludeGame) || game.equals(otherExcluded)) continue;
            // Idle games do not hold their current map name. Any other phase holds it, compared
            // without case.
            if (game.getPhase() != GamePhase.IDLE && game.getMap().getName().equalsIgnoreCase(name)) {
                return true;
            }
            // A name listed in any game's map selection counts as taken, idle games included.
            if (game.getMapSelection().contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the unique instance ID for this context.
     *
     * @return The instance ID
     */
    @NotNull
    public UUID getInstanceId() {
        return this.instanceId;
    }

    @NotNull
    public ContentRegistry getContentRegistry() {
        return this.contentRegistry;
    }

    /**
     * Gets the cloud registry.
     *
     * @return The cloud registry
     */
    @NotNull
    public CloudRegistry getCloudRegistry() {
        return this.cloudRegistry;
    }

    /**
     * Indicates whether this context is enabled.
     *
     * @return True if this context is enabled.
     */
    public abstract boolean isEnabled();

    /**
     * Indicates whether this context is actively running.
     *
     * @return True if this context is actively running.
     */
    public abstract boolean isActive();

    @OverridingMethodsMustInvokeSuper
    public void onConnectionStatusChanged(
            @NotNull ConnectionStatus before,
            @NotNull ConnectionStatus after,
            @NotNull ConnectionStatusContext context) {
        // Only changes between closed and connected are logged. Other transitions pass silently.
        if (before.isClosed() && after.isConnected()) {
            ModLogger.log("[Cloud] Established connection to the cloud.");
        } else if (before.isConnected() && after.isClosed()) {
            ModLogger.log("[Cloud] Lost connection to the cloud.");
        }
    }
}
