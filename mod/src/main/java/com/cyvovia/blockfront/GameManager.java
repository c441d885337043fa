/*
 * Coordinates games on the server side. The constructor builds the cloud connection, a content
 * registry with template, map and game stores, the config, and a cloud registry of achievements
 * and items. Each tick call runs every registered game and periodically rebroadcasts player
 * latency. Three lookup tables map player UUID, lower-cased name and game UUID to games, and
 * callers keep them in step through setPlayerGame/removePlayerGame and
 * registerGame/unregisterGame/updateGameUuid. Joining goes through assignPlayer or
 * assignSpectator: each announces the newcomer to the others, then pushes game state and a sync to
 * the newcomer.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.MatchSettings;
import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.connection.ConnectionStatusContext;
import com.cyvovia.blockfront.common.player.GamePlayer;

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
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public abstract class GameManager<H extends GamePlayer<?>, C extends CloudSession<?>, AC extends CloudConnection<?, ?>> {

    @NotNull
    protected final H host;
    /**
     * The factory reads the host through getHost() each time it is invoked, not when this field is
     * set up, because field initializers run before the constructor body assigns host.
     */
    @NotNull
    private final ProjectileManager<ServerLevel, LivingEntity, H, GameManager<H, ?, ?>, ServerBulletHandler<H>> zoneTracker = new ProjectileManager<>(damageConfig -> new ServerBulletHandler<>(this.getHost(), damageConfig));
    /**
     * A fresh random id for every manager instance, so it changes each time one is constructed.
     */
    @NotNull
    private final UUID instanceUuid = UUID.randomUUID();
    /**
     * A single glyph plus a space in white, shared by every join message; withStyle mutates in
     * place, so styled uses must copy it first.
     */
    private static final Component joinPrefix = Component.literal(String.valueOf('\ue011')).append(" ").withColor(0xFFFFFF);
    private static final int ROSTER_INTERVAL = 120;
    /**
     * Starts at 20 rather than 0, so the first latency broadcast comes after 101 tick calls and
     * later ones every 121 calls.
     */
    private int tickCounter = 20;
    /**
     * Per-manager flag, so game rules are written at most once over this manager's life.
     */
    private boolean rulesApplied = false;

    @NotNull
    private final ContentRegistry contentRegistry;
    @NotNull
    protected final AC cloud;
    @NotNull
    protected final C config;
    @NotNull
    protected final CloudRegistry cloudRegistry;
    @NotNull
    private final TimerManager timers = new TimerManager();
    /**
     * Keyed by player UUID; entries are added and removed only through setPlayerGame and
     * removePlayerGame.
     */
    @NotNull
    private final Map<UUID, Game<?, ?, ?>> gamesByPlayer = new Object2ObjectOpenHashMap<>();
    /**
     * Keys are game names lower-cased with Locale.ROOT, which is what makes getGameByName
     * case-insensitive.
     */
    @NotNull
    private final Map<String, Game<?, ?, ?>> gamesByName = new ConcurrentHashMap<>();
    @NotNull
    private final Map<UUID, Game<?, ?, ?>> gamesByUuid = new ConcurrentHashMap<>();

    /**
     * The abstract factories run inside this constructor, before any subclass field initializers
     * have run. createCloud runs first, before the registry exists, and createConfig runs only
     * after the three stores are registered.
     */
    public GameManager(
            @NotNull H pHost
    ) {
        this.host = pHost;

        this.cloud = this.createCloud();

        this.contentRegistry = this.createRegistry();
        this.contentRegistry.init();
        this.contentRegistry.register(GameTemplate.class, "templates", TemplateStore::new);
        this.contentRegistry.register(GameMap.class, "maps", MapStore::new);
        this.contentRegistry.register(GameProvider.class, "games", GameStore::new);

        this.config = this.createConfig();
        this.cloudRegistry = new CloudRegistry();
        CloudAchievements.registerAchievements(this.cloudRegistry);
        CloudItems.registerItems(this.cloudRegistry);
    }

    @NotNull
    protected abstract ContentRegistry createRegistry();

    protected abstract AC createCloud();

    @NotNull
    public final AC getCloud() {
        return this.cloud;
    }

    @NotNull
    public C getConfig() {
        return this.config;
    }

    @NotNull
    public TimerManager getTimers() {
        return this.timers;
    }

    @NotNull
    protected abstract C createConfig();

    /**
     * Overrides must call super. Games are ticked before the latency broadcast.
     */
    @OverridingMethodsMustInvokeSuper
    public void tick(
            @Nullable MinecraftServer pServer,
            @NotNull ServerLevel pLevel
    ) {
        this.tickGames(pServer, pLevel);
        this.broadcastLatency(pLevel);
    }

    @NotNull
    public ProjectileManager<ServerLevel, LivingEntity, H, GameManager<H, ?, ?>, ServerBulletHandler<H>> getZoneTracker() {
        return this.zoneTracker;
    }

    public void tickZones(@NotNull ServerLevel pLevel) {
        // Zones are ticked separately from tick and are driven by the level's game time.
        this.zoneTracker.tick(this, pLevel, pLevel.getGameTime());
    }

    // Periodically resends every player's latency to all players.
    private void broadcastLatency(@NotNull ServerLevel level) {
        // The check reads the counter before incrementing it. From 20, the calls see 20, 21, … and
        // fire on the one that sees 120, which is the 101st call. After the reset to 0 the next
        // firing needs 121 calls.
        if (this.tickCounter++ >= ROSTER_INTERVAL) {
            this.tickCounter = 0;
            List<ServerPlayer> players = level.players();
            if (!players.isEmpty()) {
                ClientboundPlayerInfoUpdatePacket packet = new ClientboundPlayerInfoUpdatePacket(
                    EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY),
                    players);
                // The packet lists only this level's players but is sent to every player on the
                // server's player list.
                level.getServer().getPlayerList().broadcastAll(packet);
            }
        }
    }

    private void tickGames(
            @Nullable MinecraftServer pServer,
            @NotNull ServerLevel pLevel
    ) {
        Map<String, GameProvider> registeredGames = this.contentRegistry.get(GameProvider.class).getEntries();
        // With no game providers registered, the method returns before applyGameRules, so the
        // rules wait until at least one provider exists.
        if (registeredGames.isEmpty()) {
            return;
        }

        // Rules are applied before any game ticks, even if every provider still has a null game.
        this.applyGameRules(pLevel, pServer);

        registeredGames.values().forEach(registeredGame -> {
            Game<?, ?, ?> game = registeredGame.getGame();
            // Providers that currently have no game instance are skipped.
            if (game == null) {
                return;
            }

            game.tick(this, pLevel);
        });
    }

    public boolean assignPlayer(
            @NotNull ServerLevel pLevel,
            @NotNull ServerPlayer pPlayer,
            @NotNull Game<?, ?, ?> pGame
    ) {
        Log.log("Attempting to assign player '%s' to game '%s'.", pPlayer.getScoreboardName(), pGame.getUuid());

        UUID playerUuid = pPlayer.getUUID();
        // The roster check comes first, so a player off the roster never reaches addPlayer.
        if (!pGame.isOnRoster(playerUuid)) {
            Log.log("Rejected player '%s' for game '%s' (not on its roster).", pPlayer.getScoreboardName(), pGame.getUuid());
            return false;
        }

        // If addPlayer refuses the player, nothing is announced and no state is sent.
        if (!pGame.addPlayer(this, TeamRequestType.NEW, pLevel, pPlayer)) {
            return false;
        }

        GameState state = pGame.getState();
        Set<UUID> activePlayers = state.getPlayers();
        // Read after addPlayer, so a team chosen while adding is already visible here; null leaves
        // the name and prefix unstyled.
        DefusalTeam team = state.getTeam(playerUuid);

        MutableComponent playerName = Component.literal(pPlayer.getScoreboardName());
        Component prefix = GameManager.joinPrefix;
        if (team != null) {
            playerName = playerName.withStyle(team.getNameStyle());
            // Copied because withStyle would otherwise restyle the shared static prefix for every
            // later message.
            prefix = prefix.copy().withStyle(team.getPrefixStyle());
        }

        MutableComponent joinMessage = Component.translatable("bf.message.gamemode.player.join", playerName).withStyle(ChatFormatting.GRAY);
        for (UUID uuid : activePlayers) {
            // Everyone active in the game except the joiner gets the announcement.
            if (!uuid.equals(playerUuid)) {
                GameUtils.sendMessage(uuid, prefix, joinMessage);
            }
        }

        Log.log("Sending initial game packet to player '%s'.", pPlayer.getScoreboardName());
        // The joiner gets the full state packet, then the game sync, only after the others have
        // been told.
        PacketSender.sendStateToPlayer(pGame, true, pPlayer);
        GameSync.syncPlayer(pGame, pLevel, pPlayer);
        return true;
    }

    public boolean assignSpectator(@NotNull ServerLevel pLevel, @NotNull ServerPlayer pPlayer, @NotNull Game<?, ?, ?> pGame) {
        Log.log("Attempting to assign spectator '%s' to game '%s'.", pPlayer.getScoreboardName(), pGame.getUuid());
        GameState state = pGame.getState();
        MatchSettings matchSettings = pGame.getMatchSettings();

        // A match with no players left takes no spectators.
        if (state.getPlayers().isEmpty()) {
            Log.log("Rejected spectator '%s' for game '%s' (match is empty, all players left).", pPlayer.getScoreboardName(), pGame.getUuid());
            return false;
        }

        // Capacity uses >=. With a maximum of 4 and 4 spectators present, a fifth is rejected.
        if (!pGame.isSpectatable() || !matchSettings.allowsSpectators() || state.getSpectators().size() >= matchSettings.getMaxSpectators()) {
            Log.log("Rejected spectator '%s' for game '%s' (spectating disabled or at capacity).", pPlayer.getScoreboardName(), pGame.getUuid());
            return false;
        }

        // The spectator is added before the announcement, and the announcement goes to all
        // participants except the new spectator, with the unstyled shared prefix.
        state.addSpectator(this, pLevel, pPlayer);
        PacketSender.sendStateToPlayer(pGame, true, pPlayer);
        MutableComponent playerName = Component.literal(pPlayer.getScoreboardName());
        MutableComponent joinMessage = Component.translatable("bf.message.gamemode.player.join.spectator", playerName).withStyle(ChatFormatting.GRAY);
        for (UUID uuid : state.getAllParticipants()) {
            if (!uuid.equals(pPlayer.getUUID())) {
                GameUtils.sendMessage(uuid, GameManager.joinPrefix, joinMessage);
            }
        }

        GameSync.syncPlayer(pGame, pLevel, pPlayer);
        return true;
    }

    // Applied only once, the first time any game is ticked.
    private void applyGameRules(
            @NotNull Level pLevel,
            @Nullable MinecraftServer pServer
    ) {
        if (this.rulesApplied) {
            return;
        }

        // The flag is set before the rules are written, and the rules land only on the level
        // passed in this first call; levels passed in later calls are not touched.
        this.rulesApplied = true;

        GameRules gameRules = pLevel.getGameRules();
        // World saving is turned off only when this manager is a CloudManager reporting itself
        // public and the level is a ServerLevel.
        if (this instanceof CloudManager manager && manager.isPublic() && pLevel instanceof ServerLevel serverLevel) {
            serverLevel.noSave = true;
        }

        gameRules.getRule(GameRules.RULE_DAYLIGHT).set(false, pServer);
        gameRules.getRule(GameRules.RULE_DISABLE_RAIDS).set(true, pServer);
        gameRules.getRule(GameRules.RULE_NATURAL_REGENERATION).set(false, pServer);
        gameRules.getRule(GameRules.RULE_DOBLOCKDROPS).set(false, pServer);
        gameRules.getRule(GameRules.RULE_DOENTITYDROPS).set(false, pServer);
        gameRules.getRule(GameRules.RULE_DOMOBSPAWNING).set(false, pServer);
        gameRules.getRule(GameRules.RULE_WEATHER_CYCLE).set(false, pServer);
        gameRules.getRule(GameRules.RULE_SPECTATORSGENERATECHUNKS).set(true, pServer);
        gameRules.getRule(GameRules.RULE_DOFIRETICK).set(false, pServer);
        gameRules.getRule(GameRules.RULE_ANNOUNCE_ADVANCEMENTS).set(false, pServer);
        gameRules.getRule(GameRules.RULE_LOGADMINCOMMANDS).set(false, pServer);
        gameRules.getRule(GameRules.RULE_DO_TRADER_SPAWNING).set(false, pServer);
        gameRules.getRule(GameRules.RULE_SHOWDEATHMESSAGES).set(false, pServer);
        // A random tick speed of 0 stops random block ticks such as crop growth and leaf decay.
        gameRules.getRule(GameRules.RULE_RANDOMTICKING).set(0, pServer);
    }

    @NotNull
    public H getHost() {
        return this.host;
    }

    @NotNull
    public abstract RuleSet createRules();

    @Nullable
    public Game<?, ?, ?> getGameByPlayer(@NotNull UUID pPlayerUuid) {
        return this.gamesByPlayer.get(pPlayerUuid);
    }

    public void setPlayerGame(@NotNull UUID pPlayerUuid, @NotNull Game<?, ?, ?> pGame) {
        this.gamesByPlayer.put(pPlayerUuid, pGame);
    }

    public void removePlayerGame(@NotNull UUID pPlayerUuid) {
        this.gamesByPlayer.remove(pPlayerUuid);
    }

    public void removePlayer(
            @NotNull GameManager<?, ?, ?> pManager,
            @NotNull GamePlayer<?> pGamePlayer,
            @NotNull ServerLevel pLevel,
            @NotNull ServerPlayer pPlayer,
            @NotNull UUID pPlayerUuid
    ) {
        // Players with no mapped game are ignored.
        Game<?, ?, ?> game = this.getGameByPlayer(pPlayerUuid);
        if (game == null) {
            return;
        }

        // Stats are dropped and, for team games, a LEFT outcome is sent before the game state
        // removes the player.
        game.getPlayerStats().removePlayer(pPlayerUuid);
        if (game instanceof TeamMembership teamMembership) {
            GameUtils.sendOutcome(game, pPlayerUuid, EndReason.LEFT, teamMembership.getTeamSize());
        }

        game.getState().removePlayer(pManager, pGamePlayer, pLevel, pPlayer, pPlayerUuid);
    }

    public boolean isInGame(@NotNull UUID pPlayerUuid) {
        return this.getGameByPlayer(pPlayerUuid) != null;
    }

    public boolean isInSameGame(@NotNull UUID pPlayer1, @NotNull UUID pPlayer2) {
        Game<?, ?, ?> game = this.getGameByPlayer(pPlayer1);
        // Asks only the first player's game whether it contains the second; false if the first
        // player is in no game.
        return game != null && game.getState().hasPlayer(pPlayer2);
    }

    @Nullable
    public Game<?, ?, ?> getGameByName(@NotNull String pName) {
        return this.gamesByName.get(pName.toLowerCase(Locale.ROOT));
    }

    @Nullable
    public Game<?, ?, ?> getGameByUuid(@NotNull UUID pUuid) {
        return this.gamesByUuid.get(pUuid);
    }

    public void registerGame(@NotNull Game<?, ?, ?> pGame) {
        this.gamesByName.put(pGame.getName().toLowerCase(Locale.ROOT), pGame);
        this.gamesByUuid.put(pGame.getUuid(), pGame);
    }

    public void unregisterGame(@NotNull Game<?, ?, ?> pGame) {
        // The two-argument remove deletes an entry only if it still maps to this game, so another
        // game now holding the same name or UUID stays registered.
        this.gamesByName.remove(pGame.getName().toLowerCase(Locale.ROOT), pGame);
        this.gamesByUuid.remove(pGame.getUuid(), pGame);
    }

    public void updateGameUuid(@NotNull Game<?, ?, ?> pGame, @NotNull UUID pOldUuid, @NotNull UUID pNewUuid) {
        // The game moves to the new UUID only if the old UUID still mapped to this game; otherwise
        // nothing changes.
        if (this.gamesByUuid.remove(pOldUuid, pGame)) {
            this.gamesByUuid.put(pNewUuid, pGame);
        }
    }

    @NotNull
    public Map<String, GameProvider> getGames() {
        return this.contentRegistry.get(GameProvider.class).getEntries();
    }

    @NotNull
    public Map<String, GameProvider> getEnabledGames() {
        ContentStore<GameProvider> gameRegistry = this.contentRegistry.get(GameProvider.class);
        // A new map is built on each call; later registry changes are not reflected in it.
        Map<String, GameProvider> enabledGames = new Object2ObjectOpenHashMap<>();

        for (Map.Entry<String, GameProvider> entry : gameRegistry.getEntries().entrySet()) {
            String gameId = entry.getKey();
            GameProvider gameProvider = entry.getValue();
            if (gameProvider.isEnabled()) {
                enabledGames.put(gameId, gameProvider);
            }
        }
        return enabledGames;
    }

    @Nullable
    public Game<?, ?, ?> findNearestGame(@NotNull BlockPos pPos, double pMaxDistance) {
        Map<String, GameProvider> gameProviders = this.contentRegistry.get(GameProvider.class).getEntries();
        Game<?, ?, ?> nearestGame = null;
        // -1 marks "nothing found yet", because real distances are never negative.
        double minDistance = -1.0;

        for (GameProvider provider : gameProviders.values()) {
            Game<?, ?, ?> game = provider.getGame();
            // Only games of category GAME that have a position are candidates.
            if (game == null || game.getCategory() != GameCategory.GAME) {
                continue;
            }

            PositionRotation beaconPos = game.getState().getPosition();
            if (beaconPos == null) {
                continue;
            }

            double distance = beaconPos.distanceTo(pPos);
            // The distance limit is inclusive, and ties keep the first game found. With a maximum
            // of 50, games at 60, 30 and 20 give 20; the game at 60 is skipped.
            if (distance <= pMaxDistance && (minDistance < 0 || distance < minDistance)) {
                minDistance = distance;
                nearestGame = game;
            }
        }

        return nearestGame;
    }

    @NotNull
    public List<Game<?, ?, ?>> getGamesOfType(@NotNull GameMode pGameMode, @Nullable Game<?, ?, ?> pExclude) {
        List<Game<?, ?, ?>> matchingGames = new ObjectArrayList<>();
        String gameModeName = pGameMode.getId();

        // Only enabled providers are considered.
        for (GameProvider provider : this.getEnabledGames().values()) {
            Game<?, ?, ?> game = provider.getGame();
            // Game mode ids compare ignoring case. A game is left out when isMapNameInUse reports
            // its map as taken, with the game itself and pExclude ignored by that check.
            if (game != null && game.getGameModeName().equalsIgnoreCase(gameModeName) && !this.isMapNameInUse(game.getMap().getName(), pExclude, game)) {
                matchingGames.add(game);
            }
        }

        return matchingGames;
    }

    public boolean isMapInUse(@NotNull GameMap pMapType, @Nullable Game<?, ?, ?> pExclude) {
        return this.isMapNameInUse(pMapType.getName(), pExclude);
    }

    public boolean isMapNameInUse(@NotNull String pMapName, @Nullable Game<?, ?, ?> pExclude) {
        // Passes pExclude for both exclusions, so only that one game is ignored.
        return this.isMapNameInUse(pMapName, pExclude, pExclude);
    }

    private boolean isMapNameInUse(@NotNull String pMapName, @Nullable Game<?, ?, ?> pExclude, @Nullable Game<?, ?, ?> pOtherExclude) {
        for (GameProvider provider : this.contentRegistry.get(GameProvider.class).getEntries().values()) {
            Game<?, ?, ?> game = provider.getGame();
            if (game == null || game.equals(pExclude) || game.equals(pOtherExclude)) {
                continue;
            }

            // An IDLE game's current map does not count as in use, but any game's map rotation
            // still does.
            if (game.getCategory() != GameCategory.IDLE && game.getMap().getName().equalsIgnoreCase(pMapName)) {
                return true;
            }

            if (game.getMapRotation().hasMap(pMapName)) {
                return true;
            }
        }

        return false;
    }

    @NotNull
    public UUID getInstanceUuid() {
        return this.instanceUuid;
    }

    @NotNull
    public ContentRegistry getRegistry() {
        return this.contentRegistry;
    }

    @NotNull
    public CloudRegistry getCloudRegistry() {
        return this.cloudRegistry;
    }

    public abstract boolean isPublic();

    public abstract boolean isPrivate();

    @OverridingMethodsMustInvokeSuper
    public void onConnectionStatusChanged(
            @NotNull ConnectionStatus oldStatus,
            @NotNull ConnectionStatus newStatus,
            @NotNull ConnectionStatusContext pContext
    ) {
        // Only the closed-to-connected and connected-to-closed transitions are logged; every other
        // change is silent.
        if (oldStatus.isClosed() && newStatus.isConnected()) {
            Log.log("[Cloud] Established connection to the cloud.");
        } else if (oldStatus.isConnected() && newStatus.isClosed()) {
            Log.log("[Cloud] Lost connection to the cloud.");
        }

    }
}
