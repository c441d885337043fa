package com.cyvovia.blockfront;

import java.nio.file.Path;
import java.util.UUID;

import javax.annotation.Nullable;

import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * The client's manager: the client form of {@link MatchContext}. BlockFrontMod creates it once in
 * client setup; screens, HUD and handlers reach it through {@link #getInstance()}. It holds the
 * client's cloud link, caches and effect managers, and the game the local player is in.
 */
public class ClientModManager extends MatchContext<ClientContext, GameState<?>, MapProvider<?>> {

    private static @Nullable ClientModManager instance;

    private final @NotNull Minecraft minecraft;
    private final @NotNull Path baseDirectory;
    private final @NotNull EntityCache entityCache = new EntityCache();
    private final @NotNull CinematicPlayer cinematicPlayer;
    private final @NotNull TrailRenderManager trailRenderer = new TrailRenderManager();
    private final @NotNull AnimationTimer animationTimer = new AnimationTimer();
    private final @NotNull CoverSampler coverSampler = new CoverSampler();
    private final @NotNull UpdateNotifier updateNotifier = new UpdateNotifier(BlockFrontMod.VERSION);
    private final @NotNull ClientProvider provider = new ClientProvider();
    private final @NotNull ClientPlayerDataCache playerDataCache = new ClientPlayerDataCache();
    private final @NotNull ClientMatchmakingManager matchmaking = new ClientMatchmakingManager();
    private final @NotNull NewsManager newsManager = new NewsManager();
    private final @NotNull PlayerState playerState;

    /** The cloud link; it exists while the client is logged in to the cloud. */
    private @Nullable PlayerCloudConnection cloudConnection;
    /** The game the local player is in, as the server last reported it. */
    private @Nullable Game<?, ?, ?> game;
    private @Nullable ClientGamemode<?, ?> gamemode;
    private @Nullable ServerInfo<?, ?> serverInfo;
    private boolean enabled = true;

    public ClientModManager(@NotNull Minecraft minecraft) {
        super(new ClientContext());
        this.minecraft = minecraft;
        this.baseDirectory = Path.of(System.getProperty("user.dir"), BlockFrontMod.MOD_ID);
        this.cinematicPlayer = new CinematicPlayer(this);
        this.playerState = new PlayerState(minecraft.getUser().getProfileId());
        instance = this;
    }

    public static @Nullable ClientModManager getInstance() {
        return instance;
    }

    public static @Nullable ClientModManager current() {
        return instance;
    }

    public static @Nullable ClientModManager get() {
        return instance;
    }

    /** One client tick: the cinematic and the game's animations advance, and the cloud link updates. */
    public void tick(@NotNull Minecraft minecraft) {
        this.cinematicPlayer.tick(minecraft, minecraft.player, minecraft.level);
        if (this.game != null && minecraft.level != null && minecraft.player != null) {
            this.animationTimer.tick(minecraft, this.game, minecraft.level, minecraft.player, minecraft.gameRenderer.getMainCamera().getPosition());
        }
        if (this.cloudConnection != null) {
            this.cloudConnection.onUpdate();
        }
    }

    /** Logs in to the cloud with the session token of this client. */
    public void connect(@NotNull String sessionToken) {
        this.cloudConnection = new PlayerCloudConnection(sessionToken, this);
    }

    public void setGame(@Nullable Game<?, ?, ?> game, @Nullable ClientGamemode<?, ?> gamemode) {
        this.game = game;
        this.gamemode = gamemode;
    }

    public void setServerInfo(@Nullable ServerInfo<?, ?> serverInfo) {
        this.serverInfo = serverInfo;
    }

    public @Nullable Game<?, ?, ?> getGame() {
        return this.game;
    }

    public @Nullable ClientGamemode<?, ?> getGamemode() {
        return this.gamemode;
    }

    public @Nullable ServerInfo<?, ?> getServerInfo() {
        return this.serverInfo;
    }

    public @Nullable PlayerCloudConnection getCloudConnection() {
        return this.cloudConnection;
    }

    public @Nullable PlayerCloudConnection getPlayerConnection() {
        return this.cloudConnection;
    }

    public @NotNull ClientContext getContext() {
        return this.getHost();
    }

    public @NotNull ClientContext getClientContext() {
        return this.getHost();
    }

    public @NotNull ClientProvider getProvider() {
        return this.provider;
    }

    public @NotNull ClientProvider getClientProvider() {
        return this.provider;
    }

    public @NotNull ClientPlayerDataCache getPlayerDataCache() {
        return this.playerDataCache;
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

    public @NotNull PlayerState getPlayerState() {
        return this.playerState;
    }

    public @NotNull UUID getPlayerId() {
        return this.minecraft.getUser().getProfileId();
    }

    public @NotNull EntityCache getEntityCache() {
        return this.entityCache;
    }

    public @NotNull TrailRenderManager getTrailRenderer() {
        return this.trailRenderer;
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
        return this.cloudConnection == null || !this.cloudConnection.getStatus().isConnected();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected @NotNull ContentRegistry createRegistry() {
        return new ContentRegistry();
    }

    /** The client runs no game mode or server state of its own (the server's reaches it through payloads): none is made. */
    @Override
    protected @Nullable MapProvider<?> createMode() {
        return null;
    }

    @Override
    protected @Nullable GameState<?> createState() {
        return null;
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
