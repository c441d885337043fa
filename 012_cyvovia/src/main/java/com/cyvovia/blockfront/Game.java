package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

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
public abstract class Game<G extends Game<G, P, C>, P extends MapProvider<G>, C> {
    @NotNull private UUID uuid = UUID.randomUUID();
    @NotNull private String name = "";
    @NotNull private MapProfile profile = new MapProfile(MapProfile.DEFAULT_NAME);
    @NotNull private GamePhase phase = GamePhase.IDLE;
    @Nullable private ServerLevel level;
    @NotNull protected final P map;
    @Nullable private StageManager<G, P> stageManager;
    @NotNull private final Map<UUID, FDSTagCompound> playerData = new Object2ObjectOpenHashMap<>();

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
     * Takes the player out of the game and of the host's player map.
     */
    public void removePlayer(@NotNull MatchContext<?, ?, ?> context, @NotNull UUID uuid) {
        this.map.removePlayer(uuid);
        context.removeGame(uuid);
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
    }

    /**
     * The values this game keeps per player (stats, scores, trigger flags), made on first request.
     */
    @NotNull
    public FDSTagCompound getPlayerData(@NotNull UUID uuid) {
        return this.playerData.computeIfAbsent(uuid, id -> new FDSTagCompound());
    }

    @NotNull
    public P getMap() {
        return this.map;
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
}
