/*
 * Idle phase of the domination cycle. It ignores joining players, and its nextPhase starts
 * DominationPreGamePhase, which leads on to the game phase and the end phase and then back here.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class DominationPhaseFactory extends IdleState<DominationGame> {

    @Override
    public GameState2<DominationGame> nextPhase(@Nonnull DominationGame game) {
        return new DominationPreGamePhase();
    }

    @Override
    public void onPlayerJoin(@Nonnull DominationGame game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }
}
