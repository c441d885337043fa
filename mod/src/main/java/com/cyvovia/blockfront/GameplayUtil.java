package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side utility for checking whether gameplay input should be blocked
 * based on the player's match status.
 */
public final class GameplayUtil {

    private GameplayUtil() {}

    /**
     * Returns whether gameplay input is currently allowed: the player must be
     * in a running game with no screen open.
     */
    public static boolean isGameplayInputAllowed(@NotNull Minecraft minecraft) {
        final ClientModManager mod = ClientModManager.getInstance();
        if (mod == null) {
            return false;
        }

        final ClientState state = mod.getStateManager().getState(minecraft);

        // A ghost state blocks input before any player check.
        if (state.isGhost()) {
            return false;
        }

        final LocalPlayer player = minecraft.player;
        if (player == null || GameUtils.isSpectating(player, state)) {
            return false;
        }

        final Game game = mod.getGame();
        // All three must hold: the game is a GameplaySession, its category is GAME, and no screen
        // is open.
        return game instanceof GameplaySession && game.getCategory() == GameCategory.GAME && minecraft.screen == null;
    }

    /**
     * Sends a report request unless the mod or player is absent, the player is spectating, or the
     * cooldown is still positive.
     */
    public static void sendWithCooldown(@NotNull Minecraft minecraft, @NotNull ChatReportTarget target) {
        final ClientModManager mod = ClientModManager.getInstance();
        if (mod == null) {
            return;
        }

        final LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }

        final ClientState state = mod.getStateManager().getState(minecraft);
        if (GameUtils.isSpectating(player, state)) {
            return;
        }

        // Still on cooldown
        if (state.reportCooldown > 0) {
            return;
        }

        // The cooldown is set before sending, so later calls return early until it drops to 0 or
        // below.
        state.reportCooldown = 80;

        PacketSender.sendToServer(new ReportRequestPacket(target));
    }
}
