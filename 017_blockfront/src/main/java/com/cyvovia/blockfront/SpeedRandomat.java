/*
 * At start, gives each online player a Speed effect with its own random length and strength, and
 * at end strips Speed again. Kills are ignored.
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

import com.cyvovia.blockfront.common.player.GamePlayer;

public class SpeedRandomat extends Randomat {
    @Override
    public void onKill(@NotNull GameState2 gameState, @NotNull GamePlayer<?> player, @NotNull Level level, @NotNull Set<UUID> players) {

    }

    @Override
    public void onStart(@NotNull GameState2 gameState, @NotNull Player player, @NotNull Level level, @NotNull Set<UUID> players) {
        final ThreadLocalRandom tlc = ThreadLocalRandom.current();
        for (UUID uuid : players) {
            final ServerPlayer playerServer = GameUtils.getPlayer(uuid);
            if (playerServer != null) {
                playerServer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, tlc.nextInt(2400), tlc.nextInt(4)));
            }
        }
    }

    @Override
    public void onEnd(@NotNull GameState2 gameState, @NotNull Level level, @NotNull Set<UUID> players) {
        for (UUID uuid : players) {
            final ServerPlayer playerServer = GameUtils.getPlayer(uuid);
            if (playerServer != null) {
                // Removes any Speed effect on the player, including one from another source, not
                // only the one granted in onStart.
                playerServer.removeEffect(MobEffects.MOVEMENT_SPEED);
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
