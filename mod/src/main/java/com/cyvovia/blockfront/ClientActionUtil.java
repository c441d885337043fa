/*
 * Client-side gating for player actions, built on the shared game instance and the local player's
 * state. One method reports whether the player is actively in a game scene with no screen open.
 * The other sends an action to the server, setting the state's cooldown before sending.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

public final class ClientActionUtil {

	private ClientActionUtil() {
	}

	public static boolean isInGameplay(@NotNull Minecraft mc) {
		ClientGame game = ClientGame.getInstance();
		if (game == null) {
			return false;
		}

		PlayerState state = game.getPlayerStates().getState(mc);
		if (state.isInactive()) {
			return false;
		}

		LocalPlayer player = mc.player;
		if (player == null || PlayerChecks.isRestricted(player, state)) {
			return false;
		}

		ActiveScene scene = game.getActiveScene();
		// Only a GameScene whose type is GAME counts, and any open screen such as a menu makes
		// this false.
		return scene instanceof GameScene && scene.getType() == SceneType.GAME && mc.screen == null;
	}

	public static void sendCooldownAction(@NotNull Minecraft mc, @NotNull ActionKind action) {
		ClientGame game = ClientGame.getInstance();
		if (game == null) {
			return;
		}

		LocalPlayer player = mc.player;
		if (player == null) {
			return;
		}

		PlayerState state = game.getPlayerStates().getState(mc);
		if (PlayerChecks.isRestricted(player, state)) {
			return;
		}

		// Check client-side cooldown to prevent spam
		if (state.actionCooldown > 0) {
			return;
		}

		// Set a local cooldown immediately to prevent rapid packet spam
		state.actionCooldown = 80; // 80 ticks (4 seconds)
		
		PacketSender.sendToServer(new ActionPacket(action));
	}
}
