package com.cyvovia.blockfront;

import java.nio.file.Path;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import com.cyvovia.bflib.cloud.common.AbstractFeatureFlagManager;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The client's manager: the client form of {@link MatchContext}. BlockFrontMod creates it once in
 * client setup; screens, HUD and handlers reach it through {@link #getInstance()}. Its host is the
 * client's player data ({@link ClientContext}), its state the cloud session
 * ({@link PlayerCloudConnection}) and its config the {@link CloudMode}. It also holds the client's
 * caches and effect managers, and the game (with its client mode) the server last reported.
 */
public class ClientModManager extends MatchContext<ClientContext, PlayerCloudConnection, CloudMode> {

    private static @Nullable ClientModManager instance;

    /** Makes the client mode of a game: registered per game class in client setup. */
    @FunctionalInterface
    public interface GamemodeFactory<G extends Game<G, ?, ?>> {
        @NotNull ClientGamemode<?, ?> create(@NotNull ClientModManager manager, @NotNull G game, @NotNull ClientContext context);
    }

    private final @NotNull Map<Class<?>, GamemodeFactory<?>> gamemodeFactories = new Object2ObjectOpenHashMap<>();
    private final @NotNull RandomSource randomSource = RandomSource.create();
    private final @NotNull ParticleManager particleManager = ParticleManager.getInstance();

    private final @NotNull Minecraft minecraft;
    private final @NotNull Path baseDirectory;
    private final @NotNull EntityCache entityCache = new EntityCache();
    private final @NotNull CinematicPlayer cinematicPlayer;
    private final @NotNull EffectList effects;
    private final @NotNull TrailRenderManager trails = new TrailRenderManager();
    private final @NotNull AnimationTimer animationTimer = new AnimationTimer();
    private final @NotNull CoverSampler coverSampler = new CoverSampler();
    private final @NotNull UpdateNotifier updateNotifier = new UpdateNotifier(BlockFrontMod.VERSION);
    private final @NotNull FriendCache friendCache = new FriendCache();
    private final @NotNull PartySettings partySettings = new PartySettings(SearchGame.LOBBY, SearchRegion.ALL);
    private final @NotNull ClientMatchmakingManager matchmaking = new ClientMatchmakingManager();
    private final @NotNull ClientStore store = new ClientStore();
    /** The cloud's feature flags (PacketFeatureFlags): they gate the game modes the lobby's mode chooser lists, rebuilt when they change. */
    private final @NotNull AbstractFeatureFlagManager featureFlags = new AbstractFeatureFlagManager() {
        @Override
        protected void featureFlagsChanged() {
            if (ClientModManager.this.minecraft.screen instanceof LobbyEditScreen screen) {
                screen.refresh();
            }
        }
    };
    private final @NotNull NewsManager newsManager = new NewsManager(this);
    /** The announcer lines the server queued (SoundQueuePacket), played one after another. */
    private final @NotNull SoundQueue soundQueue = new SoundQueue();
    private final @NotNull DecalRenderer decals = new DecalRenderer();
    private final @NotNull PlayerState playerState;

    /** The game the local player is in, as the server last reported it, and its client mode. */
    private @Nullable Game<?, ?, ?> game;
    private @Nullable ClientGamemode<?, ?> gamemode;
    /** The summary steps of the match that ended, made when its post-game begins. */
    private @Nullable ScreenQueue screenQueue;
    /** The client's shots, made on first use with the player data that shots read. */
    private @Nullable ObservationCollector observationCollector;
    private boolean enabled = true;
    private boolean talkHeld;

    public ClientModManager(@NotNull Minecraft minecraft) {
        super(new ClientContext());
        this.minecraft = minecraft;
        this.baseDirectory = Path.of(System.getProperty("user.dir"), BlockFrontMod.MOD_ID);
        this.cinematicPlayer = new CinematicPlayer(this);
        this.effects = new EffectList(this);
        this.playerState = new PlayerState(minecraft.getUser().getProfileId());
        instance = this;
    }

    public static @Nullable ClientModManager getInstance() {
        return instance;
    }

    /**
     * The game part of a client tick (GameTickHandler, first of the tick handlers, with or without a
     * world): the cinematic, the game's animations, its map's effects and its client mode advance; out of the world the
     * game is left.
     */
    public void tick(@NotNull Minecraft minecraft, @NotNull Random random, @Nullable ClientLevel level, @Nullable LocalPlayer player,
                     @NotNull PlayerProfile profile, @NotNull ClientPlayerData data, float partialTick, @NotNull Vec3 position, @NotNull BlockPos blockPos) {
        // The talk key records the voice session's microphone while it is held.
        final boolean talk = KeyBindings.talk.isDown() && player != null;
        final MicrophoneHandler microphone = MicrophoneHolder.getInstance();
        if (talk != this.talkHeld && microphone != null) {
            if (talk) microphone.start(); else microphone.stop();
        }
        this.talkHeld = talk;
        this.cinematicPlayer.tick(minecraft, player, level);
        if (level != null && player != null && this.game != null) {
            this.animationTimer.tick(minecraft, this.game, level, player, minecraft.gameRenderer.getMainCamera().getPosition());
            // The map's effects advance: the game's profile's, then those of the map's settings and fog asset of its name.
            final MapProfile map = this.game.getProfile();
            map.renderEffects(minecraft, this, this.game, player, level, this.randomSource, partialTick);
            final MapConfig settings = MapConfig.registry.get(map.getName());
            if (settings != null) {
                settings.clientTick(minecraft, this);
                settings.renderMapEffects(minecraft, this, this.game, player, level, partialTick);
            }
            FogSettings.byName(map.getName()).tickEffects(minecraft, this, player, level);
            // The war cry key asks the server for the team's war cry (games that take one answer it).
            if (KeyBindings.warcry.consumeClick() && minecraft.screen == null) {
                PacketDispatcher.sendToServer(new WarCryPayload());
            }
            if (this.gamemode != null) {
                final Set<UUID> players = level.players().stream().map(Entity::getUUID).collect(Collectors.toSet());
                this.gamemode.updateClientTick(minecraft, random, this.randomSource, player, level, this, data, players, partialTick, position, blockPos);
                // The buy key asks the mode for its loadout screen (the defusal buy menu).
                if (KeyBindings.buyMenu.consumeClick() && minecraft.screen == null) {
                    this.gamemode.openTeamSelect(minecraft, player);
                }
                // The player list key opens the game's player list, whose rows open a player's menu.
                if (minecraft.options.keyPlayerList.consumeClick() && minecraft.screen == null) {
                    minecraft.setScreen(new PlayerListScreen());
                }
            }
            // The end-of-match summary shows in the post-game, before the map vote.
            if (this.game.getPhase() != GamePhase.POST_GAME || this.gamemode == null) {
                this.screenQueue = null;
            } else {
                if (this.screenQueue == null) this.screenQueue = new ScreenQueue(this, this.gamemode);
                this.screenQueue.ensureLoaded(true);
                this.screenQueue.showNextScreen(minecraft);
            }
            // The post-game's map vote shows while it is open (MapVoteScreen closes itself when it ends).
            if (this.game.getMapVoting().isVotingOpen() && minecraft.screen == null) {
                minecraft.setScreen(new MapVoteScreen(this.game));
            }
        } else if (this.game != null) {
            // Out of the world (logged out): the client's match is left, so none carries into the next join.
            MatchManager.getInstance().leaveMatch(minecraft, player, level);
        }
    }

    /** The end of a client tick (ClientTickHooks, after every handler): the effects, the notifications and the cover around the player advance, and the cloud session and the friends list update. */
    public void tick(@NotNull Minecraft minecraft) {
        this.effects.tick(minecraft, minecraft.level);
        NotificationManager.tick(minecraft);
        this.soundQueue.tick(this);
        if (minecraft.level != null && minecraft.player != null) {
            this.coverSampler.update(minecraft, minecraft.level, minecraft.player);
        }
        this.getCloudConnection().update(minecraft, this.host.getLocalStats(minecraft), this.host);
        this.friendCache.tick(this.getCloudConnection(), this.host.getLocalStats(minecraft));
    }

    /** A player's per-player client state (spotting, recoil, timers), made on first request. */
    public @NotNull PlayerState getPlayerData(@NotNull Player player) {
        return PlayerDataManager.getPlayerState(player.getUUID());
    }

    /** The reduced HUD: with the team list turned off, the info tabs show only the scoreboard. */
    public boolean isCompactHud() {
        return !ClientConfig.showTeamList.get();
    }

    /** Registers the client mode of one kind of game (a subclass of the game uses its nearest registered class). */
    public <G extends Game<G, ?, ?>> void registerGamemode(@NotNull Class<G> gameClass, @NotNull GamemodeFactory<G> factory) {
        this.gamemodeFactories.put(gameClass, factory);
    }

    /** The match the server reported for the local player changed (null: none): the client's game and mode follow it. */
    public static void onMatchChanged(@Nullable Object match) {
        if (instance != null) {
            instance.setGame(match instanceof Game<?, ?, ?> game ? game : null);
        }
    }

    /** The server reported the game the local player is in (null: none); a new game gets its client mode. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setGame(@Nullable Game<?, ?, ?> game) {
        if (game == this.game) return;
        this.game = game;
        // The map effects of the fog assets held start anew (their defaults, no sounds or flights left from the last game).
        ContentRegistry.getInstance().getRegistry(FogSettings.class).getEntries().values().forEach(fog -> fog.initClientEffects(this.minecraft));
        this.gamemode = null;
        for (Class<?> type = game != null ? game.getClass() : null; type != null && this.gamemode == null; type = type.getSuperclass()) {
            final GamemodeFactory factory = this.gamemodeFactories.get(type);
            if (factory != null) {
                this.gamemode = factory.create(this, game, this.host);
            }
        }
        if (game != null && this.gamemode == null) {
            ModLogger.log("No client mode is registered for the game %s", game.getClass().getSimpleName());
        }
    }

    /** Weapon and slot input waits while a cinematic plays. */
    public boolean isInputBlocked() {
        return this.cinematicPlayer.isActive();
    }

    public @NotNull ParticleManager getParticleManager() {
        return this.particleManager;
    }

    /** The cinematic ended (played out or skipped): the effects it started end with it. */
    public void onCinematicStopped() {
        this.effects.clear(this.minecraft);
    }

    /** A cinematic was skipped: its sounds stop with it. */
    public void onCinematicSkipped() {
        this.minecraft.getSoundManager().stop();
    }

    /** Resources reloaded: the game's client mode is made anew, so its HUD and texture lookups use the new resources. */
    public void onResourcesReloaded() {
        final Game<?, ?, ?> current = this.game;
        this.game = null;
        this.setGame(current);
    }

    /** The cloud link dropped: what the cloud told this client no longer holds. */
    public void clearSession() {
        this.friendCache.replaceAll(Set.of(), Set.of(), Set.of());
        this.matchmaking.setSearching(false);
    }

    public @Nullable Game<?, ?, ?> getGame() {
        return this.game;
    }

    public @Nullable ClientGamemode<?, ?> getGamemode() {
        return this.gamemode;
    }

    public @NotNull ObservationCollector getObservationCollector(@NotNull Minecraft minecraft, @NotNull ClientContext context) {
        if (this.observationCollector == null) {
            this.observationCollector = new ObservationCollector(config -> new ClientShotManager(minecraft, context, config));
        }
        return this.observationCollector;
    }

    /** The decals laid on the world's surfaces (their renderer holds the instance data). */
    public @NotNull DecalRenderer getDecalManager() {
        return this.decals;
    }

    /** The cloud session of this client (the context's state). */
    public @NotNull PlayerCloudConnection getCloudConnection() {
        return this.getState();
    }

    /** The client's player data (the context's host). */
    public @NotNull ClientContext getProvider() {
        return this.getHost();
    }

    public @NotNull FriendCache getFriendCache() {
        return this.friendCache;
    }

    public @NotNull PartySettings getPartySettings() {
        return this.partySettings;
    }

    public @NotNull AbstractFeatureFlagManager getFeatureFlags() {
        return this.featureFlags;
    }

    public @NotNull ClientMatchmakingManager getMatchmaking() {
        return this.matchmaking;
    }

    /** The store the store screens show. */
    public @NotNull ClientStore getStore() {
        return this.store;
    }

    public @NotNull NewsManager getNewsManager() {
        return this.newsManager;
    }

    private @Nullable ModData modData;

    /** The mod's own data from its jar (credits), read on first use. */
    public @NotNull ModData getModData() {
        if (this.modData == null) {
            this.modData = ModData.load();
        }
        return this.modData;
    }

    private final @NotNull ClickHandler clickHandler = new ClickHandler();

    public @NotNull ClickHandler getClickHandler() {
        return this.clickHandler;
    }

    public @NotNull UpdateNotifier getUpdateNotifier() {
        return this.updateNotifier;
    }

    /** The build this client runs, as the update check knows its release: its hash and whether it is blocked. */
    public @NotNull UpdateNotifier getBuildInfo() {
        return this.updateNotifier;
    }

    public @NotNull SoundQueue getSoundQueue() {
        return this.soundQueue;
    }

    public @NotNull CinematicPlayer getCinematicPlayer() {
        return this.cinematicPlayer;
    }

    /** The camera path of the client "cam" command. */
    private final @NotNull CameraController cameraController = new CameraController();

    public @NotNull CameraController getCameraController() {
        return this.cameraController;
    }

    public @NotNull EffectList getEffects() {
        return this.effects;
    }

    public @NotNull TrailRenderManager getTrails() {
        return this.trails;
    }

    public @NotNull PlayerState getPlayerState() {
        return this.playerState;
    }

    public @NotNull UUID getPlayerId() {
        return this.minecraft.getUser().getProfileId();
    }

    public @NotNull EntityCache getEntityCache() {
        return this.entityCache;
    }

    public @NotNull AnimationTimer getAnimationTimer() {
        return this.animationTimer;
    }

    public @NotNull CoverSampler getCoverSampler() {
        return this.coverSampler;
    }

    /** The weather effects' strength settings: the cover sampler's blend (see CoverSampler#getOverlayStrength). */
    public @NotNull CoverSampler getEffectSettings() {
        return this.coverSampler;
    }

    /** The mod's folder with a trailing separator: its callers append sub-folders such as "client/". */
    public @NotNull String getBaseDirectory() {
        return this.baseDirectory.toString() + "/";
    }

    public @NotNull String getConfigDirectory() {
        return this.baseDirectory.resolve("config").toString();
    }

    public boolean isSpectating() {
        return this.minecraft.player != null && this.minecraft.player.isSpectator();
    }

    public boolean isOffline() {
        return this.config.isLocal() || !this.getCloudConnection().getStatus().isConnected();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected @NotNull ContentRegistry createRegistry() {
        return new ContentRegistry();
    }

    /** Runs in the super constructor, before this class's fields are set: reads only the settings. */
    @Override
    protected @NotNull CloudMode createMode() {
        return CloudMode.fromSettings();
    }

    /** Runs in the super constructor: the cloud session logs in with this client's session token. */
    @Override
    protected @NotNull PlayerCloudConnection createState() {
        return new PlayerCloudConnection(Minecraft.getInstance().getUser().getAccessToken(), this);
    }

    public @NotNull EntityCache createSettings() {
        return this.entityCache;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isActive() {
        return this.game != null;
    }
}
