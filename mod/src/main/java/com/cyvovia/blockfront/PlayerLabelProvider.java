/*
 * Declares per-player hooks: a name tag that may be null, a kill callback given the game manager,
 * level, victim and a weapon UUID, and a respawn delay.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.CheckForNull;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public interface PlayerLabelProvider {
    @CheckForNull
    Component getNameTag(@NotNull ServerPlayer entity);
    void onPlayerKilled(@NotNull GameManager<?, ?, ?> instance, @NotNull ServerLevel level, @NotNull ServerPlayer victim, @NotNull UUID weapon);
    int getRespawnDelay();
}
