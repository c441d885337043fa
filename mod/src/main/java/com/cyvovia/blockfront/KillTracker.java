package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Ages the damage record that decides kill credit and assists: once the player is back at full
 * health, or has been dead, the damage dealt to them earlier no longer counts.
 */
public class KillTracker {
    private boolean wasHurt;

    public void update(@NotNull ActiveGameState state, @NotNull ServerPlayer player, @NotNull GamePlayerData data) {
        boolean hurt = player.isAlive() && player.getHealth() < player.getMaxHealth();
        if (this.wasHurt && !hurt) {
            data.clearDamage();
            data.clearAttacker();
        }
        this.wasHurt = hurt;
    }
}
