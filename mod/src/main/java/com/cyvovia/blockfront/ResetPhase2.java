/*
 * Idle phase between matches. It ignores joining players and always passes on to a new
 * PreGamePhase3, which starts the lobby countdown again.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class ResetPhase2 extends IdleState<DominationGameMode> {
    public ResetPhase2() {
    }

    @Override
    public GameState2<DominationGameMode> nextPhase(@Nonnull DominationGameMode game) {
        return new PreGamePhase3();
    }

    @Override
    public void onPlayerJoin(@Nonnull DominationGameMode game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }
}
