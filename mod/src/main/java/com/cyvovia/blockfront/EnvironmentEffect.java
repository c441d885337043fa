package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * One ambient effect of a map environment (see MapEnvironment), drawn from the environment's
 * weighted pool and applied around a player.
 */
public abstract class EnvironmentEffect {
    public abstract void apply(@NotNull ClientLevel level, @NotNull Player player, @NotNull RandomSource random);
}
