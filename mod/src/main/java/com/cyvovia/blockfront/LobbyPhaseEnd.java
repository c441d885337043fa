/*
 * Post-game stage of team deathmatch whose only behaviour is choosing PreGameStarter as the next
 * stage. That stage creates PreGamePhase4, so a finished match loops back to a fresh pre-game
 * countdown. Its entry and player-join hooks do nothing.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LobbyPhaseEnd extends PostGameState implements StageListener<TeamDeathmatchMode> {

    @Override
    public void onPhaseEnter(@Nonnull TeamDeathmatchMode match, @Nonnull Level level, @Nonnull List<UUID> players) {}

    @Override
    public GameStage<TeamDeathmatchMode> createNextPhase(@Nonnull TeamDeathmatchMode match) {
        return new PreGameStarter();
    }

    @Override
    public void onPlayerEnter(@Nonnull TeamDeathmatchMode match, @Nonnull ServerPlayer player, @Nonnull UUID uuid) {}
}
