/*
 * Idle stage of team deathmatch whose next stage is PreGamePhase4; players joining while it is
 * active trigger nothing here.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class PreGameStarter extends IdleState<TeamDeathmatchMode> {

    @Override
    public GameStage<TeamDeathmatchMode> createNextPhase(@Nonnull TeamDeathmatchMode match) {
        return new PreGamePhase4();
    }

    @Override
    public void onPlayerEnter(@Nonnull TeamDeathmatchMode match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {

    }
}
