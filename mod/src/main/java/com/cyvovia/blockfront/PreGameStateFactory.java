/*
 * Idle state for the defusal mode that does nothing when a player joins and creates a new
 * PreGameState when asked.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class PreGameStateFactory extends IdleState<DefusalMode> {

    @Override
    public void onPlayerJoin(@Nonnull DefusalMode mode, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }

    @Override
    public GameState2<DefusalMode> createState(@Nonnull DefusalMode mode) {
        return new PreGameState();
    }
}
