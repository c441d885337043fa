/*
 * Post-game phase of a domination match. It does nothing per tick or when a player joins, and its
 * nextPhase hands control back to the idle DominationPhaseFactory, which starts the phase cycle
 * again.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class DominationEndPhase extends PostGameState implements StageListener<DominationGame> {

    @Override
    public void onPhaseTick(@Nonnull DominationGame game, @Nonnull Level level, @Nonnull List<UUID> participants) {
    }

    @Override
    public GameState2<DominationGame> nextPhase(@Nonnull DominationGame game) {
        return new DominationPhaseFactory();
    }

    @Override
    public void onPlayerJoin(@Nonnull DominationGame game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }
}
