/*
 * Game state for DefusalMode whose ticks and player joins do nothing; its only work is handing out
 * a PreGameStateFactory as the logic for a mode.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class DefusalGameType extends PostGameState implements CountdownProvider<DefusalMode> {
    @Override
    public void tickGame(@Nonnull DefusalMode defusalMode, @Nonnull Level level, @Nonnull List<UUID> list) {

    }

    @Override
    public GameStateLogic<DefusalMode> createGameLogic(@Nonnull DefusalMode defusalMode) {
        // A new factory is built on every call, whatever mode is passed in.
        return new PreGameStateFactory();
    }

    @Override
    public void onPlayerJoin(@Nonnull DefusalMode defusalMode, @Nonnull ServerPlayer serverPlayer, @Nonnull UUID uuid) {

    }
}
