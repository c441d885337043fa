/*
 * Gives each active player that can be looked up a speed effect of random length and strength when
 * the event starts. When it ends, speed is removed from the same players. Ticks do nothing, and
 * each player's roll is independent.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerContext;

public class SpeedRandomat extends Randomat {

	@Override
	public void onTick(@NotNull RandomatContext randomatContextIn, @NotNull PlayerContext<?> playerContext, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
	}

	@Override
	public void onStart(@NotNull RandomatContext randomatContextIn, @NotNull Player randomatPlayer, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		for (UUID uuid : activePlayersIn) {
			ServerPlayer serverPlayer = InteractionRules.getPlayer(uuid);
			if (serverPlayer != null) {
				serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, random.nextInt(2400), random.nextInt(4)));
			}
		}
	}

	@Override
	public void onEnd(@NotNull RandomatContext randomatContextIn, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
		for (UUID uuid : activePlayersIn) {
			ServerPlayer serverPlayer = InteractionRules.getPlayer(uuid);
			if (serverPlayer != null) {
				// Removes any speed effect the player has, including one from a source other than
				// this event.
				serverPlayer.removeEffect(MobEffects.MOVEMENT_SPEED);
			}
		}
	}

	@Override
	public @NotNull String getName() {
		return "bf.message.gamemode.ttt.randomat.speed";
	}

	@Override
	public @NotNull String getDescription() {
		return "bf.message.gamemode.ttt.randomat.speed.desc";
	}
}
