package com.cyvovia.blockfront;

import java.nio.file.Path;
import java.util.UUID;

import javax.annotation.Nullable;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.client.Minecraft;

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
    private final @NotNull NewsManager newsManager = new NewsManager(this);
    private final @NotNull PlayerState playerState;

    /** The game the local player is in, as the server last reported it, and its client mode. */
    private @Nullable Game<?, ?, ?> game;
    private @Nullable ClientGamemode<?, ?> gamemode;
    /** The client's shots, made on first use with the player data that shots read. */
    private @Nullable ObservationCollector observationCollector;
    private boolean enabled = true;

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

    /** One client tick: the cinematic, the effects, the cover around the player and the game's animations advance, and the cloud session updates. */
    public void tick(@NotNull Minecraft minecraft) {
        this.cinematicPlayer.tick(minecraft, minecraft.player, minecraft.level);
        this.effects.tick(minecraft, minecraft.level);
        if (minecraft.level != null && minecraft.player != null) {
            this.coverSampler.update(minecraft, minecraft.level, minecraft.player);
        }
        if (this.game != null && minecraft.level != null && minecraft.player != null) {
            this.animationTimer.tick(minecraft, this.game, minecraft.level, minecraft.player, minecraft.gameRenderer.getMainCamera().getPosition());
        }
        this.getCloudConnection().update(minecraft, this.host.getLocalStats(minecraft), this.host);
    }

    /** The server reported the game the local player is in (null: none) and its client mode. */
    public void setGame(@Nullable Game<?, ?, ?> game, @Nullable ClientGamemode<?, ?> gamemode) {
        this.game = game;
        this.gamemode = gamemode;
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

    public @NotNull ClientMatchmakingManager getMatchmaking() {
        return this.matchmaking;
    }

    public @NotNull NewsManager getNewsManager() {
        return this.newsManager;
    }

    public @NotNull UpdateNotifier getUpdateNotifier() {
        return this.updateNotifier;
    }

    public @NotNull CinematicPlayer getCinematicPlayer() {
        return this.cinematicPlayer;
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

    public @NotNull String getBaseDirectory() {
        return this.baseDirectory.toString();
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

    /** Runs in the super constructor: the cloud session logs in under the name of this client's user. */
    @Override
    protected @NotNull PlayerCloudConnection createState() {
        return new PlayerCloudConnection(Minecraft.getInstance().getUser().getName(), this);
    }

    @Override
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
