package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a player unhurtable for a short while after each (re)spawn in a game, a new login's entity
 * included. The protection ends when the time runs out or as soon as the player moves or turns.
 */
public class RespawnHandler {
    private static final int PROTECTION_TICKS = 60;

    @NotNull private final GamePlayerData data;
    @Nullable private ServerPlayer lastPlayer;
    private boolean wasAlive;
    private int protectionTicks;
    private boolean moved;
    private boolean protecting;

    public RespawnHandler(@NotNull GamePlayerData data) {
        this.data = data;
    }

    public void tick(@NotNull ServerPlayer player, @Nullable Game<?, ?, ?> game) {
        boolean alive = player.isAlive() && !player.isSpectator();
        if (game == null || !alive) {
            this.endProtection(player);
        } else if (!this.wasAlive || player != this.lastPlayer) {
            // Back in the game: fresh protection, kept until moved or timed out.
            this.protectionTicks = PROTECTION_TICKS;
            this.moved = false;
            this.protecting = true;
            this.setProtected(player, true);
        } else if (this.protectionTicks > 0) {
            this.protectionTicks--;
            if (this.moved || this.protectionTicks == 0 || this.data.isImmobile()) this.endProtection(player);
        }
        this.wasAlive = alive && game != null;
        this.lastPlayer = player;
    }

    private void endProtection(@NotNull ServerPlayer player) {
        if (this.protecting) this.setProtected(player, false);
        this.protecting = false;
        this.protectionTicks = 0;
    }

    /** The host's flag keeps off every hurt; the round data's keeps off gun hits (WeaponDamageHandler). */
    private void setProtected(@NotNull ServerPlayer player, boolean on) {
        player.setInvulnerable(on);
        PlayerDataManager.getRoundData(player.getUUID()).setInvulnerable(on);
    }

    public void onPlayerMoved() {
        this.moved = true;
    }
}
