package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchJoinIntent;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSchedulePlayer;
import com.cyvovia.blockfront.cloud.ServerCloudConnection;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * The match context of a dedicated server: its players' data is the {@link GamePlayerDataCache},
 * its cloud link a {@link ServerCloudConnection} under the server's cloud id. It runs from
 * setup until the server stops and shuts its cloud link down.
 */
public class ActiveGameState extends MatchContext<GamePlayerDataCache, ServerCloudConnection<ActiveGameState>, CloudMode> {
    @NotNull
    private final EntityCache entityCache = new EntityCache();
    private boolean enabled = true;
    /** The players the cloud scheduled into a match, until they log in (or are placed, when online already). */
    @NotNull
    private final Map<UUID, PacketMMSchedulePlayer> scheduled = new ConcurrentHashMap<>();
    /** The chat filter; its word list comes from the cloud's profanity sync. */
    @NotNull
    private final ServerProfanityManager profanityManager = new ServerProfanityManager(this);

    public ActiveGameState() {
        super(new GamePlayerDataCache());
    }

    @NotNull
    public GamePlayerDataCache getPlayerDataCache() {
        return this.host;
    }

    @NotNull
    public GamePlayerDataCache getPlayerDataRegistry() {
        return this.host;
    }

    @NotNull
    public GamePlayerDataCache getPlayerContext() {
        return this.host;
    }

    @NotNull
    public ServerCloudConnection<ActiveGameState> getConnection() {
        return this.getState();
    }

    @NotNull
    public ServerProfanityManager getProfanityManager() {
        return this.profanityManager;
    }

    /**
     * The cloud schedules a player into a match (a game of this server by its id): the match, his
     * intent and his data are kept until he logs in; his data goes to his profile now. A player
     * already online and in no game is placed now, as at his login (the cloud's packets are
     * handled on the server's tick).
     */
    public void schedulePlayer(@NotNull PacketMMSchedulePlayer schedule) {
        ModLogger.log("Cloud scheduled player '%s' into match '%s' (%s).", schedule.playerUUID(), schedule.match(), schedule.intent());
        this.scheduled.put(schedule.playerUUID(), schedule);
        CloudPacketHandler.readProfile(PlayerDataManager.getProfile(schedule.playerUUID()), schedule.context(), schedule.data());
        final ServerPlayer player = InteractionRules.getPlayer(schedule.playerUUID());
        if (player != null && this.getGame(player.getUUID()) == null) {
            this.placeScheduled(player);
        }
    }

    /**
     * A joining player's data and inventory are asked of the cloud; a player the cloud scheduled
     * goes into the game of his match, as a spectator where that was his intent.
     */
    public void onPlayerJoin(@NotNull ServerPlayer player) {
        this.getState().onPlayerJoined(player.getUUID());
        this.placeScheduled(player);
    }

    private void placeScheduled(@NotNull ServerPlayer player) {
        final PacketMMSchedulePlayer schedule = this.scheduled.remove(player.getUUID());
        if (schedule == null) {
            return;
        }
        final Game<?, ?, ?> game = this.getGameById(schedule.match());
        if (game == null) {
            ModLogger.log("Scheduled match '%s' of player '%s' is no game of this server.", schedule.match(), player.getScoreboardName());
        } else if (schedule.intent() == MatchJoinIntent.SPECTATE) {
            this.addSpectator(player.serverLevel(), player, game);
        } else {
            this.assignPlayer(player.serverLevel(), player, game);
        }
    }

    /** A leaving player leaves their game; the cloud hears of it as a matchmaking leave when they were in one. */
    public void onPlayerLeave(@NotNull ServerPlayer player) {
        final UUID uuid = player.getUUID();
        final Game<?, ?, ?> game = this.getGame(uuid);
        if (game != null) {
            game.removePlayer(this, uuid);
        }
        this.getState().onPlayerLeft(uuid, game != null);
    }

    /**
     * The server stops: the context stops running games, and the server's cloud manager hands on
     * the last joins and leaves and closes the cloud link.
     */
    public void shutdownCloudManager() {
        this.enabled = false;
        CloudManager.getInstance().shutdown();
    }

    @Override
    @NotNull
    protected ContentRegistry createRegistry() {
        return new ContentRegistry();
    }

    @Override
    @NotNull
    protected CloudMode createMode() {
        return CloudMode.fromSettings();
    }

    /** Runs in the super constructor; the link speaks under the server's cloud id (the one CloudManager reports). */
    @Override
    @NotNull
    protected ServerCloudConnection<ActiveGameState> createState() {
        return new ServerCloudConnection<>(this, CloudManager.getInstance().getId());
    }

    @Override
    @NotNull
    public EntityCache getEntityCache() {
        return this.entityCache;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /** Running means working offline by choice, or linked to the cloud. */
    @Override
    public boolean isActive() {
        return this.config.isLocal() || this.getState().getStatus().isConnected();
    }
}
