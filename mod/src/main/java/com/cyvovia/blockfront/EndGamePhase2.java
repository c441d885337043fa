/*
 * Post-game phase of the domination cycle. Entering it and players joining have no effect, and it
 * hands over to a new ResetPhase2, which leads back to PreGamePhase3.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class EndGamePhase2 extends PostGameState implements StageListener<DominationGameMode> {
    public EndGamePhase2() {
    }

    public void onEnter(@Nonnull DominationGameMode game, @Nonnull Level level, @Nonnull List<UUID> players) {
    }

    public GameState2<DominationGameMode> nextPhase(@Nonnull DominationGameMode game) {
        // A new phase object each cycle, so nothing carries over from this one.
        return new ResetPhase2();
    }

    public void onPlayerJoin(@Nonnull DominationGameMode game, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {
    }
}
