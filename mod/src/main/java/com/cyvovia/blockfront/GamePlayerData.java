package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Server-side per-player game data.
 */
public class GamePlayerData extends PlayerData<ActiveGameState, ServerLevel, ServerPlayer, PlayerDataSnapshot> {

    // Components
    @NotNull private final SpectatorHandler      spectateHandler;
    @NotNull private final RespawnHandler        respawnHandler;
    @NotNull private final KillTracker           killTracker;
    @NotNull private final ItemCooldownTracker   itemCooldownTracker;
    @NotNull private final MatchRegistry         shotRegistry;
    @NotNull private final DelayedItemAction     itemUseTracker;
    private                boolean                  ready;

    public GamePlayerData(@NotNull UUID playerUUID) {
        super(playerUUID);

        // A fresh handler starts with no grace, no queued positions and no spectate.
        this.spectateHandler = new SpectatorHandler();
        this.respawnHandler = new RespawnHandler(this);
        this.killTracker = new KillTracker();
        this.itemCooldownTracker = new ItemCooldownTracker();
        this.shotRegistry = new MatchRegistry();
        // Receives this instance so its tick can check deployed state and action blocking for this
        // player.
        this.itemUseTracker = new DelayedItemAction(this);
    }

    /**
     * Gets the spectate handler for this player.
     *
     * @return the spectator handler
     */
    @NotNull
    public SpectatorHandler getSpectateHandler() {
        return this.spectateHandler;
    }

    /**
     * Gets the respawn handler for this player.
     *
     * @return the respawn handler
     */
    @NotNull
    public RespawnHandler getRespawnHandler() {
        return this.respawnHandler;
    }

    /**
     * Gets the kill tracker for this player.
     *
     * @return the kill tracker
     */
    @NotNull
    public KillTracker getKillTracker() {
        return this.killTracker;
    }

    /**
     * Gets the item cooldown tracker for this player.
     *
     * @return the item cooldown tracker
     */
    @NotNull
    public ItemCooldownTracker getItemCooldownTracker() {
        return this.itemCooldownTracker;
    }

    /**
     * Gets the shot group registry for this player.
     *
     * @return the shot group registry
     */
    @NotNull
    public MatchRegistry getShotRegistry() {
        return this.shotRegistry;
    }

    /**
     * Gets the item use tracker for this player.
     *
     * @return the item use tracker
     */
    @NotNull
    public DelayedItemAction getItemUseTracker() {
        return this.itemUseTracker;
    }

    /**
     * Checks if the player is ready.
     *
     * @return true if ready
     */
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Sets the ready state of the player.
     *
     * @param ready the new ready state
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Creates a new snapshot of this player data.
     *
     * @return a new PlayerDataSnapshot
     */
    @NotNull
    @Override
    public PlayerDataSnapshot createState() {
        // Each call builds a new snapshot around this live instance.
        return new PlayerDataSnapshot(this);
    }

    @Override
    public void tick(@NotNull ActiveGameState state, @NotNull ServerLevel level, @NotNull ServerPlayer player, @Nullable Game<?, ?, ?> session) {
        super.tick(state, level, player, session);

        // Components tick after the base class, in this fixed order. If grace ends here, game mode
        // is restored before the delayed item check in the same tick.
        this.respawnHandler.tick(player, session);
        this.killTracker.update(state, player, this);
        // Uses the state's player context because session may be null.
        this.spectateHandler.tickGrace(player, state.getPlayerContext());
        this.itemUseTracker.tick(state, level, player);
    }
}
