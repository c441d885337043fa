// Written from its callers (GamePlayerData, PacketListenerPlayerMove): the player's protection after each respawn.
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a player unhurtable for a short while after each (re)spawn in a game. The protection ends when
 * the time runs out or as soon as the player moves or turns.
 */
public class RespawnHandler {
    private static final int PROTECTION_TICKS = 60;

    @NotNull private final GamePlayerData data;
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
        } else if (!this.wasAlive) {
            // Back in the game: fresh protection, kept until moved or timed out.
            this.protectionTicks = PROTECTION_TICKS;
            this.moved = false;
            this.protecting = true;
            player.setInvulnerable(true);
        } else if (this.protectionTicks > 0) {
            this.protectionTicks--;
            if (this.moved || this.protectionTicks == 0 || this.data.isImmobile()) this.endProtection(player);
        }
        this.wasAlive = alive && game != null;
    }

    private void endProtection(@NotNull ServerPlayer player) {
        if (this.protecting) player.setInvulnerable(false);
        this.protecting = false;
        this.protectionTicks = 0;
    }

    public void onPlayerMoved() {
        this.moved = true;
    }
}
